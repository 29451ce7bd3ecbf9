/*
 * Singleton event hub that fans analytics messages out to a fixed list of observers. The private
 * constructor registers four tracker observers, and notifyObservers delivers each EventMessage to
 * them in registration order. Helpers such as afTrackEvent, onCustomizeEvent and uploadRoleInfo
 * build a message and dispatch it. In each message, the what field picks the event and obj holds a
 * String-keyed map. deleteObservers drops both the list and the instance, so the next getInstance
 * call builds a fresh manager with the same four observers.
 */
package com.velvonex.sdk.observer;

import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.iapi.common.IObservable;
import com.velvonex.sdk.iapi.common.IObserver;
import com.velvonex.sdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObserverManager implements IObservable {

    private static final String TAG = "ObserverManager";

    /**
     * Created lazily by getInstance and set back to null by deleteObservers.
     */
    private static ObserverManager instance;

    /**
     * Static, but assigned by the constructor, so it holds the list of whichever instance was
     * built last.
     */
    private static List<IObserver> mObservers;

    private ObserverManager() {
        Log.d(TAG, "constructor", "initializing observers");
        mObservers = new ArrayList<>();
        // Every message reaches these observers in this order; addObserver drops duplicates.
        addObserver(new AppsFlyerObserver());
        addObserver(new VelvonexStatisticsObserver());
        addObserver(new GoogleAnalyticsObserver());
        addObserver(new TikTokObserver());
        Log.d(TAG, "constructor", "completed", "observerCount", mObservers.size());
    }


    public static ObserverManager getInstance() {
        if (instance == null) {
            instance = new ObserverManager();
        }
        return instance;
    }


    @Override
    public void addObserver(IObserver observer) {
        // Null is rejected here so the dispatch loop never meets a null entry.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            // contains compares with equals, so adding an equal observer twice is a no-op and it
            // is still notified only once per message.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }


    /**
     * 追踪广告内类似于充值按钮 ,注册按钮等自定义事件追踪
     *
     * @param eventName
     */
    public void afTrackEvent(String eventName) {
        Log.d(TAG, "afTrackEvent", "tracking", "eventName", eventName);
        Map<String, Object> map = new HashMap<>();
        EventMessage message = new EventMessage();
        // Code 12 reaches TikTokObserver.onTraceEvent and VelvonexStatisticsObserver.onTrackEvent.
        // No event_value key is put, so TikTok sends only the device properties.
        message.what = 12;
        map.put("event_name", eventName);
        // Tag 1 passes the filters of both VelvonexStatisticsObserver (1 or 5) and TikTokObserver (1
        // or 6).
        map.put("event_tag", 1);
        message.obj = map;
        notifyObservers(message);
    }


    @Override
    public void deleteObserver(IObserver observer) {
        mObservers.remove(observer);
    }


    @Override
    public void deleteObservers() {
        // Clearing the static instance makes the next getInstance call construct a new manager,
        // which registers the four observers again.
        mObservers.clear();
        mObservers = null;
        instance = null;
    }


    @Override
    public void notifyObservers() {
        notifyObservers(null);
    }


    @Override
    public void notifyObservers(EventMessage message) {
        int size;
        IObserver[] arrays;
        // The list is copied under the lock and the updates run outside it. An observer can
        // therefore add or remove observers during dispatch without a
        // ConcurrentModificationException, and the change applies from the next message.
        synchronized (this) {
            size = mObservers.size();
            arrays = new IObserver[size];
            mObservers.toArray(arrays);
        }
        // Observers run synchronously on the caller's thread. An exception escaping one update
        // ends the loop, so later observers do not see that message.
        for (int i = 0; i < size; i++) {
            arrays[i].update(this, message);
        }
    }


    /**
     * 游戏自定义事件 追踪
     *
     * @param eventName
     * @param values
     */
    public void onCustomizeEvent(String eventName, Map<String, String> values) {
        Log.d(TAG, "onCustomizeEvent", "tracking", "eventName", eventName);
        Map<String, Object> params = new HashMap<>();
        EventMessage message = new EventMessage();
        // VelvonexStatisticsObserver and TikTokObserver both ignore code 16.
        message.what = 16;
        // values is stored whole under event_value, with its String values unchanged.
        params.put("event_value", values);
        params.put("event_name", eventName);
        params.put("event_tag", 1);
        message.obj = params;
        notifyObservers(message);
    }


    /**
     * 上传角色信息
     * <P>
     * Map=>Key:role_info,Value:RoleInfo
     *
     * @param type
     * @param roleInfo
     */
    public void uploadRoleInfo(int type, RoleEntity roleInfo) {
        Log.d(TAG, "uploadRoleInfo", "start", "action", type,
                "roleId", roleInfo != null ? roleInfo.getRoleId() : "null");

        // This return comes before setRoleInfo, so a null role leaves UserManager unchanged.
        if (roleInfo == null) {
            Log.w(TAG, "uploadRoleInfo", "roleInfo is null, skip");
            return;
        }

        Map<String, Object> params = new HashMap<>();

        // The role is stored before the type is checked, so even an unknown type updates it.
        UserManager.newInstance().setRoleInfo(roleInfo);

        EventMessage message = new EventMessage();

        // Each role message carries a non-null role_info, which the observers' role handlers read
        // without checking.
        params.put("role_info", roleInfo);

        message.obj = params;

        switch (type) {
            case 8:
                Log.d(TAG, "uploadRoleInfo", "event: ON_ENTER_SERVER");
                message.what = 8;
                // Dispatch goes through getInstance, which returns this object unless
                // deleteObservers has run since.
                getInstance().notifyObservers(message);
                break;

            case 9:
                Log.d(TAG, "uploadRoleInfo", "event: ON_ROLE_CREATE");
                message.what = 9;
                getInstance().notifyObservers(message);
                break;

            case 11:
                Log.d(TAG, "uploadRoleInfo", "event: ON_ROLE_UPDATE");
                message.what = 11;
                // Only the update type switches the tips off, and it does so before the observers
                // run.
                MessageTipsManager.getInstance().setIsShow(false);
                getInstance().notifyObservers(message);
                break;

            default:
                Log.w(TAG, "uploadRoleInfo", "unknown action", "action", type);
                break;
        }
    }
}
