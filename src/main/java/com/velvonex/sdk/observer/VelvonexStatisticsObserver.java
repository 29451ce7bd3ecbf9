/*
 * Reports SDK lifecycle, role and comment events to the SDK's own statistics service through
 * SdkHttpData.sendStatistics. update switches on message.what. Each handler builds a RequestEntity
 * with game info and an AnalysisDataEntity named after the event, which carries the AppsFlyer id
 * read from the SPUtil key "appsflyer_uid". It then adds device, channel and time and sends the
 * request. Login, comment and role events also attach the user from UserManager, and role events
 * attach the RoleEntity from the message map.
 */
package com.velvonex.sdk.observer;

import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.entity.request.AnalysisDataEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.iapi.common.IObservable;
import com.velvonex.sdk.iapi.common.IObserver;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;

import java.util.Map;

/**
 * 用于记录一些App事件
 */

public class VelvonexStatisticsObserver implements IObserver {

    private void onCreate() {
        // Activation is sent only while the stored "active" flag is true; an unwritten flag counts
        // as true.
        if (SPUtil.getBoolean("active", true)) {
            Log.d("VelvonexStatisticsObserver invoke onCreate");
            RequestEntity requestEntity = RequestEntity.create().setGame();
            AnalysisDataEntity analysisDataEntity = new AnalysisDataEntity("active");
            analysisDataEntity.setAfId(SPUtil.getString("appsflyer_uid"));
            requestEntity.setAnalysisData(analysisDataEntity);
            requestEntity.setDevice();
            requestEntity.setChannel();
            requestEntity.setTime();
            SdkHttpData.getInstance().sendStatistics(requestEntity);
        }
    }


    private void onLoginSuccess() {
        Log.d("VelvonexStatisticsObserver invoke onLoginSuccess");
        // The user is read from UserManager when this runs, so it reflects whatever login state is
        // stored then.
        RequestEntity requestEntity = RequestEntity.create().setGame().setUser(UserManager.newInstance().getUser());
        AnalysisDataEntity analysisDataEntity = new AnalysisDataEntity("login");
        analysisDataEntity.setAfId(SPUtil.getString("appsflyer_uid"));
        requestEntity.setAnalysisData(analysisDataEntity);
        requestEntity.setDevice();
        requestEntity.setChannel();
        requestEntity.setTime();
        SdkHttpData.getInstance().sendStatistics(requestEntity);
    }



    //评论事件上报
    private void onTrackEvent(EventMessage message) {
        try {
            Map<String, Object> map = (Map<String, Object>) message.obj;
            // A missing tag throws on unboxing and lands in the catch. Only tags 1 and 5 pass, so
            // TikTok-only tag 6 messages are skipped here.
            int tag = (int) map.get("event_tag");
            if (tag != 5 && tag != 1) {
                return;
            }
            String eventName = (String) map.get("event_name");
            // Only these four comment event names are reported, and all other names are dropped. A
            // null name throws and is caught.
            if (eventName.equals("active_comment") || eventName.equals("comment_praise") || eventName.equals("comment_criticism") || eventName.equals("criticism_submit")) {
                RequestEntity requestEntity = RequestEntity.create().setUser(UserManager.newInstance().getUser()).setGame();
                AnalysisDataEntity analysisDataEntity = new AnalysisDataEntity(eventName);
                analysisDataEntity.setAfId(SPUtil.getString("appsflyer_uid"));
                requestEntity.setAnalysisData(analysisDataEntity);
                requestEntity.setDevice();
                requestEntity.setChannel();
                requestEntity.setTime();
                SdkHttpData.getInstance().sendStatistics(requestEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 事件上报，带角色信息
     *
     * @param message
     * @param eventName
     */
    private void sendStatistics(EventMessage message, String eventName) {
        // If role_info is absent, the method returns without sending, unlike TikTokObserver's role
        // handlers, which would throw.
        Map<String, Object> map = (Map<String, Object>) message.obj;
        RoleEntity roleEntity = (RoleEntity) map.get("role_info");
        if (roleEntity == null) return;
        RequestEntity requestEntity = RequestEntity.create().setUser(UserManager.newInstance().getUser())
                .setRoleEntity(roleEntity).setGame();
        AnalysisDataEntity dataEntity = new AnalysisDataEntity(eventName);
        dataEntity.setAfId(SPUtil.getString("appsflyer_uid"));
        requestEntity.setAnalysisData(dataEntity);
        requestEntity.setDevice();
        requestEntity.setChannel();
        requestEntity.setTime();
        SdkHttpData.getInstance().sendStatistics(requestEntity);
    }


    @Override
    public void update(IObservable o, EventMessage message) {
        // Codes 8, 9 and 11 share sendStatistics and differ only in the event name passed. Codes
        // 4, 15, 16 and any others are ignored.
        switch (message.what) {
            case 1:
                onCreate();
                break;

            case 5:
                onLoginSuccess();
                break;

            case 8:
                Log.d("VelvonexStatisticsObserver enter_game");
                sendStatistics(message, "enter_game");
                break;

            case 9:
                Log.d("VelvonexStatisticsObserver create_role");
                sendStatistics(message, "create_role");
                break;

            case 11:
                Log.d("VelvonexStatisticsObserver role_update");
                sendStatistics(message, "role_update");
                break;


            case 12:
                onTrackEvent(message);
                break;
            default:
                break;
        }
    }
}
