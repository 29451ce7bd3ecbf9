/*
 * Computes MD5 hex digests of strings. md5 hashes the UTF-8 bytes and returns lowercase hex, or
 * null on failure. getContentMD5 hashes the content, appends a random 16-digit salt, hashes again,
 * and interleaves that hash with the salt into a 48-character string, so it returns a different
 * result on each call.
 */
package com.velvonex.sdk.utils;

import java.security.MessageDigest;
import java.util.Random;

public class MD5Utils {

    private static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * @Description : generate md5
     * @param param
     * @return
     */
    private static String MD5Hex(String param) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset, unlike md5, which encodes as UTF-8.
            byte[] byteArray = param.getBytes();
            byte[] md5Bytes = messageDigest.digest(byteArray);
            return hex(md5Bytes);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
        return "";
    }

    private static String bytesToHex(byte[] bytes){
       char[] hexChars = new char[bytes.length * 2];
        for(int j = 0; j < bytes.length; j++){
            // Masking with 0xFF stops sign extension. For example, byte -1 becomes 255 and then
            // "ff": the high nibble comes first, then the low nibble.
            int v = bytes[j] & 0xFF;
            hexChars[j*2] = hexArray[v>>>4];
            hexChars[j*2+1] = hexArray[v&0x0F];
        }
       return new String(hexChars);
    }

    public static String getContentMD5(String content) {
        String salt_source = MD5Hex(content);
        return getSaltMD5(salt_source);
    }

    private static String getSaltMD5(String salt_source) {
        Random rd = new Random();
        StringBuilder saltBuilder = new StringBuilder(16);
        // Each nextInt(99999999) value has at most 8 digits, so the salt is at most 16 characters.
        // For example, 1234 and 56789 give "123456789", which is padded with 7 zeros.
        saltBuilder.append(rd.nextInt(99999999)).append(rd.nextInt(99999999));
        int length = saltBuilder.length();
        if(length < 16){
            for (int i=0;i<16-length;i++) {
                saltBuilder.append("0"); // pad the salt to 16 characters
            }
        }
        String salt = saltBuilder.toString();
        String saltedSource = salt_source + salt;
        String saltedMd5 = MD5Hex(saltedSource);

        // splice Strings
        char[] chars = new char[48];
        // For j from 0 to 15 the output takes hash char 2j, then salt char j, then hash char 2j+1,
        // which uses all 32 hash chars and all 16 salt chars.
        for (int m = 0; m < 48; m=m+3) {
            int j=m/3;
            chars[m] = saltedMd5.charAt(j*2);
            chars[m+1] = salt.charAt(j);
            chars[m+2] = saltedMd5.charAt(j*2+1);
        }
        return String.valueOf(chars);
    }

    private static  String hex(byte[] thebyte) {
        StringBuffer md5StrBuff = new StringBuffer();

        // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last two. For
        // example, 0x0a becomes "10a", then "0a".
        for (int i = 0; i < thebyte.length; i++)
            md5StrBuff.append(Integer.toHexString(0x100 | thebyte[i] & 0XFF)
                    .substring(1, 3));

        return md5StrBuff.toString();
    }

    public static String md5(String text) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(text.getBytes("UTF-8"));
            return bytesToHex(digest.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
