/*
 * A screen model that never touches views. Layout-bound fields change through the Observable
 * types. Every request for a dialog, activity start or finish goes into one of the
 * UIChangeLiveData events that BaseActivity or BaseFragment observes. As a
 * DefaultLifecycleObserver, the model also receives its screen's lifecycle calls.
 */
package com.velvonex.mvvm.base;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.velvonex.mvvm.binding.command.BindingCommand;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;
import com.velvonex.mvvm.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The view model of an SDK screen. It holds the title, back button and loading state that the
 * shared head layout binds, and asks its screen (BaseActivity or BaseFragment) for dialogs,
 * navigation and closing through UI events.
 */
public class BaseViewModel extends AndroidViewModel implements DefaultLifecycleObserver {

    public final ObservableField<String> titleText = new ObservableField<>("");
    /**
     * The values are View constants, so the layout can bind them straight to visibility.
     */
    public final ObservableInt backVisibilityObservable = new ObservableInt(View.VISIBLE);
    /**
     * Starts as GONE; no method in this class changes it.
     */
    public final ObservableInt loadViewVisibleObservable = new ObservableInt(View.GONE);
    /**
     * The lambda calls onBack at click time, so an overridden onBack is the one that runs.
     */
    public BindingCommand backOnClickCommand = new BindingCommand(() -> onBack());

    private final UIChangeLiveData uc = new UIChangeLiveData();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public BaseViewModel(@NonNull Application application, int titleResId) {
        super(application);
        // titleResId must name a string resource; otherwise getString throws.
        titleText.set(application.getString(titleResId));
    }

    public UIChangeLiveData getUC() {
        return uc;
    }

    /**
     * The head's back button; closes the screen unless a screen does more.
     */
    public void onBack() {
        finish();
    }

    public void dismissDialog() {
        send(uc.dismissDialogEvent, null);
    }

    public void finish() {
        send(uc.finishEvent, null);
    }

    public void finishNoAnim() {
        send(uc.finishNoAnimEvent, null);
    }

    public void setBackVisibility(boolean visible) {
        backVisibilityObservable.set(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleText.set(title);
    }

    public void showDialog(int resId) {
        // The text is resolved here so the screen receives it ready to show.
        send(uc.showDialogEvent, getApplication().getString(resId));
    }

    public void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put(ParameterField.CLASS, clz);
        // A null bundle is stored as null, and the screen then starts without extras.
        params.put(ParameterField.BUNDLE, bundle);
        send(uc.startActivityEvent, params);
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put(ParameterField.CANONICAL_NAME, canonicalName);
        params.put(ParameterField.BUNDLE, bundle);
        send(uc.startContainerActivityEvent, params);
    }

    private <T> void send(SingleLiveEvent<T> event, T value) {
        // LiveData's setValue must run on the main thread, so calls from other threads use
        // postValue to hand the value over.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.setValue(value);
        } else {
            event.postValue(value);
        }
    }

    /**
     * What the screen does on the model's behalf.
     */
    public static final class UIChangeLiveData {
        public final SingleLiveEvent<String> showDialogEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> dismissDialogEvent = new SingleLiveEvent<>();
        /**
         * Map keys are the ParameterField names.
         */
        public final SingleLiveEvent<Map<String, Object>> startActivityEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Map<String, Object>> startContainerActivityEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> finishNoAnimEvent = new SingleLiveEvent<>();
    }

    /**
     * These are the keys of the maps sent through startActivityEvent and
     * startContainerActivityEvent; the screens read them back by the same names.
     */
    public static final class ParameterField {
        public static final String CLASS = "CLASS";
        public static final String CANONICAL_NAME = "CANONICAL_NAME";
        public static final String BUNDLE = "BUNDLE";
    }
}
