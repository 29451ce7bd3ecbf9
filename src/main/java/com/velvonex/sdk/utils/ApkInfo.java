/*
 * Static helpers that read the host app's package information through the Context held by
 * AppManager, and open links in an in-app page, a browser or an app store. Nearly every method
 * catches all exceptions and returns a default or only logs, so callers never see a failure.
 * jumpToLink picks the opening route from a numeric type. One route, gotoBrowserAndLogin, first
 * appends the current user's id, name, language, app id and an encoded access token to the URL.
 */
package com.velvonex.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.login.LoginUiManager;

import java.security.MessageDigest;

/**
 * 安装包基础信息
 */
public class ApkInfo {

    /**
     * 计算应用签名的 SHA KeyHash 并打印到日志
     */
    public static void getKeyHash() {
        // Logs one Base64 SHA digest per signing certificate. Any failure is swallowed without
        // logging.
        try {
            String pkgname = getPkgName();
            PackageInfo info = AppManager.getIns().getContext().getPackageManager().getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", KeyHash);
            }
        } catch (Exception e) {

        }
    }
    public static void setWebView(){
        // Android 9 及以上按进程名为 WebView 设置独立的数据目录
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            try {
                // WebView throws IllegalStateException if a WebView has already been used in this
                // process, so this must run before any WebView is created. Here that exception is
                // only logged.
                WebView.setDataDirectorySuffix(Application.getProcessName());
            } catch (Exception e) {
               e.printStackTrace();
                Log.d("WebView 已初始化");
            }
        }
    }

    /**
     * 获取apk 的版本名称
     * @return 版本名称
     */
    public static synchronized String getVersionName() {
        // Stays "0.0.0" if the package lookup throws.
        String versionName = "0.0.0";
        try {
            Context context = AppManager.getIns().getContext();
            versionName = context.getPackageManager().getPackageInfo(getPkgName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return versionName;
    }

    public static synchronized int getVersionCode() {
        // Stays 1 if the package lookup throws.
        int versionCode = 1;
        try {
            Context context = AppManager.getIns().getContext();
            versionCode = context.getPackageManager().getPackageInfo(getPkgName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return versionCode;
    }

    /**
     * 获取apk的包名
     */
    public static String getPkgName() {
        // Has no try block, so it fails when AppManager holds no context. The other helpers here
        // call it inside their own try blocks.
        Context context = AppManager.getIns().getContext();
        return context.getPackageName();
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        try {
            PackageManager packageManager = AppManager.getIns().getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ApkInfo.getPkgName(), 0);
            // Any failure, including a label that is not a String, returns "".
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 判断apk是否存在
     * @param packageName 包名
     */
    public static boolean checkApkExist(String packageName) {
        // An empty name is false at once. Otherwise the result is true exactly when
        // getApplicationInfo returns without throwing NameNotFoundException.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                ApplicationInfo info = AppManager.getIns().getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }


    public static void gotoBrowser(String url) {
        try {
            Log.d("gotoBrowser:" + url);
            Uri openUrl = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, openUrl);
            //注意加上这一句，
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no installed app can handle the URL, nothing opens and nothing is reported.
            if (intent.resolveActivity(AppManager.getIns().getContext().getPackageManager()) != null) {
                AppManager.getIns().getContext().startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void gotoBrowserAndLogin(String url) {
        try {
            StringBuffer fullUrl = new StringBuffer();
            fullUrl.append(url);
            if (url.contains("?")) {
                fullUrl.append("&");
            } else {
                fullUrl.append("?");
            }
            fullUrl.append("userid=").append(UserManager.newInstance().getUser().getUserId());
            fullUrl.append("&user_name=").append(UserManager.newInstance().getUser().getUserName());
            // Keeps the part after the first '-', so "zh-CN" gives "CN". A language string without
            // '-' throws ArrayIndexOutOfBoundsException, which is caught, and no browser opens.
            fullUrl.append("&lang=").append(StringUtil.getLocalLanguage().split("-")[1]);
            fullUrl.append("&jh_app_id=").append(CoreConfig.getInstance().getAppId());
            String orignUrl =
                    UserManager.newInstance().getUser().getAccessToken() + "_" + TimeUtil.unixTime();
            String info = Base64.encodeToString(orignUrl.getBytes(), 10);
            fullUrl.append("&info=").append(info);
            Log.d("gotoBrowserAndLogin:" + url);
            Uri openUrl = Uri.parse(fullUrl.toString());
            final Intent intent = new Intent(Intent.ACTION_VIEW, openUrl);
            //注意加上这一句，
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(AppManager.getIns().getContext().getPackageManager()) != null) {
                AppManager.getIns().getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Returns "error" when metadata is missing or the lookup throws. When metadata exists, a
     * missing or empty value is replaced by the fixed default, so the result is never empty. A
     * mismatch with the configured channel only shows a toast and logs; the value is still
     * returned.
     */
    public static String getStringMetaData(String mateKey) {
        String channel = "error";
        try {
            Context context = AppManager.getIns().getContext();
            ApplicationInfo appi = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appi.metaData != null) {
                channel = appi.metaData.getString(mateKey);
                if (TextUtils.isEmpty(channel)) {
                    channel = "google";
                }

                if(!channel.equals(CoreConfig.getInstance().getVelvonexChannel())){
                    ToastUtils.showShort("错误,AF渠道不对,请检查");
                    Log.e("getStringMetaData ,AF渠道不对,请检查");
                }
                Log.d("getStringMetaData--" + mateKey + "--" + channel);
            } else {
                Log.w("sdkinfo metaData is null");
            }
        } catch (Exception e) {
            Log.e("getStringMetaData error:" + e);
        }
        return channel;
    }

    /**
     * 启动到app详情界面
     * @param appPkgName app的包名
     */
    public static boolean launchAppDetail(String appPkgName) {

        // Returns true once startActivity returns, and false if it throws. For example, if the
        // chosen store package is not installed, startActivity throws ActivityNotFoundException
        // and the result is false.
        try {
            Context context = AppManager.getIns().getContext();
            Uri uri = null;
            Intent intent = new Intent(Intent.ACTION_VIEW);

            String channel = CoreConfig.getInstance().getVelvonexChannel();
            if ("samsung".equals(channel)) {
                uri = Uri.parse("http://apps.samsung.com/appquery/appDetail.as?appId="
                        + appPkgName);
                intent.setPackage("com.sec.android.app.samsungapps");
            } else if ("onestore".equals(channel)) {
                uri = Uri.parse("onestore://common/product/"
                        + appPkgName);
                intent.setPackage("com.skt.skaf.A000Z00040");
            } else if ("huawei".equals(channel)) {
                uri = Uri.parse("market://details?id=" + appPkgName);
                intent.setPackage("com.huawei.appmarket");
            } else if ("google".equals(channel)) {
                uri = Uri.parse("market://details?id=" + appPkgName);
                // An unrecognized channel leaves uri null and no target package, so a bare
                // ACTION_VIEW intent is started.
                intent.setPackage("com.android.vending");
            }
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("launchAppDetail:" + e.getMessage());
            return false;
        }
    }

    /**
     * 按跳转类型打开链接
     *
     * @param title 应用内打开时的标题
     * @param nextLink 链接
     * @param jumpType 1-应用内打开, 2/3/5-系统浏览器打开, 4-浏览器打开并附带登录参数
     */
    public static void jumpToLink(String title, String nextLink, int jumpType) {
        Log.d("jumpToLink");
        try {
            // Only type 1 uses the title. Any type other than 1 through 5, including 0, does
            // nothing.
            if (1 == jumpType) {
                LoginUiManager.get().openWebViewFragment(title, nextLink);
            } else if (3 == jumpType || 2 == jumpType || 5 == jumpType) {
                gotoBrowser(nextLink);
            } else if (4 == jumpType) {
                gotoBrowserAndLogin(nextLink);//通过浏览器url跳转
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
