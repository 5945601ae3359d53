/*
 * The depression screening of the stand-in server (see StandInServer): the Thai 2Q, 9Q and 8Q
 * questionnaires as seed content, and their scoring with the instruments' published weights and
 * cut-offs. Served without the API envelope.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class Surveys {

    /** One questionnaire: options are {id, score, text}; question ids are 10 * header + n. */
    static class Survey {
        final String type, name;
        final int headerId;
        final Map<Integer, String> questions = new LinkedHashMap<>();
        final Map<Integer, Object[]> options = new LinkedHashMap<>(); // option id -> {question id, score, text}

        Survey(String type, String name, int headerId) {
            this.type = type;
            this.name = name;
            this.headerId = headerId;
        }

        /** Adds a question; option ids are 10 * question id + 1, + 2, ... */
        Survey q(String text, Object... scoreText) {
            int qid = headerId * 10 + questions.size() + 1;
            questions.put(qid, text);
            for (int i = 0; i < scoreText.length; i += 2) {
                options.put(qid * 10 + i / 2 + 1, new Object[]{qid, scoreText[i], scoreText[i + 1]});
            }
            return this;
        }

        JSONArray toJson() throws Exception {
            JSONArray qs = new JSONArray();
            for (Map.Entry<Integer, String> q : questions.entrySet()) {
                JSONArray opts = new JSONArray();
                for (Map.Entry<Integer, Object[]> o : options.entrySet()) {
                    if (o.getValue()[0].equals(q.getKey())) {
                        opts.put(new JSONObject().put("id", o.getKey()).put("text", o.getValue()[2]));
                    }
                }
                qs.put(new JSONObject().put("id", q.getKey()).put("question", q.getValue()).put("options", opts));
            }
            JSONObject s = new JSONObject().put("surveyName", name).put("surveyHeaderId", headerId).put("questions", qs);
            return new JSONArray().put(s);
        }
    }

    static final Survey Q2 = new Survey("MDD", "2Q", 1)
            .q("ใน 2 สัปดาห์ที่ผ่านมา รวมวันนี้ ท่านรู้สึก หดหู่ เศร้า หรือท้อแท้สิ้นหวัง หรือไม่", 0, "ไม่มี", 1, "มี")
            .q("ใน 2 สัปดาห์ที่ผ่านมา รวมวันนี้ ท่านรู้สึก เบื่อ ทำอะไรก็ไม่เพลิดเพลิน หรือไม่", 0, "ไม่มี", 1, "มี");

    static final Survey Q9 = nine();

    static final Survey Q8 = new Survey("MDD8Q", "8Q", 3)
            .q("ในช่วง 1 เดือนที่ผ่านมา รวมวันนี้ คิดอยากตาย หรือคิดว่าตายไปจะดีกว่า", 0, "ไม่มี", 1, "มี")
            .q("ในช่วง 1 เดือนที่ผ่านมา รวมวันนี้ อยากทำร้ายตัวเอง หรือทำให้ตัวเองบาดเจ็บ", 0, "ไม่มี", 2, "มี")
            // The published item 3 has a follow-up (can the thought be controlled: no = 8 more),
            // folded here into the options so every question is answered once.
            .q("ในช่วง 1 เดือนที่ผ่านมา รวมวันนี้ คิดเกี่ยวกับการฆ่าตัวตาย (ถ้ามี ท่านสามารถควบคุมความอยากฆ่าตัวตายได้หรือไม่)",
                    0, "ไม่มี", 6, "มี และควบคุมความคิดนั้นได้", 14, "มี และควบคุมความคิดนั้นไม่ได้")
            .q("ในช่วง 1 เดือนที่ผ่านมา รวมวันนี้ มีแผนการที่จะฆ่าตัวตาย", 0, "ไม่มี", 8, "มี")
            .q("ในช่วง 1 เดือนที่ผ่านมา รวมวันนี้ ได้เตรียมการที่จะทำร้ายตนเอง หรือเตรียมการจะฆ่าตัวตายโดยตั้งใจว่าจะให้ตายจริงๆ", 0, "ไม่มี", 9, "มี")
            .q("ในช่วง 1 เดือนที่ผ่านมา รวมวันนี้ ได้ทำให้ตนเองบาดเจ็บ แต่ไม่ตั้งใจที่จะทำให้เสียชีวิต", 0, "ไม่มี", 4, "มี")
            .q("ในช่วง 1 เดือนที่ผ่านมา รวมวันนี้ ได้พยายามฆ่าตัวตาย โดยคาดหวัง/ตั้งใจที่จะให้ตาย", 0, "ไม่มี", 10, "มี")
            .q("ตลอดชีวิตที่ผ่านมา ท่านเคยพยายามฆ่าตัวตาย", 0, "ไม่เคย", 4, "เคย");

    private static Survey nine() {
        Object[] freq = {0, "ไม่มีเลย", 1, "เป็นบางวัน 1-7 วัน", 2, "เป็นบ่อย > 7 วัน", 3, "เป็นทุกวัน"};
        Survey s = new Survey("MDD9Q", "9Q", 2);
        String[] items = {
                "เบื่อ ไม่สนใจอยากทำอะไร",
                "ไม่สบายใจ ซึมเศร้า ท้อแท้",
                "หลับยาก หรือหลับๆ ตื่นๆ หรือหลับมากไป",
                "เหนื่อยง่าย หรือไม่ค่อยมีแรง",
                "เบื่ออาหาร หรือกินมากเกินไป",
                "รู้สึกไม่ดีกับตัวเอง คิดว่าตัวเองล้มเหลว หรือครอบครัวผิดหวัง",
                "สมาธิไม่ดีเวลาทำอะไร เช่น ดูโทรทัศน์ ฟังวิทยุ หรือทำงานที่ต้องใช้ความตั้งใจ",
                "พูดช้า ทำอะไรช้าลงจนคนอื่นสังเกตเห็นได้ หรือกระสับกระส่ายไม่สามารถอยู่นิ่งได้เหมือนที่เคยเป็น",
                "คิดทำร้ายตนเอง หรือคิดว่าถ้าตายไปคงจะดี"};
        for (String item : items) {
            s.q(item, freq);
        }
        return s;
    }

    static final Map<String, Survey> BY_TYPE = new HashMap<>();
    static final Map<String, Survey> BY_SUFFIX = new HashMap<>();
    static {
        BY_TYPE.put("MDD", Q2);
        BY_TYPE.put("MDD9Q", Q9);
        BY_TYPE.put("MDD8Q", Q8);
        BY_SUFFIX.put("answers", Q2);
        BY_SUFFIX.put("answers-9q", Q9);
        BY_SUFFIX.put("answers-8q", Q8);
    }

    /**
     * Scores {"answers":[{"questionOptionId", "surveyHeaderId"}...]}: one option for every question
     * of the survey, else IllegalArgumentException (the caller answers 400).
     */
    static JSONObject score(Survey s, JSONObject body) throws Exception {
        JSONArray answers = body.optJSONArray("answers");
        if (answers == null) {
            throw new IllegalArgumentException("answers is missing");
        }
        Map<Integer, Integer> chosen = new HashMap<>(); // question id -> score
        for (int i = 0; i < answers.length(); i++) {
            JSONObject a = answers.getJSONObject(i);
            Object[] opt = s.options.get(a.optInt("questionOptionId", -1));
            if (opt == null || a.optInt("surveyHeaderId", s.headerId) != s.headerId) {
                throw new IllegalArgumentException("unknown option " + a.opt("questionOptionId") + " for survey " + s.name);
            }
            if (chosen.put((Integer) opt[0], (Integer) opt[1]) != null) {
                throw new IllegalArgumentException("question " + opt[0] + " answered twice");
            }
        }
        if (!chosen.keySet().equals(s.questions.keySet())) {
            throw new IllegalArgumentException("every question of " + s.name + " must be answered");
        }
        int sum = 0;
        for (int v : chosen.values()) {
            sum += v;
        }
        if (s == Q2) {
            return sum > 0
                    ? result("MDD9Q", "2", "คำตอบ 'มี' " + sum + " ข้อ", "เป็นผู้มีความเสี่ยง",
                    "มีความเสี่ยงหรือมีแนวโน้มที่จะเป็นโรคซึมเศร้า กรุณาทำแบบประเมินโรคซึมเศร้า 9Q ต่อ")
                    : result(null, "1", "คำตอบ 'มี' 0 ข้อ", "ไม่เป็นโรคซึมเศร้า",
                    "ไม่พบความเสี่ยงต่อโรคซึมเศร้า ดูแลสุขภาพกายและใจให้แข็งแรงต่อไป");
        }
        if (s == Q9) {
            String text = "คะแนน 9Q = " + sum;
            if (sum < 7) {
                return result(null, "1", text, "ไม่เป็นโรคซึมเศร้า",
                        "ไม่มีอาการของโรคซึมเศร้าหรือมีอาการระดับน้อยมาก");
            } else if (sum <= 12) {
                return result("MDD8Q", "2", text + " (ระดับน้อย)", "เป็นผู้มีความเสี่ยง",
                        "มีอาการของโรคซึมเศร้าระดับน้อย กรุณาทำแบบประเมินการฆ่าตัวตาย 8Q ต่อ");
            }
            String level = sum <= 18 ? "ระดับปานกลาง" : "ระดับรุนแรง";
            return result("MDD8Q", "3", text + " (" + level + ")", "มีแนวโน้มที่จะเป็นโรคซึมเศร้า",
                    "มีอาการของโรคซึมเศร้า" + level + " ควรพบแพทย์ และกรุณาทำแบบประเมินการฆ่าตัวตาย 8Q ต่อ");
        }
        String text = "คะแนน 8Q = " + sum;
        if (sum == 0) {
            return result(null, "1", text, "ไม่มีแนวโน้มที่จะฆ่าตัวตายในปัจจุบัน",
                    "ไม่มีแนวโน้มที่จะฆ่าตัวตาย หมั่นพูดคุยกับคนใกล้ชิดและดูแลจิตใจต่อไป");
        }
        String level = sum <= 8 ? "ระดับน้อย" : sum <= 16 ? "ระดับปานกลาง" : "ระดับรุนแรง";
        return result(null, sum >= 17 ? "4" : "3", text + " (" + level + ")", "มีแนวโน้มที่จะฆ่าตัวตายในปัจจุบัน",
                "มีแนวโน้มที่จะฆ่าตัวตาย" + level + " ควรพบแพทย์หรือโทรปรึกษาสายด่วนสุขภาพจิต");
    }

    private static JSONObject result(String next, String danger, String result, String detail, String note) throws Exception {
        return new JSONObject()
                .put("nextSurveyType", next == null ? JSONObject.NULL : next)
                .put("imgUrl", "")
                .put("note", note)
                .put("dangerLevel", danger)
                .put("mddResult", result)
                .put("mddResultDetail", detail);
    }
}
