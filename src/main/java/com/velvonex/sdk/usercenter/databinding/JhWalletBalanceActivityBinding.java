/*
 * Holds typed references to the views of the wallet balance layout and to the bound
 * WalletBalanceModel, and offers static factories that inflate that layout or bind an already
 * inflated view through the data binding runtime. The overloads without a component pass
 * DataBindingUtil's default component to the forms that take one. Those forms call inflateInternal
 * or bind with this layout resource and cast the result. The concrete binding fills the final
 * fields through the protected constructor and implements setViewModel.
 */
package com.velvonex.sdk.usercenter.databinding;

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

import com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.viewModel.WalletBalanceModel;

public abstract class JhWalletBalanceActivityBinding extends ViewDataBinding {

// views

  public final TextView jhBalance;

  public final ImageView jhBalanceImg;

  public final TextView jhBalanceTip;

  public final TextView jhBalanceTip1;

  public final TextView jhBalanceTip2;

  public final TextView jhBalanceTip3;

  /**
   * A nested binding for an included layout rather than a view; the included views are reached
   * through it.
   */
  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final LinearLayout jhRoot;

  public final TextView jhUserName;

  public final ImageView jhVipLogo;

// variables

  @Bindable
  protected WalletBalanceModel mViewModel;



  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields with it;
   * onFieldChange in the subclass indexes that table.
   */
  protected JhWalletBalanceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView jhBalance, ImageView jhBalanceImg, TextView jhBalanceTip, TextView jhBalanceTip1, TextView jhBalanceTip2, TextView jhBalanceTip3, JhPersonalCenterHeadViewBinding jhHeadLayout, LinearLayout jhRoot, TextView jhUserName, ImageView jhVipLogo) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhBalance = jhBalance;
    this.jhBalanceImg = jhBalanceImg;
    this.jhBalanceTip = jhBalanceTip;
    this.jhBalanceTip1 = jhBalanceTip1;
    this.jhBalanceTip2 = jhBalanceTip2;
    this.jhBalanceTip3 = jhBalanceTip3;
    this.jhHeadLayout = jhHeadLayout;
    this.jhRoot = jhRoot;
    this.jhUserName = jhUserName;
    this.jhVipLogo = jhVipLogo;

  }

  @NonNull
   public static JhWalletBalanceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, the same as calling the four-argument form
    // with null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhWalletBalanceActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhWalletBalanceActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // inflateInternal inflates this layout and returns the binding that the runtime creates for
    // it, so the cast holds only for this layout resource.
    return (JhWalletBalanceActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_wallet_balance_activity, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhWalletBalanceActivityBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhWalletBalanceActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_wallet_balance_activity, null, false, bindingComponent);
  }


  @NonNull
   public static JhWalletBalanceActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhWalletBalanceActivityBinding bind(@NonNull View view, Object bindingComponent) {
    // For a view already inflated from this layout, so its child views are reused rather than
    // inflated again.
    return (JhWalletBalanceActivityBinding) bind(bindingComponent, view, R.layout.jh_wallet_balance_activity);
  }

  public WalletBalanceModel getViewModel() {
    // Returns what setViewModel last stored, and null before the first call.
    return mViewModel;
  }

  /**
   * The concrete binding stores the model, marks it dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable WalletBalanceModel viewModel) ;

}
