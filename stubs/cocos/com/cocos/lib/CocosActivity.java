/**
 * Stand-in for the Cocos engine's CocosActivity (com.cocos.lib, shipped with the Cocos Creator
 * native template, not served here). The engine is not rebuilt: the activity only shows a plain,
 * black game view. Subclasses (AppActivity) put their own views, such as a splash cover, into
 * {@link #mFrameLayout}.
 */
package com.cocos.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    /** The game view, set as the content view in onCreate. */
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each game activity starts a new engine, whose bridge knows no listeners of an earlier run.
        JsbBridgeWrapper.getInstance().removeAllListeners();
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setBackgroundColor(Color.BLACK);
        setContentView(mFrameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
