/*
 * Declares the screen's seven view references, one of them the included head bar's binding, plus
 * the OfficialLoginViewModel variable. JhOfficialLoginActivityBindingImpl hands the views to the
 * constructor in this parameter order and implements setViewModel.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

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

  /**
   * This field holds a binding object rather than a View. The implementation gives it this
   * screen's view model whenever the model changes.
   */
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

  /**
   * The implementation stores the model and flags every model-driven view for rewriting. The text
   * watchers are not reinstalled, because they read the current model when they fire.
   */
  public abstract void setViewModel(@Nullable OfficialLoginViewModel viewModel) ;

}
