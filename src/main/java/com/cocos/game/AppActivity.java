/*
 * Hosts the game. onCreate lays a full-size splash image over the engine's frame layout, starts
 * the bridge and checks the network. Every later lifecycle, result, permission, focus and
 * configuration callback first runs the engine's own handling and then passes the same arguments
 * to the static MyJsbBridge. Any state this activity shares with the SDK goes through that bridge,
 * which is why start has to run before the forwarded callbacks.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cocos.lib.CocosActivity;
import com.miaoqu.dld.R;
import com.velvonex.sdk.common.SdkInfo;

/**
 * The game's activity: the engine's game view with the splash over it until the game enters.
 * Every lifecycle call is handed to the SDK through MyJsbBridge, and back goes to the script.
 */
public class AppActivity extends CocosActivity {

    /**
     * The splash cover; hidden by MyJsbBridge when the script reports onEnterGame.
     */
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.splash);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is added after the engine's view, so it is drawn above the game. FIT_XY
        // stretches it to any screen shape without keeping its proportions.
        mFrameLayout.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // start must run before any script event arrives; it also starts the SDK, which the
        // network check below needs for the server address.
        MyJsbBridge.start(this, savedInstanceState);
        NetWorkUtil.isNetWork(this, SdkInfo.get().getSDKDomain());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each callback lets the engine handle it first, so the SDK sees the activity in the state
        // the engine left it.
        MyJsbBridge.sdkOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyJsbBridge.sdkOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyJsbBridge.sdkOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyJsbBridge.sdkOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyJsbBridge.sdkOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyJsbBridge.sdkOnDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyJsbBridge.sdkOnNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyJsbBridge.sdkOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyJsbBridge.sdkOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the focus flag is passed here; the bridge gets no activity.
        MyJsbBridge.sdkOnWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyJsbBridge.sdkOnConfigurationChanged(this, newConfig);
    }

    /**
     * Back is the script's to handle: the SDK tells it onBackKey.
     */
    @Override
    public void onBackPressed() {
        // The default back handling is skipped, so pressing back never finishes this activity
        // directly.
        MyJsbBridge.closeSdk(this);
    }
}
