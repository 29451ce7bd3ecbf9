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
 * Binding for R.layout.jh_login_listview_items, one row of the login picker's list: the
 * method's icon and name, the whole row running the item's click command.
 */
public abstract class JhLoginListviewItemsBinding extends ViewDataBinding {

// views

  public final LinearLayout jhLoginItem;

  public final ImageView jhLoginItemIcon;

  public final TextView jhLoginItemName;

// variables

  @Bindable
  protected LoginItemViewModel mViewModel;



  protected JhLoginListviewItemsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout jhLoginItem, ImageView jhLoginItemIcon, TextView jhLoginItemName) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhLoginItem = jhLoginItem;
    this.jhLoginItemIcon = jhLoginItemIcon;
    this.jhLoginItemName = jhLoginItemName;

  }

  @NonNull
   public static JhLoginListviewItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhLoginListviewItemsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhLoginListviewItemsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhLoginListviewItemsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_login_listview_items, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhLoginListviewItemsBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhLoginListviewItemsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_login_listview_items, null, false, bindingComponent);
  }


  @NonNull
   public static JhLoginListviewItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhLoginListviewItemsBinding bind(@NonNull View view, Object bindingComponent) {
    // The view must have been inflated from jh_login_listview_items.
    return (JhLoginListviewItemsBinding) bind(bindingComponent, view, R.layout.jh_login_listview_items);
  }

  public LoginItemViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable LoginItemViewModel viewModel) ;

}
