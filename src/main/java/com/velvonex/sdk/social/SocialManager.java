/*
 * Finds which optional social modules are present at runtime and routes share, achievement,
 * activity-result and review requests to them. The first call to get builds the single instance,
 * which walks every SocialType, loads each type's class by reflection, calls its static
 * getInstance and keeps only the modules that load into socialMap. Each later request picks its
 * module from that map by type. Share and review calls report through ApiCallBack codes, 0 for
 * success and 1 for failure, while achievement and RuStore review calls only log when the module
 * is absent. The Google in-app review path calls the Play review library directly instead.
 */
package com.velvonex.sdk.social;

import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.social.IGoogleSocial;
import com.velvonex.sdk.iapi.social.IRustoreSocial;
import com.velvonex.sdk.iapi.social.IShareParams;
import com.velvonex.sdk.iapi.social.ISocial;
import com.velvonex.sdk.utils.Log;

import java.util.Map;

public class SocialManager {
    private static final String TAG = "SocialManager";

    /**
     * Holds only the modules whose class was found and built; init fills it once, and nothing in
     * this class changes it afterwards.
     */
    private Map<SocialType,ISocial> socialMap;

    private ISocial getSocialModule(SocialType type){
        return socialMap.get(type);
    }

    private boolean hasSocialModule(SocialType type){
        return socialMap.containsKey(type);
    }

    private static SocialManager ins;
    /**
     * Creates the shared instance lazily on the first call, which runs the module scan; later
     * calls return the same object.
     */
    public static SocialManager get(){
        if (ins == null){
            ins = new SocialManager();
        }
        return ins;
    }
    private SocialManager() {
        Log.d(TAG, "constructor", "initializing");
        init();
    }

    private void init() {
        Log.d(TAG, "init", "start scanning social modules");
        socialMap = new ArrayMap<>();
        // Tries the types in enum declaration order, FACEBOOK first and RUSTORE last; a type whose
        // module fails to load is left out of the map.
        for (SocialType type : SocialType.values()){
            if (hasSocialModule(type)){
                continue;
            }
            ISocial socialModule = createSocialModule(type);
            if (socialModule != null){
                socialMap.put(type, socialModule);
                Log.d(TAG, "init", "found social module", "type", type.name());
            }
        }
        Log.d(TAG, "init", "completed", "moduleCount", socialMap.size());
    }

    public ISocial createSocialModule(SocialType type){
        try {
            Class<?> clazz = Class.forName(type.getClassName());
            // Calls the static no-argument getInstance with a null receiver; a missing class, a
            // missing method or a result that is not an ISocial all land in the catch and yield
            // null.
            ISocial socialModule = (ISocial) clazz.getDeclaredMethod("getInstance").invoke(null);
            Log.d(TAG, "createSocialModule", "created", "type", type.getName());
            return socialModule;
        } catch (Exception e) {
            // module not bundled in this build
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult", "received", "requestCode", requestCode, "resultCode", resultCode);
        try {
            // Every loaded module receives each result and must filter by request code itself; the
            // single try around the loop means a module that throws ends the pass for the modules
            // after it, and the exception is only logged.
            for (SocialType type : socialMap.keySet()){
                getSocialModule(type).onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Log.e(TAG, "onActivityResult", "exception", e);
        }
    }

    public void share(Activity activity, IShareParams params, ApiCallBack<String> callBack) {
        SocialType way = params.getWay();
        Log.d(TAG, "share", "start with activity", "type", way != null ? way.name() : "null");
        // A null way is not a key in the map, so it takes the failure branch and the callback gets
        // code 1.
        if (hasSocialModule(way)) {
            getSocialModule(way).share(activity, params,callBack);
        } else {
            Log.e(TAG, "share", "social module not found", "type", way != null ? way.name() : "null");
            callBack.onFinished(1, "share sdk null");
        }
    }

    /**
     * Same routing and failure code as the overload above, without passing an Activity.
     */
    public void share(IShareParams params, ApiCallBack<String> callBack) {
        SocialType way = params.getWay();
        Log.d(TAG, "share", "start", "type", way != null ? way.name() : "null");
        if (hasSocialModule(way)) {
            getSocialModule(way).share(params,callBack);
        } else {
            Log.e(TAG, "share", "social module not found", "type", way != null ? way.name() : "null");
            callBack.onFinished(1, "share sdk null");
        }
    }

    public void unlockAchievement(String achievementId) {
        Log.d(TAG, "unlockAchievement", "start", "achievementId", achievementId);
        // The cast expects the GOOGLE entry to implement IGoogleSocial; when the module is
        // missing, a warning is logged and nothing is reported back.
        if (hasSocialModule(SocialType.GOOGLE)) {
            ((IGoogleSocial)getSocialModule(SocialType.GOOGLE)).unlockAchievement(achievementId);
        } else {
            Log.w(TAG, "unlockAchievement", "google social module not found");
        }
    }

    /**
     * numSteps is passed through unchanged, with no range check here.
     */
    public void increment(String achievementId, int numSteps) {
        Log.d(TAG, "increment", "start", "achievementId", achievementId, "numSteps", numSteps);
        if (hasSocialModule(SocialType.GOOGLE)) {
            ((IGoogleSocial)getSocialModule(SocialType.GOOGLE)).increment(achievementId, numSteps);
        } else {
            Log.w(TAG, "increment", "google social module not found");
        }
    }

    public void showAchievements() {
        Log.d(TAG, "showAchievements", "start");
        if (hasSocialModule(SocialType.GOOGLE)) {
            ((IGoogleSocial)getSocialModule(SocialType.GOOGLE)).showAchievements();
        } else {
            Log.w(TAG, "showAchievements", "google social module not found");
        }
    }

    public void showGoogleComment(ApiCallBack<String> callBack){
        Log.d(TAG, "showGoogleComment", "start");
        // Both this call and the later launch read the Activity that is current when each runs, so
        // the two async steps may use different Activities.
        ReviewManager manager = ReviewManagerFactory.create(AppManager.getIns().getCurrActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d(TAG, "showGoogleComment", "request review flow success");
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(AppManager.getIns().getCurrActivity(), reviewInfo);
                // The listener does not inspect flowTask, so once the request has succeeded, code
                // 0 is reported whether or not the launched flow succeeded.
                flow.addOnCompleteListener(flowTask -> {
                    Log.callbackSuccess(TAG, "showGoogleComment");
                    callBack.onFinished(0,"");
                });
            } else {
                Log.callbackFail(TAG, "showGoogleComment", task.toString());
                // A failed request reports code 1, with the task's string form as the message.
                callBack.onFinished(1,task.toString());
            }
        });
    }

    public void showRustoreReview(ApiCallBack<String> callBack) {
        Log.d(TAG, "showRustoreReview", "start");
        // Without the RuStore module this only logs, and callBack is never invoked.
        if (hasSocialModule(SocialType.RUSTORE)) {
            ((IRustoreSocial)getSocialModule(SocialType.RUSTORE)).review(callBack);
        } else {
            Log.w(TAG, "showRustoreReview", "rustore social module not found");
        }
    }
}
