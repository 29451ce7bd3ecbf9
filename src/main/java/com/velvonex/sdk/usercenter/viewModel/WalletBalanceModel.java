/*
 * Leaves back handling to the view: the back button is hidden at construction, and onBack only
 * fires backEvent, so whatever observes uc decides what back does.
 */
package com.velvonex.sdk.usercenter.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;

public class WalletBalanceModel extends BaseViewModel {

    public UIChangeObservable uc = new UIChangeObservable();

    public WalletBalanceModel(@NonNull Application application) {
        super(application);
        setBackVisibility(false);
    }

    public static class UIChangeObservable {
        // 返回事件
        public SingleLiveEvent<Object> backEvent = new SingleLiveEvent<>();
    }

    @Override
    public void onBack() {
        uc.backEvent.call();
    }
}
