/*
 * Declares the head bar's binding surface: the back image and title text as public final views,
 * and a BaseViewModel variable that a subclass reads when it rebinds. Callers inflate through the
 * implementation and then hand it a view model with setViewModel; the view fields never change
 * after construction.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.mvvm.base.BaseViewModel;

/**
 * Binding for R.layout.jh_personal_center_head_view, the head bar (back button and title) shared
 * by the SDK screens. Every view field is final and is assigned once, in the constructor, from the
 * inflated layout.
 */
public abstract class JhPersonalCenterHeadViewBinding extends ViewDataBinding {

// views

  public final ImageView jhHeadBack;

  public final TextView jhHeadTitle;

// variables

  /**
   * Typed as BaseViewModel because including screens live in other modules: the bar binds only
   * the title, back visibility and back command that every view model has.
   */
  @Bindable
  protected BaseViewModel mViewModel;



  /**
   * The local field count is passed on to ViewDataBinding, which sizes its table of observed
   * values by it; the implementation passes 2.
   */
  protected JhPersonalCenterHeadViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView jhHeadBack, TextView jhHeadTitle) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhHeadBack = jhHeadBack;
    this.jhHeadTitle = jhHeadTitle;

  }

  /**
   * The implementation marks the view model dirty and schedules a rebind. A null value is
   * accepted.
   */
  public abstract void setViewModel(@Nullable BaseViewModel viewModel) ;

}
