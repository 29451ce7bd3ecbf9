/*
 * Bridges the Cocos script layer and the native game SDK. start stores the activity, picks a
 * channel id from the package name and starts SDK initialization. It then clears the hot-update
 * folder if the app version changed and registers one handler per script event name. Handlers
 * parse the JSON payloads and forward them to the SDK, and results go back to the script through
 * dispatchEventToScript as onLoadFinish, onLoginResp, onVideoBack and onBackKey. The static
 * s_instance and sdkInitSuccess are shared by every handler, so start must run before anything
 * else. Login is refused until init reports success.
 */
package com.cocos.game;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.cocos.lib.GlobalObject;
import com.cocos.lib.JsbBridgeWrapper;
import com.velvonex.sdk.VelvoNexSDK;
import com.velvonex.sdk.ad.JhAdInitListener;
import com.velvonex.sdk.ad.JhRewardVideoAdListener;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.iapi.account.IAccountActionCallback;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.miaoqu.dld.R;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJsbBridge {
    private static final String TAG = "GameSdk";
    /**
     * Not used for any native call; it is sent to the script as the "apipath" field of the
     * onLoadFinish payload.
     */
    private static final String apipath = "hw";
    /**
     * Folder name under getFilesDir() that holds hot-update assets; it is deleted both on a
     * version change in start and by the clearCache event.
     */
    private static final String hotupdate_dir = "game-remote-asset";
    /**
     * Set only by start; every handler, SDK callback and helper below reads it, so none of them
     * may run before start.
     */
    private static AppActivity s_instance;
    /**
     * Only sent to the script as the "haveSdk" flag in the onLoadFinish payload.
     */
    private static final Boolean haveSdk = true;
    /**
     * Stays "0" unless the package name matches one of the cases in start; it is reported to the
     * script in onLoadFinish.
     */
    private static String channel_id = "0";

    /**
     * Becomes true only inside the init callback of sdkOnCreate when retCode is 100, and nothing
     * here resets it; the dologin handler checks it.
     */
    private static boolean sdkInitSuccess = false;


    /**
     * Takes the saved state bundle only to pass it on to the SDK's onCreate once init succeeds.
     */
    public  static void start(AppActivity activity, Bundle savedInstanceState) {
        s_instance = activity;

        String packageName = s_instance.getPackageName();
        // Each listed package name gets its own channel id; any other package keeps the default
        // "0".
        switch (packageName) {
            case "com.dawang3g.vn.google":
                channel_id = "704";
                break;
            case "com.dwbanhao.vn.officialapk":
                channel_id = "701";
                break;

        }


        // Init is asynchronous: the listeners below are registered right away, and sdkInitSuccess
        // may still be false when the script first asks to log in.
        sdkOnCreate(s_instance,savedInstanceState);


        // From Android P, WebView data directories cannot be shared between processes, so a
        // process whose name differs from the package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String mainProcessName = s_instance.getPackageName();
            if (!mainProcessName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        //版本变化时清除热更新目录

        String versionName = GameCommon.getVersion(s_instance);
        // On first launch lastVersion is "", so the hot-update folder is
        // deleted once and the current version is recorded.
        SharedPreferences sharedPreferences = s_instance.getSharedPreferences("gameStatus", Context.MODE_PRIVATE);
        String lastVersion = sharedPreferences.getString("lastVersion", "");
        // Example: stored "1.2" and current "1.3" deletes the folder and stores "1.3"; a later
        // launch with "1.3" skips this block.
        if(!lastVersion.equals(versionName)){
            File filesDir = s_instance.getFilesDir();
            File hotUpdateDir = new File(filesDir, hotupdate_dir);
            GameCommon.DeleteFolder(hotUpdateDir.getAbsolutePath());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("lastVersion",versionName);
            // commit() writes synchronously, so the new version is stored before any listener can
            // run.
            editor.commit();
        }


        JsbBridgeWrapper instance = JsbBridgeWrapper.getInstance();



        // When the SDK reports an account logout, login is opened again straight away.
        VelvoNexSDK.newInstance().setAccountActionCallback(new IAccountActionCallback() {
            @Override
            public void onAccountLogout() {

                Log.d(TAG, "velvonex onAccountLogout");

                VelvoNexSDK.newInstance().login(new ApiCallBack<UserEntityResult>() {
                    @Override
                    public void onFinished(int retCode, UserEntityResult userEntityResult) {
                        // The game restarts whatever retCode the login returns, so a cancelled
                        // login also restarts it.
                        GameCommon.restartGame(s_instance);
                    }
                });

            }
        });

        //加载完毕回调
        instance.addScriptEventListener("loadFinish", eventValue -> {
           // initSDK does not wait for sdkInitSuccess; it only builds and sends the onLoadFinish
           // payload.
           initSDK();
        });

        //进入游戏回调
        instance.addScriptEventListener("onEnterGame", eventValue -> {
            Log.d(TAG, "onEnterGame");
             // imageView is a view, so hiding it must happen on the UI thread; the script thread
             // calls this handler.
             s_instance.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     s_instance.imageView.setVisibility(View.GONE);
                 }
             });

        });

        instance.addScriptEventListener("setLanguage", eventValue -> {

        });

        instance.addScriptEventListener("delAccount", eventValue -> {

        });

        instance.addScriptEventListener("clearCache", eventValue -> {
            //清除缓存
            File filesDir = s_instance.getFilesDir();
            File hotUpdateDir = new File(filesDir, hotupdate_dir);
            Log.d("clearCache",hotUpdateDir.getAbsolutePath());
            // Same folder as the version check in start; the restart then brings the game back
            // without the cached hot-update files.
            GameCommon.DeleteFolder(hotUpdateDir.getAbsolutePath());

            GameCommon.restartGame(s_instance);
        });

        //打开链接
        instance.addScriptEventListener("openUrl", eventValue -> {

            // eventValue is used as the raw URI. If no installed app handles it, nothing opens and
            // the failure is only logged.
            Uri uri = Uri.parse(eventValue);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                s_instance.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "openUrl: no app opens " + eventValue, e);
            }

        });
        //打开webview
        instance.addScriptEventListener("openWebview", eventValue -> {
            // Payload must be JSON with "title" and "url"; both are handed as extras to
            // GamewebviewActivity, started on the UI thread.
            Map resp = GameCommon.jsonToMap(eventValue);

            String title = resp.get("title").toString();
            String url = resp.get("url").toString();
            s_instance.runOnUiThread(() -> {
                Intent intent = new Intent(s_instance, GamewebviewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                s_instance.startActivity(intent);
                // The 0 exit argument means no exit animation for the game activity.
                s_instance.overridePendingTransition(R.layout.activity_open, 0);
            });
        });

        //sdk 事件调用
        instance.addScriptEventListener("sdkEvent", eventValue -> {
            Map resp = GameCommon.jsonToMap(eventValue);

            String type = resp.get("type").toString();
            String json = resp.get("json").toString();
            // Only the "type" string from the payload reaches the SDK's trackEvent.
            VelvoNexSDK.newInstance().trackEvent(type);
        });

        //调用登录
        instance.addScriptEventListener("dologin", eventValue -> {
            // A login request before init succeeds is dropped with only a log line, and no
            // onLoginResp is sent, so the script has to ask again later.
            if(!sdkInitSuccess){
                Log.d(TAG,"sdk: 初始化还未完成,无法登录 ");
                return ;
            }
            Log.d(TAG,"sdk: start login");
            doLogin();
        });

        //传递userdata结果
        instance.addScriptEventListener("dologinSuccess", eventValue -> {
            Log.d(TAG,"dologinSuccess");

            // The script returns the user id, name and access token from the payload, and they are
            // copied into a UserEntity and passed to the SDK's onLoginRsp.
            Map resp = GameCommon.jsonToMap(eventValue);
            String sdk_user_id = resp.get("sdk_user_id").toString();
            String sdk_user_name = resp.get("sdk_user_name").toString();
            String sdk_access_token = resp.get("sdk_access_token").toString();

            UserEntity userEntity = new  UserEntity();

            userEntity.setUserId(sdk_user_id);
            userEntity.setUserName(sdk_user_name);
            userEntity.setAccessToken(sdk_access_token);

            VelvoNexSDK.newInstance().onLoginRsp(userEntity);
        });


        //登出
        instance.addScriptEventListener("logout", eventValue -> {

            VelvoNexSDK.newInstance().logout(new ApiCallBack<UserEntityResult>() {
                @Override
                public void onFinished(int retCode, UserEntityResult userEntityResult) {
                    // Only retCode 20 restarts the game; any other code leaves the current session
                    // running.
                    if(retCode == 20){
                        GameCommon.restartGame(s_instance);
                    }
                }
            });


        });

        //显示客服
        instance.addScriptEventListener("showKefu", eventValue -> {

        });

        //显示账号切换
        instance.addScriptEventListener("showAccount", eventValue -> {

        });

        //角色上报
        instance.addScriptEventListener("uploadRole", eventValue -> {
            // The payload needs serverId, serverName, roleId, roleName, roleLevel, sdkUid and
            // type, all read as strings.
            Map resp = GameCommon.jsonToMap(eventValue);

            String serverId = resp.get("serverId").toString();
            String serverName = resp.get("serverName").toString();
            String roleId = resp.get("roleId").toString();
            String roleName = resp.get("roleName").toString();
            String roleLevel = resp.get("roleLevel").toString();
            String sdkUid = resp.get("sdkUid").toString();
            String type = resp.get("type").toString();
            GlobalObject.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RoleEntity roleData = new RoleEntity();

                    roleData.setRoleId(roleId);
                    roleData.setRoleName(roleName);
                    roleData.setRoleLevel(roleLevel);
                    roleData.setServerId(serverId);
                    roleData.setServerName(serverName);
                    roleData.setRoleAccountId(sdkUid);

                    // type picks the report code: "enter" sends 8, "create" sends 9, "lvup" sends
                    // 11; any other type builds roleData but reports nothing.
                    if(type.equals("enter")){//进入游戏
                        VelvoNexSDK.newInstance().uploadRoleInfo(8, roleData);
                    }

                    if(type.equals("create")){//创建角色
                        VelvoNexSDK.newInstance().uploadRoleInfo(9, roleData);
                    }

                    if(type.equals("lvup")){//角色升级
                        VelvoNexSDK.newInstance().uploadRoleInfo(11, roleData);
                    }

                }
            });


        });
        //支付
        instance.addScriptEventListener("dopay",(eventValue)->{

            // The order is read on the script thread, and the PayEntity is built and paid on the
            // UI thread.
            Map resp = GameCommon.jsonToMap(eventValue);

            String serverId = resp.get("serverId").toString();
            String serverName = resp.get("serverName").toString();
            String roleId = resp.get("roleId").toString();
            String roleName = resp.get("roleName").toString();
            String roleLevel = resp.get("roleLevel").toString();
            String cpOrder = resp.get("cpOrder").toString();
            String cpOrder_md5 = resp.get("cpOrder_md5").toString();
            String extendStr = resp.get("extends").toString();
            String goodsName = resp.get("goodsName").toString();
            String goodsId = resp.get("goodsId").toString();
            String notifyUrl = resp.get("notifyUrl").toString();
            String price = resp.get("price").toString();


            GlobalObject.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    PayEntity payEntity = new PayEntity();

                    // These values are the same for every order; product id comes from "extends",
                    // game order id from "cpOrder_md5", amount from "price" and callback URL from
                    // "notifyUrl".
                    payEntity.setCashBack("0%");
                    payEntity.setProductId(extendStr);
                    payEntity.setProductName(goodsName);
                    payEntity.setGameOrderId(cpOrder_md5);
                    payEntity.setRate("10");
                    payEntity.setRequestUrl(notifyUrl);
                    payEntity.setCurrencyAmount(price);
                    payEntity.setProductCount("1");
                    payEntity.setCurrencyCode("USD");

                    Log.d(TAG,"extendStr = " + extendStr);

                    // The pay result is only logged, and no event is sent back to the script from
                    // here.
                    VelvoNexSDK.newInstance().pay(payEntity, new ApiCallBack<PayResult>(){
                        @Override
                        public void onFinished(int retCode, PayResult payResult) {
                            Log.d(TAG, "startPay retCode = " + retCode + ", data = " + payResult);
                        }
                    });
                }
            });



        } );

        //加载广告
        instance.addScriptEventListener("showVideo",(eventValue)->{

            // The ad is shown on the UI thread; the script hears back only through onVideoBack
            // when a reward is granted.
            GlobalObject.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });

        } );


        //评价
        instance.addScriptEventListener("scoreForApp",(eventValue)->{

            VelvoNexSDK.newInstance().showGoogleComment(null);

        });


        //重启
        instance.addScriptEventListener("restartGame",(eventValue)->{
            GameCommon.restartGame(s_instance);
        });

        //关闭游戏
        instance.addScriptEventListener("closeGame",(eventValue)->{
            GlobalObject.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Status 14 finishes the activity and ends the process with System.exit(0),
                    // and 15 keeps the game running; any other code is only logged.
                    VelvoNexSDK.newInstance().exit((statusCode, message) -> {

                            Log.d(TAG, "exit statusCode = " + statusCode);

                            switch (statusCode) {

                                case 15://取消退出
                                    Log.d(TAG, "continue game");
                                    break;

                                case 14:// 退出游戏
                                    Log.d(TAG, "exit game");
                                    s_instance.finish();
                                    System.exit(0);
                                    break;

                            }

                    });
                }
            });
        } );

    }


    /**
     * SDK initialization itself happens in sdkOnCreate from start, and this step only tells the
     * script that native setup is ready.
     */
    private static void  initSDK (){
        Log.d(TAG,"sdk: start init sdk----> " );
        onLoadFinish();
    }



    private static void doLogin(){

        // Only retCode 0 sends onLoginResp; every other code is only logged, and the script gets
        // no reply.
        VelvoNexSDK.newInstance().login(new ApiCallBack<UserEntityResult>() {
            @Override
            public void onFinished(int retCode, UserEntityResult result) {
                Log.d(TAG, "login retCode = " + retCode + ", data = " + result);
                if (retCode == 0){// SDK登录成功

                    UserEntity entity = result.getUserEntity();
                    Log.d(TAG, "onSuccess: userID: " + CoreConfig.getInstance().getAppId());
                    Log.d(TAG,"登录成功");

                    try {
                        JSONObject jsonObject = new JSONObject();
                        // userId is the app id from CoreConfig, not an id from the returned
                        // UserEntity, and token is the entity's temporary token.
                        jsonObject.put("userId", CoreConfig.getInstance().getAppId());
                        jsonObject.put("token", entity.getTempToken());
                        jsonObject.put("sdktype", "android_yuenan");
                        JsbBridgeWrapper instance = JsbBridgeWrapper.getInstance();
                        instance.dispatchEventToScript("onLoginResp", jsonObject.toString());
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }




    /**
     * retCode 100 is the only value treated as success: it forwards the saved state to the SDK,
     * sets sdkInitSuccess and starts ad init. Any other code leaves login refused.
     */
    public static void sdkOnCreate(AppActivity activity, Bundle savedInstanceState) {

        VelvoNexSDK.newInstance().init(activity, new ApiCallBack<String>() {
            @Override
            public void onFinished(int retCode, String message) {
                Log.d(TAG, "initSdk retCode = " + retCode);

                if (retCode == 100) {
                    VelvoNexSDK.newInstance().onCreate(savedInstanceState);
                    sdkInitSuccess = true;
                    // Uses s_instance, which start sets to the same activity before calling this
                    // method; ad init results are ignored.
                    VelvoNexSDK.newInstance().initAd(s_instance, new JhAdInitListener() {
                        @Override
                        public void onAdInitSuccess() {
                        }

                        @Override
                        public void onAdInitFail(String code) {
                        }
                    });
                }
            }
        });



    }

    private static void onLoadFinish() {

        try{
            // The country code picks language and currency by exact string match: "VN" gives
            // vn/vnd, "SG", "MY" or "CN" give zh/usd, and "HK", "MO" or "TW" give tw/usd. Anything
            // else, such as "FR", gives en/usd.
            String countryCode = GameCommon.getCurrentCountry();


            String language ;
            String currency ;

            if ( countryCode.equals("VN")){
                language = "vn";
                currency = "vnd";
            }else if (countryCode.equals("SG") || countryCode.equals("MY") || countryCode.equals("CN")) {
                language = "zh";
                currency = "usd";
            }else if (countryCode.equals("HK") || countryCode.equals("MO") || countryCode.equals("TW")){
                language = "tw";
                currency = "usd";
            }else{
                language = "en";
                currency = "usd";
            }

            // This JSON is the whole startup configuration the script receives through
            // onLoadFinish.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_publisher", "yuenan");
            jsonObject.put("channel_id", channel_id);
            jsonObject.put("language",language);
            jsonObject.put("currency",currency);
            jsonObject.put("apipath",apipath);
            jsonObject.put("device_name", GameCommon.getDeviceName());
            jsonObject.put("haveSdk",haveSdk);
            jsonObject.put("showDelAccount","no");
            jsonObject.put("appVersion",GameCommon.getVersion(s_instance));
            Log.d(TAG,"language: " + language);

            JsbBridgeWrapper instance = JsbBridgeWrapper.getInstance();
            instance.dispatchEventToScript("onLoadFinish",jsonObject.toString());
        } catch (JSONException e) {
            // If building the JSON fails, onLoadFinish is never sent to the script.
            Log.e("异常", "json2Map: ", e);
        }

    }

    private static void loadAd () {

        Log.d(TAG, "loadRewardedAd start");

        // Only onAdRewarded notifies the script; a failed, clicked or closed ad sends nothing
        // back.
        VelvoNexSDK.newInstance().showRewardVideoAd(s_instance, "", new JhRewardVideoAdListener() {
            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdRewarded(String reward) {
                JsbBridgeWrapper instance = JsbBridgeWrapper.getInstance();
                // The payload is the fixed string "reward", not the reward value the SDK passes
                // in.
                instance.dispatchEventToScript("onVideoBack","reward");
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }
    /**
     * This method and the sdkOn* methods below pass activity lifecycle calls through to the SDK.
     */
    public static void sdkOnStart(AppActivity activity) {
        VelvoNexSDK.newInstance().onStart();
    }

    public static void sdkOnRestart(AppActivity activity) {
    }

    public static void sdkOnConfigurationChanged(AppActivity activity, Configuration newConfig) {
        VelvoNexSDK.newInstance().onConfigurationChanged(newConfig);
    }

    public static void sdkOnPause(AppActivity activity) {
        VelvoNexSDK.newInstance().onPause();
    }

    public static void sdkOnStop(AppActivity activity) {
        VelvoNexSDK.newInstance().onStop();
    }

    public static void sdkOnResume(AppActivity activity) {
        VelvoNexSDK.newInstance().onResume();
    }

    public static void sdkOnDestroy(AppActivity activity) {
        VelvoNexSDK.newInstance().onDestroy();
    }

    public static void sdkOnNewIntent(AppActivity activity, Intent intent) {
        VelvoNexSDK.newInstance().onNewIntent(intent);
    }

    public static void sdkOnActivityResult(AppActivity activity, int requestCode, int resultCode, Intent data) {
        VelvoNexSDK.newInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void sdkOnRequestPermissionsResult(AppActivity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void sdkOnWindowFocusChanged(boolean hasFocus) {

    }

    //通知脚本返回键事件
    public static void closeSdk(AppActivity activity){
        // The back key is not handled natively; the script gets onBackKey with an empty payload
        // and decides what to do.
        JsbBridgeWrapper instance = JsbBridgeWrapper.getInstance();
        instance.dispatchEventToScript("onBackKey","");
    }

}
