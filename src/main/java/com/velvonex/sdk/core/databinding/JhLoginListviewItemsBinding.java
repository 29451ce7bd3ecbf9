/*
 * Declares the row's container, icon and name views plus the LoginItemViewModel variable. The
 * generated JhLoginListviewItemsBindingImpl fills the views in through the constructor and
 * supplies setViewModel.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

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

  /**
   * Implementations record the model, flag it dirty and request a rebind. Passing null empties the
   * row's icon and text on the next pass.
   */
  public abstract void setViewModel(@Nullable LoginItemViewModel viewModel) ;

}
