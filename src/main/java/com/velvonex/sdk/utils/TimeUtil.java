/*
 * Provides time helpers for time-zone offset strings, date formatting, a click-throttle check and
 * current timestamps. isFastClick keeps one static lastClickTime that every caller in the process
 * shares.
 */
package com.velvonex.sdk.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time Util
 */
public class TimeUtil {
    private static long lastClickTime = 0;

    /**
     * 获取当前系统时区(带号)
     */
    public static String getTimeZone() {
        try {
            TimeZone timeZone = TimeZone.getDefault();
            // Uses the short standard-time name, for example "GMT+08:00", which becomes "+08:00".
            // A name without "GMT" is returned unchanged.
            String timeZoneStr = timeZone.getDisplayName(false, TimeZone.SHORT);
            if(!TextUtils.isEmpty(timeZoneStr) && timeZoneStr.contains("GMT")){
                timeZoneStr = timeZoneStr.replace("GMT","");
            }
            return timeZoneStr;
        }catch (AssertionError e) {
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取当前系统时区（不带号）
     */
    public static String getTimeZoneReplace() {
        try {
            String timeZoneReplace = getTimeZone();
            if(!TextUtils.isEmpty(timeZoneReplace) && timeZoneReplace.contains(":00")){
                // Strips ":00", so "+08:00" becomes "+08", while "+05:30" stays unchanged.
                timeZoneReplace = timeZoneReplace.replace(":00","");
            }
            return timeZoneReplace;
        }catch (AssertionError e) {
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    //判断间隔时间
    public static boolean isFastClick(long time) {
        long nowTime = System.currentTimeMillis();
        long elapsed = nowTime - lastClickTime;
        // lastClickTime moves forward only on an accepted click. With time 500, clicks at t and
        // t+300 make the second one fast, and a click at t+600 then passes because it is measured
        // from t.
        if (elapsed < time) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    public static String timeStamp2Date(long stamp, String formats) {
        // The stamp is in milliseconds, and 0 returns "". Formatting uses the default time zone
        // and locale.
        if (stamp == 0) {
            return "";
        }
        String format = formats;
        if (TextUtils.isEmpty(formats)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(stamp);
        return sdf.format(date);
    }

    /**
     * 获取秒级时间戳,时间戳是用String类型表示。
     */
    public static String unixTimeString() {
        String ret;
        try {
            // Whole seconds since the epoch, as a decimal string.
            ret = String.valueOf(System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TimeUtil unixTime, " + e.getMessage());
            ret = "19970701";
        }
        return ret;
    }

    /**
     * 获取毫秒级时间戳,时间戳是用long表示。
     */
    public static long unixTime() {
        long ret;
        try {
            ret = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TimeUtil unixTime, " + e.getMessage());
            ret = 19970701;
        }
        return ret;
    }


}
