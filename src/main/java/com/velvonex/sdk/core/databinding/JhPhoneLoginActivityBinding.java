package com.velvonex.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.viewModel.PhoneLoginViewModel;

/**
 * Binding for R.layout.jh_phone_login_activity, the phone login screen: number and SMS code
 * typed two-way into the view model, and its commands on the buttons.
 * The head bar is the included jh_personal_center_head_view, bound to the same view model.
 */
public abstract class JhPhoneLoginActivityBinding extends ViewDataBinding {

// views

  public final EditText jhCodeInput;

  public final Button jhGetCode;

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final EditText jhPhoneInput;

  public final Button jhPhoneLoginBtn;

// variables

  @Bindable
  protected PhoneLoginViewModel mViewModel;



  protected JhPhoneLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText jhCodeInput, Button jhGetCode, JhPersonalCenterHeadViewBinding jhHeadLayout, EditText jhPhoneInput, Button jhPhoneLoginBtn) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhCodeInput = jhCodeInput;
    this.jhGetCode = jhGetCode;
    this.jhHeadLayout = jhHeadLayout;
    this.jhPhoneInput = jhPhoneInput;
    this.jhPhoneLoginBtn = jhPhoneLoginBtn;

  }

  @NonNull
   public static JhPhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhPhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhPhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhPhoneLoginActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_phone_login_activity, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhPhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhPhoneLoginActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_phone_login_activity, null, false, bindingComponent);
  }


  @NonNull
   public static JhPhoneLoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhPhoneLoginActivityBinding bind(@NonNull View view, Object bindingComponent) {
    // The view must have been inflated from jh_phone_login_activity.
    return (JhPhoneLoginActivityBinding) bind(bindingComponent, view, R.layout.jh_phone_login_activity);
  }

  public PhoneLoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable PhoneLoginViewModel viewModel) ;

}
