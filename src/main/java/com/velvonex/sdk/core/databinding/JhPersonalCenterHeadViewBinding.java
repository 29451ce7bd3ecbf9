package com.velvonex.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.sdk.core.R;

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



  protected JhPersonalCenterHeadViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView jhHeadBack, TextView jhHeadTitle) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhHeadBack = jhHeadBack;
    this.jhHeadTitle = jhHeadTitle;

  }

  @NonNull
   public static JhPersonalCenterHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhPersonalCenterHeadViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhPersonalCenterHeadViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The cast holds only because the layout id passed here belongs to this binding class.
    return (JhPersonalCenterHeadViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_personal_center_head_view, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhPersonalCenterHeadViewBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhPersonalCenterHeadViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_personal_center_head_view, null, false, bindingComponent);
  }


  @NonNull
   public static JhPersonalCenterHeadViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhPersonalCenterHeadViewBinding bind(@NonNull View view, Object bindingComponent) {
    // The view must have been inflated from jh_personal_center_head_view.
    return (JhPersonalCenterHeadViewBinding) bind(bindingComponent, view, R.layout.jh_personal_center_head_view);
  }

  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The implementation marks the view model dirty and schedules a rebind. A null value is
   * accepted.
   */
  public abstract void setViewModel(@Nullable BaseViewModel viewModel) ;

}
