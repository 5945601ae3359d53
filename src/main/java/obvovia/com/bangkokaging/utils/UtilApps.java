/*
 * Keeps the signed-in user's id, tel, password and type as strings in one private
 * SharedPreferences file. Each key has its own save and clear, and all but the password have a
 * getter. The remaining methods are stateless screen helpers: an OK-only alert, a Thai month name
 * for a month number, and a selectable coloured background for questionnaire choice buttons. That
 * background takes its sizes from Utils.dp2px.
 */
package obvovia.com.bangkokaging.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

/**
 * The signed-in user's details kept on the device, plus small shared helpers for the screens.
 */
public class UtilApps {

    /**
     * Name of the preferences file that holds every key below.
     */
    private static final String PREFS = "BangkokAging";
    private static final String KEY_ID = "id";
    private static final String KEY_TEL = "tel";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TYPE = "type";

    /**
     * Indexed by month number minus one.
     */
    private static final String[] MONTHS = {"มกราคม", "กุมภาพันธ์", "มีนาคม", "เมษายน", "พฤษภาคม", "มิถุนายน",
            "กรกฎาคม", "สิงหาคม", "กันยายน", "ตุลาคม", "พฤศจิกายน", "ธันวาคม"};

    /** Choice colours, taken in turn by the choice index: blue, teal, purple, indigo. */
    private static final int[] CHOICE_COLORS = {0xFF1E88E5, 0xFF00897B, 0xFF8E24AA, 0xFF3949AB};

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        // apply writes to disk in the background, but get sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // The default "" means an unset key reads as empty, never null.
        return prefs(context).getString(key, "");
    }

    private static void clear(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void saveID(Context context, String id) {
        save(context, KEY_ID, id);
    }

    public static String getID(Context context) {
        return get(context, KEY_ID);
    }

    public static void clearID(Context context) {
        clear(context, KEY_ID);
    }

    public static void saveTel(Context context, String tel) {
        save(context, KEY_TEL, tel);
    }

    public static String getTel(Context context) {
        return get(context, KEY_TEL);
    }

    public static void clearTel(Context context) {
        clear(context, KEY_TEL);
    }

    public static void savePassword(Context context, String password) {
        save(context, KEY_PASSWORD, password);
    }

    public static void clearPassword(Context context) {
        clear(context, KEY_PASSWORD);
    }

    /** "Oldman" or "Relative". */
    public static void saveType(Context context, String type) {
        save(context, KEY_TYPE, type);
    }

    public static String getType(Context context) {
        return get(context, KEY_TYPE);
    }

    public static void clearType(Context context) {
        clear(context, KEY_TYPE);
    }

    /** Shows the message with an OK button. */
    public static void alerDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** Thai month name for "01".."12"; anything else comes back unchanged. */
    public static String getMonth(String month) {
        try {
            // trim and parseInt accept both padded and unpadded input. For example, " 03" and "3"
            // both give 3, which maps to MONTHS[2].
            int m = Integer.parseInt(month.trim());
            if (m >= 1 && m <= 12) {
                return MONTHS[m - 1];
            }
        } catch (NumberFormatException e) {
            // Non-numeric text such as "March" falls through to the return below and comes back
            // unchanged.
            e.printStackTrace();
        }
        return month;
    }

    /**
     * Styles a questionnaire choice by its index: a rounded white box with a border in the index's
     * colour, filled with that colour once the screen marks it selected. The screens themselves
     * switch the text between black (unselected) and white (selected).
     */
    public static void setColorPointCheckBox2(Button button, int index) {
        // abs and modulo wrap any index onto the four colours. For example, index 5 gives 5 % 4 =
        // 1 (teal), and -1 gives 1 as well.
        int color = CHOICE_COLORS[Math.abs(index) % CHOICE_COLORS.length];
        // The 8 dp radius and 2 dp border are converted to pixels, so they look the same at every
        // screen density.
        int radius = Utils.dp2px(button.getContext(), 8);
        int stroke = Utils.dp2px(button.getContext(), 2);

        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(radius);
        selected.setColor(color);
        selected.setStroke(stroke, color);

        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radius);
        normal.setColor(Color.WHITE);
        normal.setStroke(stroke, color);

        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the selected entry must come
        // before the empty catch-all.
        background.addState(new int[]{android.R.attr.state_selected}, selected);
        background.addState(new int[]{}, normal);
        button.setBackground(background);
        // Resets to the unselected look, so a reused button starts as black text on white.
        button.setTextColor(Color.BLACK);
        button.setSelected(false);
    }
}
