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
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterItemViewModel;

/**
 * Binding for R.layout.jh_personal_center_item_view: one row of the personal centre.
 */
public abstract class JhPersonalCenterItemViewBinding extends ViewDataBinding {

// views

  public final ImageView jhItemIcon;

  public final TextView jhItemTitle;

// variables

  @Bindable
  protected PersonalCenterItemViewModel mViewModel;



  protected JhPersonalCenterItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView jhItemIcon, TextView jhItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhItemIcon = jhItemIcon;
    this.jhItemTitle = jhItemTitle;

  }

  @NonNull
   public static JhPersonalCenterItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhPersonalCenterItemViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhPersonalCenterItemViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhPersonalCenterItemViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_personal_center_item_view, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhPersonalCenterItemViewBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhPersonalCenterItemViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_personal_center_item_view, null, false, bindingComponent);
  }


  @NonNull
   public static JhPersonalCenterItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhPersonalCenterItemViewBinding bind(@NonNull View view, Object bindingComponent) {
    return (JhPersonalCenterItemViewBinding) bind(bindingComponent, view, R.layout.jh_personal_center_item_view);
  }

  public PersonalCenterItemViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable PersonalCenterItemViewModel viewModel) ;

}
