/*
 * Declares the cell's three view references and its one bindable LoginItemViewModel variable. The
 * generated JhLoginGirdviewItemsBindingImpl passes the views into the constructor after mapping
 * the layout, and implements setViewModel.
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

  /**
   * The implementation stores the model, flags it dirty and requests a rebind. A null model blanks
   * the icon and name on the next pass.
   */
  public abstract void setViewModel(@Nullable LoginItemViewModel viewModel) ;

}
