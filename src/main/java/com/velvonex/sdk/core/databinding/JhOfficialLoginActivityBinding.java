package com.velvonex.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.viewModel.OfficialLoginViewModel;

/**
 * Binding for R.layout.jh_official_login_activity, the email login screen: email and
 * password typed two-way into the view model, and its commands on the buttons.
 * The head bar is the included jh_personal_center_head_view, bound to the same view model.
 */
public abstract class JhOfficialLoginActivityBinding extends ViewDataBinding {

// views

  public final EditText jhEmailInput;

  public final TextView jhForgetPassword;

  public final TextView jhGoRegister;

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final Button jhLoginBtn;

  public final TextView jhPasswordEye;

  public final EditText jhPasswordInput;

// variables

  @Bindable
  protected OfficialLoginViewModel mViewModel;



  protected JhOfficialLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText jhEmailInput, TextView jhForgetPassword, TextView jhGoRegister, JhPersonalCenterHeadViewBinding jhHeadLayout, Button jhLoginBtn, TextView jhPasswordEye, EditText jhPasswordInput) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhEmailInput = jhEmailInput;
    this.jhForgetPassword = jhForgetPassword;
    this.jhGoRegister = jhGoRegister;
    this.jhHeadLayout = jhHeadLayout;
    this.jhLoginBtn = jhLoginBtn;
    this.jhPasswordEye = jhPasswordEye;
    this.jhPasswordInput = jhPasswordInput;

  }

  @NonNull
   public static JhOfficialLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhOfficialLoginActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhOfficialLoginActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhOfficialLoginActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_official_login_activity, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhOfficialLoginActivityBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhOfficialLoginActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_official_login_activity, null, false, bindingComponent);
  }


  @NonNull
   public static JhOfficialLoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhOfficialLoginActivityBinding bind(@NonNull View view, Object bindingComponent) {
    // The view must have been inflated from jh_official_login_activity.
    return (JhOfficialLoginActivityBinding) bind(bindingComponent, view, R.layout.jh_official_login_activity);
  }

  public OfficialLoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable OfficialLoginViewModel viewModel) ;

}
