/*
 * Declares the web page screen's binding surface: the nested head bar binding, the web view, and a
 * BaseViewModel variable that the implementation forwards to the head bar.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.sdk.ui.webview.WebViewBase;

/**
 * Binding for R.layout.jh_webview_fragment, a titled web page: the head bar bound to the
 * page's view model and the web view, which the fragment loads itself.
 */
public abstract class JhWebviewFragmentBinding extends ViewDataBinding {

// views

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  /**
   * Found by its id rather than a binding tag; no expression writes to it.
   */
  public final WebViewBase jhWebview;

// variables

  @Bindable
  protected BaseViewModel mViewModel;



  protected JhWebviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, JhPersonalCenterHeadViewBinding jhHeadLayout, WebViewBase jhWebview) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhHeadLayout = jhHeadLayout;
    this.jhWebview = jhWebview;

  }

  /**
   * Any BaseViewModel fits, because the head bar needs nothing more.
   */
  public abstract void setViewModel(@Nullable BaseViewModel viewModel) ;

}
