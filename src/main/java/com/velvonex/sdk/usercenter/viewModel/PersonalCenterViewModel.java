package com.velvonex.sdk.usercenter.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;
import com.velvonex.sdk.usercenter.BR;
import com.velvonex.sdk.usercenter.R;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The personal centre: the rows PersonalCenterActivity builds from the server's list. Rows that
 * need a confirmation first (switch account, delete account) only raise an event here, and the
 * activity asks.
 */
public class PersonalCenterViewModel extends BaseViewModel {

    public ItemBinding<PersonalCenterItemViewModel> recyclerViewBinding = ItemBinding.of(BR.viewModel, R.layout.jh_personal_center_item_view);
    public ObservableList<PersonalCenterItemViewModel> recyclerViewItems = new ObservableArrayList<>();
    public UIChangeObservable uc = new UIChangeObservable();

    public PersonalCenterViewModel(@NonNull Application application) {
        super(application, R.string.jh_personal);
    }

    public static class UIChangeObservable {
        // 注销账号
        public SingleLiveEvent<Boolean> accountDeleteEvent = new SingleLiveEvent<>();
        // 切换账号
        public SingleLiveEvent<Boolean> accountSwitchEvent = new SingleLiveEvent<>();
    }
}
