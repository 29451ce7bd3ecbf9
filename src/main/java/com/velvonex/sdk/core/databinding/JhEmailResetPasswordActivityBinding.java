/*
 * Declares the typed view fields and the view model slot that
 * JhEmailResetPasswordActivityBindingImpl fills and binds, so callers reach the reset screen's
 * views and setViewModel without looking views up by id.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.ui.viewModel.EmailResetPasswordViewModel;

/**
 * Binding for R.layout.jh_email_reset_password_activity, the password reset screen: email,
 * code and new password typed two-way into the view model, and its commands on the buttons.
 * The head bar is the included jh_personal_center_head_view, bound to the same view model.
 */
public abstract class JhEmailResetPasswordActivityBinding extends ViewDataBinding {

// views

  public final EditText jhCodeInput;

  public final EditText jhEmailInput;

  public final Button jhGetCode;

  /**
   * This is the included head layout's binding rather than a View; that layout's views are reached
   * through it.
   */
  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final TextView jhPasswordEye;

  public final EditText jhPasswordInput;

  public final Button jhResetPasswordCommit;

// variables

  @Bindable
  protected EmailResetPasswordViewModel mViewModel;



  /**
   * _localFieldCount is how many observable slots the subclass registers, four for the Impl; each
   * view argument arrives already cast from the bindings array.
   */
  protected JhEmailResetPasswordActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText jhCodeInput, EditText jhEmailInput, Button jhGetCode, JhPersonalCenterHeadViewBinding jhHeadLayout, TextView jhPasswordEye, EditText jhPasswordInput, Button jhResetPasswordCommit) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhCodeInput = jhCodeInput;
    this.jhEmailInput = jhEmailInput;
    this.jhGetCode = jhGetCode;
    this.jhHeadLayout = jhHeadLayout;
    this.jhPasswordEye = jhPasswordEye;
    this.jhPasswordInput = jhPasswordInput;
    this.jhResetPasswordCommit = jhResetPasswordCommit;

  }

  /**
   * Implemented by the Impl, which stores the model, marks it dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable EmailResetPasswordViewModel viewModel) ;

}
