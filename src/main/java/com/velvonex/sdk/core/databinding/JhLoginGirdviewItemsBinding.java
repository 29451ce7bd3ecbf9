package com.velvonex.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.viewModel.LoginItemViewModel;

/**
 * Binding for R.layout.jh_login_girdview_items (the spelling of the layout name), one cell
 * of the login picker's grid: icon above name, the whole cell running the item's click
 * command.
 */
public abstract class JhLoginGirdviewItemsBinding extends ViewDataBinding {

// views

  public final LinearLayout jhLoginGridItem;

  public final ImageView jhLoginGridItemIcon;

  public final TextView jhLoginGridItemName;

// variables

  @Bindable
  protected LoginItemViewModel mViewModel;



  protected JhLoginGirdviewItemsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout jhLoginGridItem, ImageView jhLoginGridItemIcon, TextView jhLoginGridItemName) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhLoginGridItem = jhLoginGridItem;
    this.jhLoginGridItemIcon = jhLoginGridItemIcon;
    this.jhLoginGridItemName = jhLoginGridItemName;

  }

  @NonNull
   public static JhLoginGirdviewItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhLoginGirdviewItemsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhLoginGirdviewItemsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhLoginGirdviewItemsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_login_girdview_items, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhLoginGirdviewItemsBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhLoginGirdviewItemsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_login_girdview_items, null, false, bindingComponent);
  }


  @NonNull
   public static JhLoginGirdviewItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhLoginGirdviewItemsBinding bind(@NonNull View view, Object bindingComponent) {
    // The view must have been inflated from jh_login_girdview_items.
    return (JhLoginGirdviewItemsBinding) bind(bindingComponent, view, R.layout.jh_login_girdview_items);
  }

  public LoginItemViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable LoginItemViewModel viewModel) ;

}
