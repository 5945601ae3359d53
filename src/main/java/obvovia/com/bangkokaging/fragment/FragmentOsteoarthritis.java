/*
 * Shows a form of questions with five answer choices each, records one choice per question and
 * turns the answers into a single score. onCreateView wires the back and done buttons, then calls
 * buildQuestions. buildQuestions fills the static sadQuestions list from the que titles and the
 * per-question choice arrays, then inflates one row per question with one button per choice. A
 * choice click marks its question answered and stores the chosen choice id on it. The done handler
 * refuses to score while any question is unanswered; otherwise it sums points from those ids into
 * ActivityHome.point1 and swaps in FragmentOsteoarthritisDone. The back button and the hardware
 * back key both swap in FragmentListTest through replaceFragment.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.model.SadQuestion;
import obvovia.com.bangkokaging.utils.UtilApps;
import obvovia.com.bangkokaging.utils.Utils;

/**
 * Keeps view references and question titles in instance fields but the answers in the static
 * sadQuestions, so the answers stay in that list after the fragment is replaced, until the next
 * buildQuestions clears them.
 */
public class FragmentOsteoarthritis extends Fragment {

    /**
     * Set from getActivity() in onCreateView. buildQuestions uses it to inflate rows and convert
     * dp, and the done handler uses it for its alert, so it must be assigned before buildQuestions
     * runs.
     */
    Context context;
    /**
     * Looked up in onCreateView. btnBack and btn_done are LinearLayouts used only as click
     * targets, and layout_list receives one inflated row per question.
     */
    LinearLayout btnBack, btn_done, layout_list;
    /**
     * Static, so the list outlives this fragment and is shared with any code that reads it. buildQuestions
     * clears it before rebuilding, and btn_done reads it when scoring.
     */
    public static ArrayList<SadQuestion> sadQuestions = new ArrayList<SadQuestion>();
    /**
     * Question titles, appended in order by buildQuestions and not cleared there. A title's
     * position in this list becomes the question index x, which selects its choice array and its
     * block of choice ids.
     */
    ArrayList<String> que = new ArrayList<String>();
    /**
     * Choice labels for question index 0 (x == 0 in buildQuestions); array1 through array11 serve
     * indexes 1 to 11 in the same way. Each holds five labels, ordered from the one scoring 4 to
     * the one scoring 0. Scoring reads a label's position back from id % 5, so every array must
     * keep exactly five entries.
     */
    String[] array = {"\u0e44\u0e21\u0e48\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23",
            "\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e25\u0e36\u0e01\u0e46 \u0e17\u0e35\u0e48\u0e40\u0e02\u0e48\u0e32\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22 \u0e40\u0e09\u0e1e\u0e32\u0e30\u0e40\u0e27\u0e25\u0e32\u0e02\u0e22\u0e31\u0e1a\u0e15\u0e31\u0e27\u0e2b\u0e23\u0e37\u0e2d\u0e2d\u0e22\u0e39\u0e48\u0e43\u0e19\u0e1a\u0e32\u0e07\u0e17\u0e48\u0e32\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19",
            "\u0e2b\u0e25\u0e31\u0e07\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e19\u0e32\u0e19 \u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32\u0e21\u0e32\u0e01\u0e02\u0e36\u0e49\u0e19 \u0e1e\u0e31\u0e01\u0e41\u0e25\u0e49\u0e27\u0e14\u0e35\u0e02\u0e36\u0e49\u0e19 \u0e40\u0e1b\u0e47\u0e19\u0e46\u0e2b\u0e32\u0e22\u0e46",
            "\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e21\u0e32\u0e01\u0e02\u0e36\u0e49\u0e19 \u0e1b\u0e27\u0e14\u0e19\u0e32\u0e19\u0e02\u0e36\u0e49\u0e19",
            "\u0e2d\u0e22\u0e39\u0e48\u0e40\u0e09\u0e22\u0e46\u0e01\u0e47\u0e1b\u0e27\u0e14\u0e21\u0e32\u0e01 \u0e02\u0e22\u0e31\u0e1a\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49"};
    /**
     * Choices for question index 1; buildQuestions gives them ids 5 to 9.
     */
    String[] array1 = {"\u0e44\u0e21\u0e48\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32",
            "\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32/\u0e02\u0e49\u0e2d\u0e40\u0e02\u0e48\u0e32\u0e1d\u0e37\u0e14\u0e15\u0e36\u0e07\u0e02\u0e31\u0e14\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22 \u0e41\u0e15\u0e48\u0e19\u0e49\u0e2d\u0e22\u0e21\u0e32\u0e01",
            "\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32/\u0e02\u0e49\u0e2d\u0e40\u0e02\u0e48\u0e32\u0e1d\u0e37\u0e14\u0e15\u0e36\u0e07\u0e02\u0e31\u0e14\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22 \u0e1a\u0e48\u0e2d\u0e22\u0e04\u0e23\u0e31\u0e49\u0e07",
            "\u0e40\u0e23\u0e34\u0e48\u0e21\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32\u0e17\u0e33\u0e14\u0e49\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e22\u0e32\u0e01\u0e25\u0e33\u0e1a\u0e32\u0e01",
            "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e17\u0e33\u0e44\u0e14\u0e49"};
    /**
     * Choices for question index 2, with ids 10 to 14.
     */
    String[] array2 = {"\u0e44\u0e21\u0e48\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e43\u0e14\u0e46",
            "\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32/\u0e02\u0e49\u0e2d\u0e40\u0e02\u0e48\u0e32\u0e1d\u0e36\u0e14\u0e15\u0e36\u0e07\u0e02\u0e31\u0e14\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22 \u0e41\u0e15\u0e48\u0e19\u0e49\u0e2d\u0e22\u0e21\u0e32\u0e01",
            "\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32/\u0e02\u0e49\u0e2d\u0e40\u0e02\u0e48\u0e32\u0e1d\u0e36\u0e14\u0e01\u0e49\u0e32\u0e27\u0e25\u0e07\u0e44\u0e14\u0e49\u0e0a\u0e49\u0e32\u0e01\u0e27\u0e48\u0e32\u0e1b\u0e01\u0e15\u0e34",
            "\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32\u0e21\u0e32\u0e01/\u0e02\u0e49\u0e2d\u0e40\u0e02\u0e48\u0e32\u0e1d\u0e37\u0e14 \u0e01\u0e49\u0e32\u0e27\u0e02\u0e36\u0e49\u0e19\u0e25\u0e07\u0e14\u0e49\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e22\u0e32\u0e01\u0e25\u0e33\u0e1a\u0e32\u0e01",
            "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e23\u0e16\u0e17\u0e33\u0e44\u0e14\u0e49"};
    /**
     * Choices for question index 3, with ids 15 to 19; the digits inside the labels are display
     * text and are never parsed.
     */
    String[] array3 = {"\u0e40\u0e14\u0e34\u0e19\u0e44\u0e14\u0e49\u0e40\u0e01\u0e34\u0e19 1 \u0e0a\u0e31\u0e48\u0e27\u0e42\u0e21\u0e07 \u0e42\u0e14\u0e22\u0e44\u0e21\u0e48\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e2d\u0e30\u0e44\u0e23",
            "\u0e40\u0e14\u0e34\u0e19\u0e44\u0e14\u0e49 6-60 \u0e19\u0e32\u0e17\u0e35 \u0e40\u0e23\u0e34\u0e48\u0e21\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14",
            "\u0e40\u0e14\u0e34\u0e19\u0e44\u0e14\u0e49\u0e40\u0e1e\u0e35\u0e22\u0e07 5-15 \u0e19\u0e32\u0e17\u0e35 \u0e40\u0e23\u0e34\u0e48\u0e21\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14",
            "\u0e40\u0e14\u0e34\u0e19\u0e44\u0e14\u0e49\u0e41\u0e04\u0e48\u0e23\u0e2d\u0e1a\u0e1a\u0e49\u0e32\u0e19\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19 \u0e40\u0e23\u0e34\u0e48\u0e21\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14",
            "\u0e17\u0e33\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e41\u0e25\u0e30\u0e40\u0e14\u0e34\u0e19\u0e44\u0e21\u0e48\u0e44\u0e2b\u0e27"};
    /**
     * Choices for question index 4, with ids 20 to 24.
     */
    String[] array4 = {"\u0e44\u0e21\u0e48\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23",
            "\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32/\u0e02\u0e49\u0e2d\u0e40\u0e02\u0e48\u0e32\u0e1d\u0e37\u0e14\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22",
            "\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32\u0e02\u0e49\u0e2d\u0e40\u0e02\u0e48\u0e32\u0e1d\u0e37\u0e14\u0e1b\u0e32\u0e19\u0e01\u0e25\u0e32\u0e07",
            "\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32\u0e21\u0e32\u0e01/\u0e02\u0e49\u0e2d\u0e40\u0e02\u0e48\u0e32\u0e1d\u0e37\u0e14 \u0e25\u0e38\u0e01\u0e02\u0e36\u0e49\u0e19\u0e22\u0e37\u0e19\u0e44\u0e14\u0e49\u0e22\u0e32\u0e01\u0e14\u0e49\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e25\u0e33\u0e1a\u0e32\u0e01",
            "\u0e1b\u0e27\u0e14\u0e21\u0e32\u0e01\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e25\u0e38\u0e01\u0e02\u0e36\u0e49\u0e19\u0e44\u0e14\u0e49"};
    /**
     * Choices for question index 5, with ids 25 to 29.
     */
    String[] array5 = {"\u0e44\u0e21\u0e48\u0e40\u0e04\u0e22",
            "\u0e43\u0e19\u0e0a\u0e48\u0e27\u0e07 2-3 \u0e01\u0e49\u0e32\u0e27\u0e41\u0e23\u0e01\u0e17\u0e35\u0e48\u0e2d\u0e2d\u0e01\u0e40\u0e14\u0e34\u0e19\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19",
            "\u0e40\u0e1b\u0e47\u0e19\u0e1a\u0e32\u0e07\u0e04\u0e23\u0e31\u0e49\u0e07",
            "\u0e1b\u0e47\u0e19\u0e2a\u0e48\u0e27\u0e19\u0e43\u0e2b\u0e0d\u0e48",
            "\u0e15\u0e25\u0e2d\u0e14\u0e40\u0e27\u0e25\u0e32"};
    /**
     * Choices for question index 6, with ids 30 to 34.
     */
    String[] array6 = {"\u0e25\u0e38\u0e01\u0e44\u0e14\u0e49\u0e07\u0e48\u0e32\u0e22",
            "\u0e25\u0e38\u0e01\u0e44\u0e14\u0e49",
            "\u0e25\u0e38\u0e01\u0e44\u0e14\u0e49\u0e41\u0e15\u0e48\u0e2d\u0e22\u0e32\u0e01\u0e02\u0e36\u0e49\u0e19",
            "\u0e25\u0e38\u0e01\u0e44\u0e14\u0e49\u0e41\u0e15\u0e48\u0e22\u0e32\u0e01\u0e25\u0e33\u0e1a\u0e32\u0e01",
            "\u0e25\u0e38\u0e01\u0e44\u0e21\u0e48\u0e44\u0e2b\u0e27"};
    /**
     * Choices for question index 7, with ids 35 to 39.
     */
    String[] array7 = {"\u0e44\u0e21\u0e48\u0e40\u0e04\u0e22",
            "\u0e43\u0e19 1 \u0e40\u0e14\u0e37\u0e2d\u0e19\u0e21\u0e35 1-2 \u0e04\u0e23\u0e31\u0e49\u0e07",
            "\u0e1a\u0e32\u0e07\u0e04\u0e37\u0e19", "\u0e2a\u0e48\u0e27\u0e19\u0e21\u0e32\u0e01",
            "\u0e17\u0e38\u0e01\u0e04\u0e37\u0e19"};
    /**
     * Choices for question index 8, with ids 40 to 44; it holds the same five labels as array9,
     * but as a separate array, so editing one leaves the other unchanged.
     */
    String[] array8 = {"\u0e44\u0e21\u0e48\u0e40\u0e04\u0e22",
            "\u0e43\u0e19\u0e0a\u0e48\u0e27\u0e07\u0e41\u0e23\u0e01\u0e17\u0e35\u0e48\u0e01\u0e49\u0e32\u0e27\u0e40\u0e14\u0e34\u0e19\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19",
            "\u0e1a\u0e32\u0e07\u0e04\u0e23\u0e31\u0e49\u0e07", "\u0e2a\u0e48\u0e27\u0e19\u0e21\u0e32\u0e01",
            "\u0e15\u0e25\u0e2d\u0e14\u0e40\u0e27\u0e25\u0e32"};
    /**
     * Choices for question index 9, with ids 45 to 49.
     */
    String[] array9 = {"\u0e44\u0e21\u0e48\u0e40\u0e04\u0e22",
            "\u0e43\u0e19\u0e0a\u0e48\u0e27\u0e07\u0e41\u0e23\u0e01\u0e17\u0e35\u0e48\u0e01\u0e49\u0e32\u0e27\u0e40\u0e14\u0e34\u0e19\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19",
            "\u0e1a\u0e32\u0e07\u0e04\u0e23\u0e31\u0e49\u0e07", "\u0e2a\u0e48\u0e27\u0e19\u0e21\u0e32\u0e01",
            "\u0e15\u0e25\u0e2d\u0e14\u0e40\u0e27\u0e25\u0e32"};
    /**
     * Choices for question index 10, with ids 50 to 54.
     */
    String[] array10 = {"\u0e44\u0e14\u0e49\u0e40\u0e1b\u0e47\u0e19\u0e1b\u0e01\u0e15\u0e34",
            "\u0e44\u0e1b\u0e44\u0e14\u0e49 \u0e40\u0e23\u0e34\u0e48\u0e21\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32/\u0e15\u0e36\u0e07\u0e40\u0e02\u0e48\u0e32\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22",
            "\u0e44\u0e1b\u0e44\u0e14\u0e49 \u0e40\u0e23\u0e34\u0e48\u0e21\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32 /\u0e15\u0e36\u0e07\u0e40\u0e02\u0e48\u0e32\u0e21\u0e32\u0e01\u0e02\u0e36\u0e49\u0e19",
            "\u0e1e\u0e2d\u0e44\u0e1b\u0e44\u0e14\u0e49 \u0e41\u0e15\u0e48\u0e14\u0e49\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e22\u0e32\u0e01\u0e25\u0e33\u0e1a\u0e32\u0e01\u0e21\u0e32\u0e01",
            "\u0e44\u0e1b\u0e44\u0e21\u0e48\u0e44\u0e2b\u0e27"};
    /**
     * Choices for question index 11, with ids 55 to 59.
     */
    String[] array11 = {"\u0e40\u0e14\u0e34\u0e19\u0e25\u0e07\u0e44\u0e14\u0e49 \u0e40\u0e1b\u0e47\u0e19\u0e1b\u0e01\u0e15\u0e34",
            "\u0e40\u0e14\u0e34\u0e19\u0e25\u0e07\u0e44\u0e14\u0e49 \u0e40\u0e23\u0e34\u0e48\u0e21\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32/\u0e15\u0e36\u0e07\u0e40\u0e02\u0e48\u0e32\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22",
            "\u0e40\u0e14\u0e34\u0e19\u0e25\u0e07\u0e44\u0e14\u0e49 \u0e40\u0e23\u0e34\u0e48\u0e21\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32/\u0e15\u0e36\u0e07\u0e40\u0e02\u0e48\u0e32\u0e21\u0e32\u0e01\u0e02\u0e36\u0e49\u0e19 ",
            "\u0e40\u0e14\u0e34\u0e19\u0e25\u0e07\u0e44\u0e14\u0e49\u0e14\u0e49\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e22\u0e32\u0e01\u0e25\u0e33\u0e1a\u0e32\u0e01\u0e21\u0e32\u0e01",
            "\u0e40\u0e14\u0e34\u0e19\u0e25\u0e07\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49 "};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_osteoarthritis, container, false);
        context = getActivity();
        btnBack = view.findViewById(R.id.btnBack);
        btn_done = view.findViewById(R.id.btn_done);
        layout_list = view.findViewById(R.id.layout_list);
        // Leaves the form for FragmentListTest without scoring or clearing any answers.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new FragmentListTest());
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int index = 0; index < sadQuestions.size(); index++) {
                    // A point of 99 marks a question still unanswered; buildQuestions sets it on every
                    // question and a choice click sets it to 0. The first unanswered question
                    // stops scoring and shows the alert, so the score is only built once all
                    // twelve are answered.
                    if (sadQuestions.get(index).point == 99) {
                        UtilApps.alerDialog(context, "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a\u0e16\u0e49\u0e27\u0e19");
                        // Returning here leaves ActivityHome.point1 and the current screen
                        // unchanged, so the user stays on the form with their choices still
                        // highlighted.
                        return;
                    }
                }
                ActivityHome.point1 = 0;
                int point = 0;
                // id % 5 is the index of the chosen answer; the first answer scores 4, the last 0
                for (int i = 0; i < sadQuestions.size(); i++) {
                    // Example: picking the third label of question index 3 stores id 5*3+2 = 17,
                    // and 17 % 5 = 2 adds 2 points. Twelve answers therefore total between 0, when
                    // every last label is chosen, and 48, when every first label is chosen.
                    if (sadQuestions.get(i).id % 5 == 0)
                        point += 4;
                    if (sadQuestions.get(i).id % 5 == 1)
                        point += 3;
                    if (sadQuestions.get(i).id % 5 == 2)
                        point += 2;
                    if (sadQuestions.get(i).id % 5 == 3)
                        point += 1;
                    if (sadQuestions.get(i).id % 5 == 4)
                        point += 0;
                }
                // The total leaves this fragment through the static ActivityHome.point1 field, not
                // through arguments of the new fragment, and it is assigned before the transaction
                // starts.
                ActivityHome.point1 = point;
                replaceFragment(new FragmentOsteoarthritisDone());
            }
        });
        // Runs after context and layout_list are assigned, because it needs both to inflate and
        // attach the rows.
        buildQuestions();
        return view;
    }

    /**
     * Works in two passes. The first builds one SadQuestion per que title, with point 99 and its
     * choice ids and labels. The second inflates the question rows and choice buttons and wires
     * their clicks to write back into sadQuestions by position. Rows are appended to layout_list
     * and no existing rows are removed.
     */
    public void buildQuestions() {
        // Without this, the static list would keep entries from an earlier build, and the done
        // handler would both demand and score answers for them.
        sadQuestions.clear();
        // Twelve titles are appended in display order; the leading number in each string is only
        // shown text and never read by the code.
        que.add("1.\u0e25\u0e31\u0e01\u0e29\u0e13\u0e30\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e40\u0e08\u0e47\u0e1a\u0e1b\u0e48\u0e27\u0e22\u0e40\u0e02\u0e48\u0e32\u0e02\u0e2d\u0e07\u0e17\u0e48\u0e32\u0e19");
        que.add("2.\u0e17\u0e48\u0e32\u0e19\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e40\u0e02\u0e48\u0e32\u0e43\u0e19\u0e01\u0e32\u0e23\u0e17\u0e33\u0e01\u0e34\u0e08\u0e27\u0e31\u0e15\u0e23\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e14\u0e49\u0e27\u0e22\u0e15\u0e19\u0e40\u0e2d\u0e07\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48 \u0e40\u0e0a\u0e48\u0e19\u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e2d\u0e32\u0e1a\u0e19\u0e49\u0e33 \u0e40\u0e1b\u0e47\u0e19\u0e15\u0e49\u0e19");
        que.add("3.\u0e17\u0e48\u0e32\u0e19\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e40\u0e02\u0e48\u0e32 \u0e40\u0e21\u0e37\u0e48\u0e2d\u0e01\u0e49\u0e32\u0e27\u0e02\u0e36\u0e49\u0e19\u0e25\u0e07\u0e2b\u0e23\u0e37\u0e2d\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e17\u0e32\u0e07\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48");
        que.add("4.\u0e23\u0e30\u0e22\u0e30\u0e40\u0e27\u0e25\u0e32\u0e19\u0e32\u0e19\u0e40\u0e17\u0e48\u0e32\u0e44\u0e2b\u0e23\u0e48\u0e17\u0e35\u0e48\u0e17\u0e48\u0e32\u0e19\u0e40\u0e14\u0e34\u0e19\u0e44\u0e14\u0e49\u0e21\u0e32\u0e01\u0e17\u0e35\u0e48\u0e2a\u0e38\u0e14\u0e01\u0e48\u0e2d\u0e19\u0e17\u0e35\u0e48\u0e17\u0e48\u0e32\u0e19\u0e08\u0e30\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32");
        que.add("5.\u0e2b\u0e25\u0e31\u0e07\u0e17\u0e32\u0e19\u0e2d\u0e32\u0e2b\u0e32\u0e23\u0e40\u0e2a\u0e23\u0e47\u0e08 \u0e43\u0e19\u0e02\u0e13\u0e30\u0e17\u0e35\u0e48\u0e25\u0e38\u0e01\u0e08\u0e32\u0e01\u0e40\u0e01\u0e49\u0e32\u0e2d\u0e35\u0e49\u0e19\u0e31\u0e48\u0e07 \u0e40\u0e02\u0e48\u0e32\u0e02\u0e2d\u0e07\u0e17\u0e48\u0e32\u0e19\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e44\u0e23");
        que.add("6.\u0e17\u0e48\u0e32\u0e19\u0e15\u0e49\u0e2d\u0e07\u0e40\u0e14\u0e34\u0e19\u0e42\u0e22\u0e01\u0e15\u0e31\u0e27( \u0e40\u0e14\u0e34\u0e19\u0e01\u0e23\u0e30\u0e42\u0e1c\u0e25\u0e01\u0e01\u0e23\u0e30\u0e40\u0e1c\u0e25\u0e01 )\u0e40\u0e1e\u0e23\u0e32\u0e30\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e17\u0e35\u0e48\u0e40\u0e01\u0e34\u0e14\u0e08\u0e32\u0e01\u0e40\u0e02\u0e48\u0e32\u0e02\u0e2d\u0e07\u0e17\u0e48\u0e32\u0e19\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48");
        que.add("7.\u0e17\u0e48\u0e32\u0e19\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e19\u0e31\u0e48\u0e07\u0e25\u0e07\u0e04\u0e38\u0e01\u0e40\u0e02\u0e48\u0e32\u0e41\u0e25\u0e30\u0e25\u0e38\u0e01\u0e02\u0e36\u0e49\u0e19\u0e44\u0e14\u0e49\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48");
        que.add("8.\u0e17\u0e48\u0e32\u0e19\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32 \u0e43\u0e19\u0e02\u0e13\u0e30\u0e17\u0e35\u0e48\u0e19\u0e2d\u0e19\u0e01\u0e25\u0e32\u0e07\u0e04\u0e37\u0e19\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48");
        que.add("9.\u0e43\u0e19\u0e02\u0e13\u0e30\u0e17\u0e35\u0e48\u0e04\u0e38\u0e13\u0e17\u0e33\u0e07\u0e32\u0e19/\u0e17\u0e33\u0e07\u0e32\u0e19\u0e1a\u0e49\u0e32\u0e19\u0e17\u0e48\u0e32\u0e19\u0e21\u0e35\u0e2d\u0e32\u0e01\u0e32\u0e23\u0e1b\u0e27\u0e14\u0e40\u0e02\u0e48\u0e32\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48");
        que.add("10.\u0e17\u0e48\u0e32\u0e19\u0e40\u0e04\u0e22\u0e21\u0e35\u0e04\u0e27\u0e32\u0e21\u0e23\u0e39\u0e49\u0e2a\u0e36\u0e01\u0e27\u0e48\u0e32\u0e40\u0e02\u0e48\u0e32\u0e02\u0e2d\u0e07\u0e17\u0e48\u0e32\u0e19\u0e17\u0e23\u0e38\u0e14\u0e25\u0e07\u0e17\u0e31\u0e19\u0e17\u0e35\u0e2b\u0e23\u0e37\u0e2d\u0e2b\u0e21\u0e14\u0e41\u0e23\u0e07\u0e17\u0e31\u0e19\u0e17\u0e35\u0e08\u0e19\u0e15\u0e31\u0e27\u0e17\u0e23\u0e38\u0e14\u0e25\u0e07");
        que.add("11.\u0e17\u0e48\u0e32\u0e19\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e44\u0e1b\u0e0b\u0e37\u0e49\u0e2d\u0e02\u0e2d\u0e07\u0e43\u0e0a\u0e49\u0e15\u0e48\u0e32\u0e07\u0e46\u0e44\u0e14\u0e49\u0e14\u0e49\u0e27\u0e22\u0e15\u0e31\u0e27\u0e17\u0e48\u0e32\u0e19\u0e40\u0e2d\u0e07");
        que.add("12.\u0e17\u0e48\u0e32\u0e19\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e14\u0e34\u0e19\u0e25\u0e07\u0e1a\u0e31\u0e19\u0e44\u0e14\u0e44\u0e14\u0e49\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48");
        // This outer loop makes a single pass.
        for (int i = 0; i < 1; i++) {
            for (int x = 0; x < que.size(); x++) {
                SadQuestion sadQuest = new SadQuestion();
                sadQuest.question = que.get(x);
                sadQuest.point = 99;
                // Zero-based question position, equal to x here and to the row index finalI used
                // when the rows are built below.
                sadQuest.surveyHeaderId = x;
                // Each branch picks the choice array for question x and assigns ids length*x+v,
                // with labels at the same position v. With five choices, question x therefore owns
                // ids 5x to 5x+4.
                if (x == 0)
                    for (int v = 0; v < array.length; v++) {
                        // For question 0 this gives ids 0 to 4, the same as the choice index v.
                        sadQuest.choiceId.add((array.length * x) + v);
                        sadQuest.choiceName.add(array[v]);
                    }
                else if (x == 1)
                    for (int v = 0; v < array1.length; v++) {
                        sadQuest.choiceId.add(array1.length * x + v);
                        sadQuest.choiceName.add(array1[v]);
                    }
                else if (x == 2)
                    for (int v = 0; v < array2.length; v++) {
                        sadQuest.choiceId.add(array2.length * x + v);
                        sadQuest.choiceName.add(array2[v]);
                    }
                else if (x == 3)
                    for (int v = 0; v < array3.length; v++) {
                        sadQuest.choiceId.add(array3.length * x + v);
                        sadQuest.choiceName.add(array3[v]);
                    }
                else if (x == 4)
                    for (int v = 0; v < array4.length; v++) {
                        sadQuest.choiceId.add(array4.length * x + v);
                        sadQuest.choiceName.add(array4[v]);
                    }
                else if (x == 5)
                    for (int v = 0; v < array5.length; v++) {
                        sadQuest.choiceId.add(array5.length * x + v);
                        sadQuest.choiceName.add(array5[v]);
                    }
                else if (x == 6)
                    for (int v = 0; v < array6.length; v++) {
                        sadQuest.choiceId.add(array6.length * x + v);
                        sadQuest.choiceName.add(array6[v]);
                    }
                else if (x == 7)
                    for (int v = 0; v < array7.length; v++) {
                        sadQuest.choiceId.add(array7.length * x + v);
                        sadQuest.choiceName.add(array7[v]);
                    }
                else if (x == 8)
                    for (int v = 0; v < array8.length; v++) {
                        sadQuest.choiceId.add(array8.length * x + v);
                        sadQuest.choiceName.add(array8[v]);
                    }
                else if (x == 9)
                    for (int v = 0; v < array9.length; v++) {
                        sadQuest.choiceId.add(array9.length * x + v);
                        sadQuest.choiceName.add(array9[v]);
                    }
                else if (x == 10)
                    for (int v = 0; v < array10.length; v++) {
                        sadQuest.choiceId.add(array10.length * x + v);
                        sadQuest.choiceName.add(array10[v]);
                    }
                else if (x == 11)
                    for (int v = 0; v < array11.length; v++) {
                        sadQuest.choiceId.add(array11.length * x + v);
                        sadQuest.choiceName.add(array11[v]);
                    }
                sadQuestions.add(sadQuest);
            }
        }
        // Five density-independent pixels converted to pixels, used as every margin of params.
        int d = Utils.dp2px(context, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(d, d, d, d);

        // Row i displays sadQuestions.get(i), so the row order and the list order must match for
        // clicks to update the right question.
        for (int i = 0; i < sadQuestions.size(); i++) {
            View questionRow = View.inflate(context, R.layout.row_depression_question, null);
            final TextView tv_title = questionRow.findViewById(R.id.tv_title);
            final LinearLayout layout_choice = questionRow.findViewById(R.id.layout_choice);
            tv_title.setText(sadQuestions.get(i).question);
            // Copied into final locals because the click listeners below capture them; finalI
            // picks the question and finalJ the choice within it.
            final int finalI = i;
            for (int j = 0; j < sadQuestions.get(finalI).choiceId.size(); j++) {
                final int finalJ = j;
                // Each choice gets its own row_checkbox view added to layout_choice, so the
                // children of layout_choice line up with the choice indexes j.
                View v = View.inflate(context, R.layout.row_checkbox, null);
                LinearLayout btn = v.findViewById(R.id.btn);
                final Button checkbox = v.findViewById(R.id.btn_item1);
                checkbox.setText(sadQuestions.get(finalI).choiceName.get(j));
                // The styling is chosen from the choice index j, the same index that decides the
                // choice's score.
                UtilApps.setColorPointCheckBox2(checkbox, finalJ);
                // Tapping the surrounding container and tapping the button itself run the same
                // selection steps, so either one answers the question.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every sibling first keeps at most one choice selected per
                        // question; tapping another choice later replaces both the highlight and
                        // the stored id.
                        for (int j1 = 0; j1 < layout_choice.getChildCount(); j1++) {
                            Button cb = layout_choice.getChildAt(j1).findViewById(R.id.btn_item1);
                            cb.setSelected(false);
                            cb.setTextColor(Color.BLACK);
                        }
                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        // Point 0 only marks the question answered for the done check; the score
                        // itself comes from id, not from point.
                        sadQuestions.get(finalI).point = 0;
                        // Stores the choice id, not its position: for example 17 for the third
                        // choice of question index 3. The done handler reduces it with % 5.
                        sadQuestions.get(finalI).id = sadQuestions.get(finalI).choiceId.get(finalJ);
                    }
                });
                // Repeats the container listener's steps, so a change to one must be copied to the
                // other.
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < layout_choice.getChildCount(); j++) {
                            Button cb = layout_choice.getChildAt(j).findViewById(R.id.btn_item1);
                            cb.setSelected(false);
                            cb.setTextColor(Color.BLACK);
                        }
                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        sadQuestions.get(finalI).point = 0;
                        sadQuestions.get(finalI).id =
                                sadQuestions.get(finalI).choiceId.get(finalJ);
                    }
                });
                layout_choice.addView(v);
            }
            // The question row is added only after all its choices are in layout_choice.
            layout_list.addView(questionRow);
        }
    }

    /**
     * Replaces whatever fragment is in R.id.frame with frag, without adding to the back stack.
     * commit schedules the change instead of running it at once.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus; otherwise its key listener
        // would not receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled and consumed, so the hardware back
                // key matches btnBack. The key press itself and all other keys return false and
                // are passed on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentListTest());
                    return true;
                }
                return false;
            }
        });
    }
}
