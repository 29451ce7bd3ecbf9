/*
 * Hosts one web page: it reads its title and address from the fragment arguments and sets the
 * title on the view model. It then loads the address into the bound WebView and stops the load
 * when the view goes away.
 */
package com.velvonex.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.velvonex.mvvm.base.BaseFragment;
import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.core.databinding.JhWebviewFragmentBinding;
import com.velvonex.sdk.utils.Log;

/**
 * A titled web page hosted by ContainerActivity (LoginUiManager.openWebViewFragment): the
 * arguments "title" and "url" give the head's title and the page to load. The head's back closes
 * the container.
 */
public class WebViewFragment extends BaseFragment<JhWebviewFragmentBinding, BaseViewModel> {
    private static final String TAG = "WebViewFragment";

    private String title;
    private String url;

    /**
     * ContainerActivity creates the fragment from its class name, so it needs this constructor.
     */
    public WebViewFragment() {
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.jh_webview_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        // Without arguments both stay null; initData then shows an empty title and loads nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            url = arguments.getString("url");
        }
    }

    @Override
    public void initData() {
        // A null title becomes an empty one.
        viewModel.setTitle(title == null ? "" : title);
        // A null or empty address is logged and leaves the page blank.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "initData", "no url to load", "title", title);
            return;
        }
        binding.jhWebview.loadUrl(url);
    }

    /**
     * Stops the page with its view, so nothing keeps loading for a closed screen.
     */
    @Override
    public void onDestroyView() {
        if (binding != null) {
            // Runs before super, while the binding still holds the WebView.
            binding.jhWebview.stopLoading();
        }
        super.onDestroyView();
    }
}
