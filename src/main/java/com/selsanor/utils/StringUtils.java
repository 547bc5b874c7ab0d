/*
 * Input checks for the account forms. The is* methods each test a single rule and give false for
 * null. The check* methods run those rules in a fixed order and return the message of the first
 * one that fails. getHideCenterNum masks the middle of a number for display.
 */
package com.selsanor.utils;

import com.selsanor.Constants;

/**
 * 字符串校验工具
 * The check* methods return null when the input is good, otherwise the message to show.
 */
public class StringUtils {

    /**
     * null, "" and text made only of blanks all count as empty.
     */
    public static boolean isEmpty(String str) {
        // trim removes every char up to ' ', so "  \t" counts as empty as well.
        return str == null || str.trim().length() == 0;
    }

    // 首位字母判断, ASCII letters only
    public static boolean isLetter(char c) {
        // Non-ASCII letters such as Chinese characters return false.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    // 密码长度6-16位
    public static boolean isLength6to16(String str) {
        // Counts UTF-16 chars, not code points.
        return str != null && str.length() >= 6 && str.length() <= 16;
    }

    // 同时包含数字和字母
    public static boolean isNumbersAndLetters(String str) {
        // matches needs the whole string to match, hence the ".*" on both sides of each class.
        return str != null && str.matches(".*[0-9].*") && str.matches(".*[a-zA-Z].*");
    }

    // 同时包含大写和小写字母
    public static boolean isLettersCase(String str) {
        return str != null && str.matches(".*[a-z].*") && str.matches(".*[A-Z].*");
    }

    // 包含符号
    public static boolean isSymbol(String str) {
        // \p{Punct} is the ASCII punctuation set only, so a full-width Chinese punctuation mark
        // does not count.
        return str != null && str.matches(".*\\p{Punct}.*");
    }

    // 手机号码: 11位, 1开头
    public static boolean isMobileNO(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    // 邮编: 6位数字
    public static boolean isCheckNumber(String str) {
        return str != null && str.matches("\\d{6}");
    }

    // QQ号: 5-11位数字, 不以0开头
    public static boolean isQQCorrect(String str) {
        // A first digit of 1–9 plus 4 to 10 more gives a total of 5 to 11 digits.
        return str != null && str.matches("[1-9]\\d{4,10}");
    }

    public static String checkPhonenumber(String phonenumber) {
        if (isEmpty(phonenumber)) {
            return "手机号码不能为空";
        }
        if (!isMobileNO(phonenumber)) {
            return "手机号码格式不正确";
        }
        return null;
    }

    /**
     * Same four rules as the indicators of the register screen.
     */
    public static String checkPassword(String password) {
        if (isEmpty(password)) {
            return "密码不能为空";
        }
        // The rules run in order. "abc" fails on length, "abcdefg" on digits, "abc123" on case,
        // "Abc123" on symbol, and "Abc123!" passes.
        if (!isLength6to16(password)) {
            return "密码长度应为6-16位";
        }
        if (!isNumbersAndLetters(password)) {
            return "密码须包含数字和字母";
        }
        if (!isLettersCase(password)) {
            return "密码须包含大小写字母";
        }
        if (!isSymbol(password)) {
            return "密码须包含符号";
        }
        return null;
    }

    // 姓名: 中文或字母
    public static String checkName(String name) {
        if (isEmpty(name)) {
            return "姓名不能为空";
        }
        // Text is trimmed before matching. Inside it may contain CJK Unified Ideographs from
        // U+4E00 to U+9FA5, ASCII letters, the middle dot and whitespace.
        if (!name.trim().matches("[\\u4e00-\\u9fa5a-zA-Z·\\s]+")) {
            return "姓名只能包含中文或字母";
        }
        return null;
    }

    // 卖单状态名称, null for an unknown status
    public static String getStatusName(int status) {
        return Constants.ORDER_STATUS.get(status);
    }

    /**
     * Keeps the first 3 and last 4 characters and stars the middle: 138****1234. Text of 7
     * characters or fewer comes back unchanged.
     */
    public static String getHideCenterNum(String str) {
        if (str == null || str.length() <= 7) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, 3));
        // For "13812341234" (11 chars), i runs from 3 to 6, so 4 stars give "138****1234". Eight
        // chars give one star.
        for (int i = 3; i < str.length() - 4; i++) {
            sb.append('*');
        }
        sb.append(str.substring(str.length() - 4));
        return sb.toString();
    }
}
