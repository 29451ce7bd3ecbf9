/*
 * Holds one bind-list row's icon, status and title views and its item view model; a subclass fills
 * the fields and implements setViewModel to store the model and queue a rebind.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel;

/**
 * Binding for R.layout.jh_personal_center_bind_item_view: one row of the bind list.
 */
public abstract class JhPersonalCenterBindItemViewBinding extends ViewDataBinding {

// views

  public final ImageView jhBindIcon;

  public final TextView jhBindStatus;

  public final TextView jhBindTitle;

// variables

  @Bindable
  protected PersonalCenterBindItemViewModel mViewModel;



  /**
   * The status comes before the title here, unlike the tag order binding_2 (title) and binding_3
   * (status) that the subclass maps from.
   */
  protected JhPersonalCenterBindItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView jhBindIcon, TextView jhBindStatus, TextView jhBindTitle) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhBindIcon = jhBindIcon;
    this.jhBindStatus = jhBindStatus;
    this.jhBindTitle = jhBindTitle;

  }

  public abstract void setViewModel(@Nullable PersonalCenterBindItemViewModel viewModel) ;

}
