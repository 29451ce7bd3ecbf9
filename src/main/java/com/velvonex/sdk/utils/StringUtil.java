/*
 * Gathers string helpers used across the SDK: input and format validation by regex, password
 * hashing built on MD5Utils.md5, locale strings taken from the first entry of the default
 * LocaleList, resource lookup through AppManager's context, and small substring and join helpers.
 * Most methods are stateless and compile their pattern on every call.
 */
package com.velvonex.sdk.utils;

import android.os.LocaleList;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.core.R;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final String EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    public static boolean checkInput(String strPassword) {
        // Allows only letters, digits and hyphens, 0 to 100 of them, so an empty string passes. A
        // failed check also shows a toast.
        String pattern = "^[A-Za-z0-9-]{0,100}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(strPassword);
        if (!m.matches()) {
            ToastUtils.showLong(R.string.jh_illegal_pwd);
            return false;
        }
        return true;
    }

    public static String generatePassword(String password) {
        // A value that already looks hashed is returned unchanged, so a string produced by this
        // method is not hashed again.
        if (isHashedPassword(password)) {
            return password;
        } else {
            // The result is md5(password + md5(password)), which is 32 lowercase hex characters.
            String passwordMd5 = MD5Utils.md5(password);
            String saltedPassword=password+passwordMd5;
            return MD5Utils.md5(saltedPassword);
        }
    }

    /**
     * 获得本地语言
     */
    public static String getCompatLanguage() {
        // 获取当前默认语言
        Locale locale = LocaleList.getDefault().get(0);
        if (locale == null) {
            return "en-us";
        } else {
            // A Chinese locale whose tag contains the Hans or Hant script returns the tag as-is,
            // with its case kept, for example "zh-Hans-CN".
            if(locale.getLanguage().equals("zh") && !TextUtils.isEmpty(locale.toLanguageTag()) && (locale.toLanguageTag().contains("zh-Hans")||locale.toLanguageTag().contains("zh-Hant"))){
                return locale.toLanguageTag();
            } else {
                // Otherwise the result is language-country in lowercase: en_US gives "en-us", and
                // a locale without a country gives "en-".
                return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            }
        }
    }

    public static String getLocalCountry(){
        Locale locale = LocaleList.getDefault().get(0);
        if (locale == null) {
            return "us";
        } else {
            // Returns "" when the locale has no country.
            return locale.getCountry().toLowerCase();
        }
    }

    /**
     * 获得本地语言
     */
    public static String getLocalLanguage() {
        // 获取当前默认语言
        Locale locale = LocaleList.getDefault().get(0);
        if (locale == null) {
            return "en-us";
        } else {
            return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
        }
    }


    public static String getString(int res) {
        // "o" is returned when the context or the resource lookup throws.
        String content = "o";
        try {
            content = AppManager.getIns().getContext().getString(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static boolean isNumber(String string) {
        // Null, empty and whitespace-only strings are rejected before the regex. After that only
        // ASCII digits match, so signs and decimals fail.
        if (null == string || string.isEmpty() || string.trim().isEmpty()) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("^[0-9]*$");
            return pattern.matcher(string).matches();
        }

    }

    public static boolean isHashedPassword(String str) {
        int hexRun = 0;
        // Returns true once 32 hex characters appear in a row anywhere in the string. A null str
        // throws.
        for (int index = 0; index < str.length(); index++) {
            switch (str.charAt(index)) {
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    if(32 <= ++hexRun){
                        return true;
                    }
                    break;
                case '/':
                    // A '/' followed by 's' or 'S', with another '/' seven characters after it,
                    // also counts when at least ten characters follow. For example, "/s123456/ab"
                    // returns true.
                    if(index + 10 < str.length()) {
                        char next =  str.charAt(index + 1);
                        char closing = str.charAt(index + 8);
                        if('/' == closing && ('s' == next || 'S' == next)) {
                            return true;
                        }
                    }
                // The '/' case falls through to here, so a slash that does not match still resets
                // the hex run.
                default:
                    hexRun = 0;
            }
        }
        return false;
    }

    public static String listToString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            // The separator goes only between items. An empty list gives "", and null elements
            // print as "null".
            if (i < list.size() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static String subString(String str, String strStart, String strEnd) {

        int strStartIndex = str.indexOf(strStart);
        // The end is searched only after the first start marker. If either marker is missing, the
        // whole string is returned. Example: ("a[b]c", "[", "]") gives "b".
        int strEndIndex = str.indexOf(strEnd, strStartIndex + strStart.length());
        if (strStartIndex < 0) {
            return str;
        }
        if (strEndIndex < 0) {
            return str;
        }
        return str.substring(strStartIndex, strEndIndex).substring(strStart.length());
    }

    /**
     * validate your email address
     *
     * @param email
     * @return true valid, false
     */
    public static boolean validateEmail(String email) {
        if (email == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        boolean res = matcher.matches();
        // The checked address is written to the debug log.
        Log.d("validateEmail: " + email + ", is " + res);
        return res;
    }

    /**
     * validate your password
     *
     * @param password
     * @return true valid, false
     */
    public static boolean validatePassword(String password) {
        if (password == null) {
            return false;
        }
        // Requires at least six ASCII letters or digits and nothing else.
        return Pattern.matches("[0-9a-zA-Z]{6,}", password);
    }

    /**
     * validate your verification code
     *
     * @param verificationCode
     * @return true valid, false
     */
    public static boolean validateVerificationCode(String verificationCode) {
        if (verificationCode == null) {
            return false;
        }
        // Requires exactly six digits.
        return Pattern.matches("[0-9]{6}", verificationCode);
    }
}
