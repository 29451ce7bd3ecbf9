/*
 * Pretty-prints a JSON-like string in one pass, adding a newline and two spaces per nesting level
 * after each comma and opening bracket and before each closing bracket. Quoted text is copied
 * verbatim, so brackets and commas inside strings are left alone.
 */
package com.velvonex.sdk.afevent;

public class JsonFormat {

    private static final String INDENT = "  ";


    public static String format(String s) {
        try {
            char[] chars = s.toCharArray();
            int depth = 0;
            StringBuilder sb = new StringBuilder();
            char ch;
            // Example: {"a":[1,2]} comes out as {, then "a":[ indented two spaces, then 1, and 2
            // at four spaces, then ] at two and } at none, each on its own line; whitespace
            // already in the input is copied unchanged.
            for (int i = 0; i < chars.length; i++) {
                ch = chars[i];
                if (ch == '"') {
                    sb.append(ch);
                    // Shares i with the outer loop and stops on the closing quote, so the outer
                    // i++ resumes right after it; an unclosed string copies the rest of the input.
                    while (++i < chars.length) {
                        // 找到下一个出现双引号的位置, 避免{}[]等符号格式模糊
                        // 另外需判断引号是否转义字符, 避免"\""这种被截取
                        if (chars[i] == '"' && isDoubleSerialBackslash(chars, i - 1)) {
                            sb.append(chars[i]);
                            break;
                        } else {
                            sb.append(chars[i]);
                        }
                    }
                } else if (ch == ',') {
                    sb.append(ch).append('\n').append(getIndent(depth));
                } else if (ch == '{' || ch == '[') {
                    depth++;
                    sb.append(ch).append('\n').append(getIndent(depth));
                } else if (ch == '}' || ch == ']') {
                    sb.append('\n').append(getIndent(--depth)).append(chars[i]);
                } else {
                    sb.append(ch);
                }
            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, e.g. a null input failing in toCharArray, so
        // null comes back.
        return s;
    }

    private static String getIndent(int depth) {
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            temp.append(INDENT);
        }
        return temp.toString();
    }

    // 统计前面连续反斜杠的数量, 双数时引号不是转义字符
    private static boolean isDoubleSerialBackslash(char[] chars, int begin) {
        int count = 0;
        int i = begin;
        for (; i > -1; --i) {
            if (chars[i] == '\\') {
                count++;
            } else {
                return count % 2 == 0;
            }
        }
        return count % 2 == 0;
    }

}
