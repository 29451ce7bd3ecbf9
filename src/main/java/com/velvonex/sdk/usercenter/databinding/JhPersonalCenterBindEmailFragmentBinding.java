/*
 * Holds the email binding screen's views and its PersonalCenterBindEmailViewModel variable;
 * JhPersonalCenterBindEmailFragmentBindingImpl fills them and writes typed text back to the model.
 * jhBindLayout and jhBindSuccessLayout take their visibility from separate model values, so the
 * model decides which one shows. jhBoundEmail shows the same email text as the jhEmail input.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindEmailViewModel;

/**
 * Binding for R.layout.jh_personal_center_bind_email_fragment: the email and code inputs with
 * their buttons, and the bound-email view that replaces them once an email is bound.
 */
public abstract class JhPersonalCenterBindEmailFragmentBinding extends ViewDataBinding {

// views

  public final LinearLayout jhBindLayout;

  public final LinearLayout jhBindSuccessLayout;

  public final TextView jhBoundEmail;

  public final EditText jhCode;

  public final EditText jhEmail;

  public final TextView jhGetCode;

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final TextView jhProblemTip;

  public final TextView jhSubmit;

// variables

  @Bindable
  protected PersonalCenterBindEmailViewModel mViewModel;



  /**
   * The views arrive already found and cast by the subclass; this constructor only stores them.
   */
  protected JhPersonalCenterBindEmailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout jhBindLayout, LinearLayout jhBindSuccessLayout, TextView jhBoundEmail, EditText jhCode, EditText jhEmail, TextView jhGetCode, JhPersonalCenterHeadViewBinding jhHeadLayout, TextView jhProblemTip, TextView jhSubmit) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhBindLayout = jhBindLayout;
    this.jhBindSuccessLayout = jhBindSuccessLayout;
    this.jhBoundEmail = jhBoundEmail;
    this.jhCode = jhCode;
    this.jhEmail = jhEmail;
    this.jhGetCode = jhGetCode;
    this.jhHeadLayout = jhHeadLayout;
    this.jhProblemTip = jhProblemTip;
    this.jhSubmit = jhSubmit;

  }

  /**
   * The implementation stores the model, marks every expression dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable PersonalCenterBindEmailViewModel viewModel) ;

}
