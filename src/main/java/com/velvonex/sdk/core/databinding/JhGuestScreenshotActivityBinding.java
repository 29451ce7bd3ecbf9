/*
 * Declares the views of the guest screenshot screen and the AccountScreenShotViewModel they show,
 * and leaves all binding work to JhGuestScreenshotActivityBindingImpl. That subclass finds the
 * views, hands them to the protected constructor, and implements setViewModel to store the model
 * in mViewModel and schedule a rebind.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.ui.viewModel.AccountScreenShotViewModel;

/**
 * Binding for R.layout.jh_guest_screenshot_activity, the new guest's account screen: the
 * generated name and password inside the area that is captured, and the two actions.
 * The head bar is the included jh_personal_center_head_view, bound to the same view model.
 */
public abstract class JhGuestScreenshotActivityBinding extends ViewDataBinding {

// views

  public final TextView jhGuestPassword;

  public final Button jhGuestSetPassword;

  public final TextView jhGuestUserName;

  /**
   * This is a binding, not a view: its view model and lifecycle owner are set from this binding,
   * and its pending bindings run inside this binding's pass.
   */
  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  /**
   * The part of the screen that is saved as the picture: it holds the name and password.
   */
  public final LinearLayout jhScreenShotsArea;

  public final Button jhShotAndEnter;

// variables

  @Bindable
  protected AccountScreenShotViewModel mViewModel;



  /**
   * The subclass passes views it has already found and cast, and the final fields keep them for
   * the binding's whole life.
   */
  protected JhGuestScreenshotActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView jhGuestPassword, Button jhGuestSetPassword, TextView jhGuestUserName, JhPersonalCenterHeadViewBinding jhHeadLayout, LinearLayout jhScreenShotsArea, Button jhShotAndEnter) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhGuestPassword = jhGuestPassword;
    this.jhGuestSetPassword = jhGuestSetPassword;
    this.jhGuestUserName = jhGuestUserName;
    this.jhHeadLayout = jhHeadLayout;
    this.jhScreenShotsArea = jhScreenShotsArea;
    this.jhShotAndEnter = jhShotAndEnter;

  }

  public abstract void setViewModel(@Nullable AccountScreenShotViewModel viewModel) ;

}
