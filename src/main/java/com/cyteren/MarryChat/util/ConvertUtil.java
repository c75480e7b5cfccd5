/*
 * Converts picker codes to labels and labels to codes through two shared helpers over fixed
 * arrays, where each code is its label's array index plus one. Every public method is a thin
 * wrapper around label or code, so the arrays' order decides every code.
 */
package com.cyteren.MarryChat.util;

/**
 * Codes and labels of the profile pickers. Marriage history 1-4, have children 1 有 / 2 没有,
 * sex 1 男 / 2 女; 0 (or anything unknown) is unset and shows as "".
 */
public class ConvertUtil {
    private static final String[] MAR_HISTORY = {"未婚可接受离异", "离异无孩", "离异有小孩，跟对方", "离异有小孩，跟自己"};
    private static final String[] HAVE_CHILDREN = {"有", "没有"};
    private static final String[] SEX = {"男", "女"};

    /**
     * The bounds check turns any out-of-range code into "". For example, code 3 in MAR_HISTORY
     * returns labels[2], while 0, 5 or -1 return "".
     */
    private static String label(String[] labels, int code) {
        return code >= 1 && code <= labels.length ? labels[code - 1] : "";
    }

    /**
     * Linear search with exact equals. A label not in the array, null included, yields 0, the
     * unset code. For example, "没有" in HAVE_CHILDREN returns 2.
     */
    private static int code(String[] labels, String label) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Takes the code as an int or as text (zo_mar_history arrives as a string). */
    public static String getMarriageHistoryText(Object code) {
        // intValue truncates, so a Double 2.9 maps to code 2.
        if (code instanceof Number) {
            return label(MAR_HISTORY, ((Number) code).intValue());
        }
        try {
            // String.valueOf turns null into "null", which fails to parse and returns "" like any
            // other non-numeric text. Surrounding spaces are trimmed, so " 3 " parses to 3.
            return label(MAR_HISTORY, Integer.parseInt(String.valueOf(code).trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String format(int marHistory) {
        return getMarriageHistoryText(marHistory);
    }

    public static String formatMarHistory(int marHistory) {
        return getMarriageHistoryText(marHistory);
    }

    public static String formatMarHistory(String marHistory) {
        return getMarriageHistoryText(marHistory);
    }

    public static int parseMarHistory(String label) {
        return code(MAR_HISTORY, label);
    }

    public static int marHistoryCode(String label) {
        return code(MAR_HISTORY, label);
    }

    public static int toMarHistoryCode(String label) {
        return code(MAR_HISTORY, label);
    }

    public static String getHaveChildrenText(int haveChildren) {
        return label(HAVE_CHILDREN, haveChildren);
    }

    public static String formatHaveChildren(int haveChildren) {
        return label(HAVE_CHILDREN, haveChildren);
    }

    public static int parseHaveChildren(String label) {
        return code(HAVE_CHILDREN, label);
    }

    public static int sexCode(String label) {
        return code(SEX, label);
    }
}
