package com.velvonex.sdk.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterViewModel;

/**
 * Binding for R.layout.jh_personal_center_activity: the shared head, the list of the personal
 * centre's rows and the loading view.
 */
public abstract class JhPersonalCenterActivityBinding extends ViewDataBinding {

// views

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final LinearLayout jhLoadingView;

  public final RecyclerView jhRecyclerView;

// variables

  @Bindable
  protected PersonalCenterViewModel mViewModel;



  protected JhPersonalCenterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, JhPersonalCenterHeadViewBinding jhHeadLayout, LinearLayout jhLoadingView, RecyclerView jhRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhHeadLayout = jhHeadLayout;
    this.jhLoadingView = jhLoadingView;
    this.jhRecyclerView = jhRecyclerView;

  }

  @NonNull
   public static JhPersonalCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhPersonalCenterActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhPersonalCenterActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhPersonalCenterActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_personal_center_activity, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhPersonalCenterActivityBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhPersonalCenterActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_personal_center_activity, null, false, bindingComponent);
  }


  @NonNull
   public static JhPersonalCenterActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhPersonalCenterActivityBinding bind(@NonNull View view, Object bindingComponent) {
    return (JhPersonalCenterActivityBinding) bind(bindingComponent, view, R.layout.jh_personal_center_activity);
  }

  public PersonalCenterViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable PersonalCenterViewModel viewModel) ;

}
