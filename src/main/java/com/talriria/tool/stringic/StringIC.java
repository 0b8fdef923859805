package com.talriria.tool.stringic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断字符串的类型:数字，中文，英文等等
 *
 */
public class StringIC {

    /**
     * 整数字符串判断
     *
     * @param string
     * @return true or false
     */
    public static boolean is_integer(String string) {
        // A null argument throws NullPointerException here; surrounding whitespace is ignored.
        string = string.trim();
        // The * allows zero digits, so an empty or all-whitespace string returns true. Signs and
        // decimal points return false.
        Pattern patt = Pattern.compile("[0-9]*");
        Matcher matcher = patt.matcher(string);
        return  matcher.matches();
    }
    /**
     * 中文字符串判断
     *
     * @param str
     * @return true or false
     */
    public static boolean is_Chinese(String str) {
        str = str.trim();
        // Only the CJK Unified Ideographs range is accepted, so Chinese punctuation, digits and
        // letters all return false.
        Pattern patt = Pattern.compile("[\u4E00-\u9FA5]*");
        Matcher matcher = patt.matcher(str);
        return matcher.matches();
    }
    /**
     * 字母、数字正则表达式判断
     *
     * @param str
     * @return true or false
     */
    public static boolean is_inte_char(String str) {
        str = str.trim();
        Pattern patt = Pattern.compile("[0-9a-zA-Z]*");
        Matcher matcher = patt.matcher(str);
        return matcher.matches();
    }
    /**
     * 字符串之间的空格
     *
     * @param str
     * @return true or false
     */
    public static boolean isHasBlankSpace(String str) {
        // Empty or whitespace-only input returns false. After trim, any remaining character
        // outside the class returns true.
        str = str.trim();
        Pattern patt = Pattern.compile("[ \t\n\\x0B\f\r]*");
        Matcher matcher = patt.matcher(str);
        return !matcher.matches();
    }

}
