/*
 * Declares the phone login screen's binding surface: its views as public final fields and a
 * PhoneLoginViewModel variable for the subclass to bind.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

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

  /**
   * A binding, not a view: its root is the included bar, and it keeps its own view model and dirty
   * state.
   */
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

  /**
   * Besides this screen's views, the implementation forwards the same view model to jhHeadLayout
   * on its next rebind.
   */
  public abstract void setViewModel(@Nullable PhoneLoginViewModel viewModel) ;

}
