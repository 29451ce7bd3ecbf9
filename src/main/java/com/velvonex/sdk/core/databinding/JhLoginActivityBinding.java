package com.velvonex.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.viewModel.LoginViewModel;

/**
 * Binding for R.layout.jh_login_activity, the login method picker: the head bar and two
 * lists of LoginItemViewModel rows (the first three methods in the list, the rest in the
 * grid), each adapted by bindingcollectionadapter2 from the view model's item bindings.
 */
public abstract class JhLoginActivityBinding extends ViewDataBinding {

// views

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final RecyclerView jhLoginGrid;

  public final RecyclerView jhLoginList;

// variables

  @Bindable
  protected LoginViewModel mViewModel;



  protected JhLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, JhPersonalCenterHeadViewBinding jhHeadLayout, RecyclerView jhLoginGrid, RecyclerView jhLoginList) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhHeadLayout = jhHeadLayout;
    this.jhLoginGrid = jhLoginGrid;
    this.jhLoginList = jhLoginList;

  }

  @NonNull
   public static JhLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhLoginActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhLoginActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhLoginActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_login_activity, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhLoginActivityBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhLoginActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_login_activity, null, false, bindingComponent);
  }


  @NonNull
   public static JhLoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhLoginActivityBinding bind(@NonNull View view, Object bindingComponent) {
    // The view must have been inflated from jh_login_activity.
    return (JhLoginActivityBinding) bind(bindingComponent, view, R.layout.jh_login_activity);
  }

  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel) ;

}
