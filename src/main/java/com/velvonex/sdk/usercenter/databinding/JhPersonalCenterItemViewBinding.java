/*
 * Holds one personal-centre row's icon and title views and its item view model; a subclass fills
 * the fields and implements setViewModel.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.usercenter.viewModel.PersonalCenterItemViewModel;

/**
 * Binding for R.layout.jh_personal_center_item_view: one row of the personal centre.
 */
public abstract class JhPersonalCenterItemViewBinding extends ViewDataBinding {

// views

  public final ImageView jhItemIcon;

  public final TextView jhItemTitle;

// variables

  @Bindable
  protected PersonalCenterItemViewModel mViewModel;



  /**
   * Stores the two views as given; the count tells the base class how many observed fields the
   * subclass tracks, which is zero for this row.
   */
  protected JhPersonalCenterItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView jhItemIcon, TextView jhItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhItemIcon = jhItemIcon;
    this.jhItemTitle = jhItemTitle;

  }

  public abstract void setViewModel(@Nullable PersonalCenterItemViewModel viewModel) ;

}
