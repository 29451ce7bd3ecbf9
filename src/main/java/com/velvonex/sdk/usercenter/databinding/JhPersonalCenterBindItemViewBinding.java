package com.velvonex.sdk.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel;

/**
 * Binding for R.layout.jh_personal_center_bind_item_view: one row of the bind list.
 */
public abstract class JhPersonalCenterBindItemViewBinding extends ViewDataBinding {

// views

  public final ImageView jhBindIcon;

  public final TextView jhBindStatus;

  public final TextView jhBindTitle;

// variables

  @Bindable
  protected PersonalCenterBindItemViewModel mViewModel;



  protected JhPersonalCenterBindItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView jhBindIcon, TextView jhBindStatus, TextView jhBindTitle) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhBindIcon = jhBindIcon;
    this.jhBindStatus = jhBindStatus;
    this.jhBindTitle = jhBindTitle;

  }

  @NonNull
   public static JhPersonalCenterBindItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhPersonalCenterBindItemViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhPersonalCenterBindItemViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhPersonalCenterBindItemViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_personal_center_bind_item_view, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhPersonalCenterBindItemViewBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhPersonalCenterBindItemViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_personal_center_bind_item_view, null, false, bindingComponent);
  }


  @NonNull
   public static JhPersonalCenterBindItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhPersonalCenterBindItemViewBinding bind(@NonNull View view, Object bindingComponent) {
    return (JhPersonalCenterBindItemViewBinding) bind(bindingComponent, view, R.layout.jh_personal_center_bind_item_view);
  }

  public PersonalCenterBindItemViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable PersonalCenterBindItemViewModel viewModel) ;

}
