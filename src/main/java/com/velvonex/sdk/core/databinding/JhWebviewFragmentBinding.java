package com.velvonex.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.webview.WebViewBase;

/**
 * Binding for R.layout.jh_webview_fragment, a titled web page: the head bar bound to the
 * page's view model and the web view, which the fragment loads itself.
 */
public abstract class JhWebviewFragmentBinding extends ViewDataBinding {

// views

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final WebViewBase jhWebview;

// variables

  @Bindable
  protected BaseViewModel mViewModel;



  protected JhWebviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, JhPersonalCenterHeadViewBinding jhHeadLayout, WebViewBase jhWebview) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhHeadLayout = jhHeadLayout;
    this.jhWebview = jhWebview;

  }

  @NonNull
   public static JhWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
   public static JhWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
   public static JhWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (JhWebviewFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_webview_fragment, root, attachToRoot, bindingComponent);
  }


  @Deprecated
  @NonNull
   public static JhWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
    return (JhWebviewFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jh_webview_fragment, null, false, bindingComponent);
  }


  @NonNull
   public static JhWebviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
   public static JhWebviewFragmentBinding bind(@NonNull View view, Object bindingComponent) {
    // The view must have been inflated from jh_webview_fragment.
    return (JhWebviewFragmentBinding) bind(bindingComponent, view, R.layout.jh_webview_fragment);
  }

  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable BaseViewModel viewModel) ;

}
