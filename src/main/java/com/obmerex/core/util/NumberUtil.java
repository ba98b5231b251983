package com.obmerex.core.util;

public class NumberUtil {
    //0 when the text is not a whole number
    public static int parseInteger(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
