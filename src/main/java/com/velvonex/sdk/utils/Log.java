/*
 * Provides the SDK's logging wrapper around android.util.Log, which most calls write under the
 * single global TAG. Each public method checks its own level constant against the shared mutable
 * LOG_LEVEL before doing any formatting. The tagged overloads pass through formatLog, or through
 * formatLogWithParams for key/value pairs, to build a "[tag#method] message" line. The HTTP,
 * callback and lifecycle helpers are fixed-text variants of the debug and warning calls. LOG_LEVEL
 * starts from Utils.logEnable() and can be replaced at any time through setLOG_LEVEL.
 */
package com.velvonex.sdk.utils;

import com.velvonex.mvvm.utils.Utils;

/**
 * 日志工具类
 * 
 * <p>日志格式：[TAG#方法名] 日志内容
 * 
 * <p>日志级别：
 * <ul>
 *   <li>LEVEL_DEBUG - 调试日志</li>
 *   <li>LEVEL_INFO - 一般日志</li>
 *   <li>LEVEL_WARNING - 警告日志</li>
 *   <li>LEVEL_ERROR - 错误日志</li>
 *   <li>LEVEL_ENABLE / LEVEL_DISABLE - 总开关</li>
 * </ul>
 * 
 * <p>使用示例：
 * <pre>
 * Log.d("LoginModel", "onRequest", "init_login_v3 start", "platform", platform);
 * Log.e("LoginModel", "login", "loginJSON is null");
 * Log.w("HttpClient", "doGet", "request failed", e);
 * </pre>
 */
@SuppressWarnings("All")
public final class Log {

    /** 全局日志关键字 */
    public static final String TAG = "VELVONEX_OVERSEA";

    /**
     * The levels are ordered INFO (0) < DEBUG (16) < WARNING (32) < ERROR (48), and a call prints
     * only when its level is >= LOG_LEVEL. For example, setting LEVEL_DEBUG hides info lines but
     * keeps debug, warning and error lines.
     */
    public static final int LEVEL_INFO = 0x00000000;
    public static final int LEVEL_DEBUG = 0x00000010;
    public static final int LEVEL_WARNING = 0x00000020;
    public static final int LEVEL_ERROR = 0x00000030;
    /**
     * LEVEL_ENABLE is -255, below every level, so every call passes the check. LEVEL_DISABLE is
     * 255, above every level, so no call passes.
     */
    public static final int LEVEL_ENABLE = -0x000000ff;
    public static final int LEVEL_DISABLE = 0x000000ff;

    /**
     * Evaluated once when the class loads; after that it changes only through setLOG_LEVEL.
     */
    private static int LOG_LEVEL = Utils.logEnable() ? LEVEL_ENABLE : LEVEL_DISABLE;

    // 日志格式常量
    private static final String BRACKET_LEFT = "[";
    private static final String BRACKET_RIGHT = "] ";
    private static final String ARROW = " => ";
    private static final String SEPARATOR = " | ";

    /**
     * 构建日志前缀：[TAG#方法名] 内容
     */
    private static String formatLog(String tag, String method, String message) {
        // Example: ("LoginModel", "login", "start") gives "[LoginModel#login] start". A null part
        // prints as "null" through string concatenation.
        return BRACKET_LEFT + tag + "#" + method + BRACKET_RIGHT + message;
    }

    /**
     * 构建带参数的日志：[TAG#方法名] 内容 | key1=value1, key2=value2
     */
    private static String formatLogWithParams(String tag, String method, String message, Object... params) {
        // The prefix is always written, even when there are no params.
        StringBuilder sb = new StringBuilder();
        sb.append(formatLog(tag, method, message));
        // An empty vararg or an explicitly null array leaves only the prefix, with no " | "
        // separator.
        if (params != null && params.length > 0) {
            sb.append(SEPARATOR);
            // Params are read as key, value pairs. For example, ("platform", "gp", "uid") gives "
            // | platform=gp, uid=null", because the odd trailing key gets the literal "null".
            for (int i = 0; i < params.length; i += 2) {
                if (i > 0) {
                    sb.append(", ");
                }
                String key = String.valueOf(params[i]);
                Object value = i + 1 < params.length ? params[i + 1] : "null";
                sb.append(key).append("=").append(value);
            }
        }
        return sb.toString();
    }

    // ==================== 单参数接口 ====================

    public static void e(String message) {
        // The single-argument overloads log the raw message under TAG with no bracketed prefix.
        if (LEVEL_ERROR >= LOG_LEVEL) {
            android.util.Log.e(TAG, message);
        }
    }

    public static void w(String message) {
        if (LEVEL_WARNING >= LOG_LEVEL) {
            android.util.Log.w(TAG, message);
        }
    }

    public static void d(String message) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            android.util.Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        if (LEVEL_INFO >= LOG_LEVEL) {
            android.util.Log.i(TAG, message);
        }
    }

    // ==================== 分级日志 ====================

    /**
     * Debug日志
     */
    public static void d(String tag, String method, String message) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            android.util.Log.d(TAG, formatLog(tag, method, message));
        }
    }

    /**
     * Debug日志
     * @param tag 日志过滤的tag
     * @param log 日志内容
     */
    public static void d(String tag, String log) {
        // Unlike the other overloads, this one uses the caller's tag as the Android tag, so its
        // output is not under TAG and has no prefix.
        if(LEVEL_DEBUG >= LOG_LEVEL){
            android.util.Log.d(tag, log);
        }
    }
    /**
     * Debug日志（带键值对参数）
     */
    public static void d(String tag, String method, String message, Object... params) {
        // With exactly three String arguments Java picks the fixed-arity overload, so this one
        // runs only when extra arguments are given.
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            android.util.Log.d(TAG, formatLogWithParams(tag, method, message, params));
        }
    }

    /**
     * Info日志
     */
    public static void i(String tag, String method, String message) {
        if (LEVEL_INFO >= LOG_LEVEL) {
            android.util.Log.i(TAG, formatLog(tag, method, message));
        }
    }

    /**
     * Info日志（带键值对参数）
     */
    public static void i(String tag, String method, String message, Object... params) {
        if (LEVEL_INFO >= LOG_LEVEL) {
            android.util.Log.i(TAG, formatLogWithParams(tag, method, message, params));
        }
    }

    /**
     * Warning日志
     */
    public static void w(String tag, String method, String message) {
        if (LEVEL_WARNING >= LOG_LEVEL) {
            android.util.Log.w(TAG, formatLog(tag, method, message));
        }
    }

    /**
     * Warning日志（带键值对参数）
     */
    public static void w(String tag, String method, String message, Object... params) {
        if (LEVEL_WARNING >= LOG_LEVEL) {
            android.util.Log.w(TAG, formatLogWithParams(tag, method, message, params));
        }
    }

    /**
     * Error日志
     */
    public static void e(String tag, String method, String message) {
        if (LEVEL_ERROR >= LOG_LEVEL) {
            android.util.Log.e(TAG, formatLog(tag, method, message));
        }
    }

    /**
     * Error日志（带键值对参数）
     */
    public static void e(String tag, String method, String message, Object... params) {
        if (LEVEL_ERROR >= LOG_LEVEL) {
            android.util.Log.e(TAG, formatLogWithParams(tag, method, message, params));
        }
    }

    // ==================== Error日志（带异常） ====================
    /**
     * 打印日志，当有异常时，打印异常信息
     */
    public static void e(String tag, String method, String message, Throwable e) {
        // The Throwable overload is chosen over the varargs one when the fourth argument is
        // statically a Throwable.
        if (LEVEL_ERROR >= LOG_LEVEL) {
            String logMsg = formatLog(tag, method, message);
            if (e != null) {
                // Only getMessage() is appended, never the stack trace. A throwable without a
                // message prints "error=null".
                logMsg += SEPARATOR + "error=" + e.getMessage();
            }
            android.util.Log.e(TAG, logMsg);
        }
    }

    // ==================== HTTP请求日志 ====================

    /**
     * HTTP请求开始日志
     * @param method 方法名
     */
    public static void httpStart(String tag, String method) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            android.util.Log.d(TAG, formatLog(tag, method, "http request start"));
        }
    }

    /**
     * HTTP请求成功日志
     */
    public static void httpSuccess(String tag, String method) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            android.util.Log.d(TAG, formatLog(tag, method, "http request" + ARROW + "success"));
        }
    }

    /**
     * HTTP请求成功日志（带响应数据）
     */
    public static void httpSuccess(String tag, String method, Object data) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            // data.toString() is called only after the level check passes, so disabled logging
            // never runs it.
            android.util.Log.d(TAG, formatLog(tag, method, "http request" + ARROW + "success" + SEPARATOR + "data=" + (data != null ? data.toString() : "null")));
        }
    }

    /**
     * HTTP请求失败日志
     */
    public static void httpFail(String tag, String method, String error) {
        if (LEVEL_WARNING >= LOG_LEVEL) {
            // Failures log at warning level, so they still appear when LOG_LEVEL is LEVEL_WARNING
            // while the start and success debug lines are hidden.
            android.util.Log.w(TAG, formatLog(tag, method, "http request" + ARROW + "fail" + SEPARATOR + "error=" + error));
        }
    }

    // ==================== 回调日志 ====================
    /**
     * 回调成功日志
     */
    public static void callbackSuccess(String tag, String method) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            android.util.Log.d(TAG, formatLog(tag, method, "callback" + ARROW + "success"));
        }
    }

    /**
     * 回调成功日志（带数据）
     */
    public static void callbackSuccess(String tag, String method, Object data) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            android.util.Log.d(TAG, formatLog(tag, method, "callback" + ARROW + "success" + SEPARATOR + "data=" + (data != null ? data.toString() : "null")));
        }
    }

    /**
     * 回调失败日志
     */
    public static void callbackFail(String tag, String method, String error) {
        if (LEVEL_WARNING >= LOG_LEVEL) {
            // Same warning-level rule as httpFail, with "reason=" in place of "error=".
            android.util.Log.w(TAG, formatLog(tag, method, "callback" + ARROW + "fail" + SEPARATOR + "reason=" + error));
        }
    }

    /**
     * 回调信息日志
     */
    public static void callback(String tag, String method, int statusCode, Object data) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            // ARROW is added after the whole prefixed message, for example "[T#m] callback =>
            // statusCode=200, data=null".
            android.util.Log.d(TAG, formatLog(tag, method, "callback") + ARROW + "statusCode=" + statusCode + ", data=" + (data != null ? data.toString() : "null"));
        }
    }

    // ==================== 生命周期日志 ====================
    /**
     * 生命周期日志
     */
    public static void lifecycle(String tag, String stage) {
        if (LEVEL_DEBUG >= LOG_LEVEL) {
            // The prefix is built inline, with "lifecycle" fixed in the method slot.
            android.util.Log.d(TAG, BRACKET_LEFT + tag + "#lifecycle" + BRACKET_RIGHT + stage);
        }
    }

    public static void setLOG_LEVEL(int level) {
        // Any int is accepted; only its comparison with the level constants matters.
        LOG_LEVEL = level;
    }
}
