/*
 * Builds the login picker. buildItems turns the configured method names into LoginItemViewModel
 * items and hands them to the view model, and the grid's span is set from the count the view model
 * posts back. Guest, email and phone are built in; any other name must match a ThirdLoginType
 * label and have its module present. Back is swallowed unless the view model ends up with no item
 * at all.
 */
package com.velvonex.sdk.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvonex.mvvm.base.BaseActivity;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.BR;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.core.databinding.JhLoginActivityBinding;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.login.ThirdLoginType;
import com.velvonex.sdk.ui.viewModel.LoginItemViewModel;
import com.velvonex.sdk.ui.viewModel.LoginViewModel;
import com.velvonex.sdk.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The login method picker, opened by LoginUiManager.invokeLoginUI. It offers the methods of the
 * init settings in their order; a third-party method shows only when its module is bundled.
 */
public class LoginActivity extends BaseActivity<JhLoginActivityBinding, LoginViewModel> {
    private static final String TAG = "LoginActivity";
    /**
     * The grid holds the methods after the first three; it never gets more columns than this.
     */
    private static final int GRID_MAX_COLUMNS = 4;

    /**
     * Kept so the span count can change when the item count arrives; until then the span is the
     * maximum.
     */
    private GridLayoutManager gridLayoutManager;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.jh_login_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.jh_login_title));
        // The game waits for a login result, so the picker has no back button.
        viewModel.setBackVisibility(false);
        binding.jhLoginList.setLayoutManager(new LinearLayoutManager(this));
        gridLayoutManager = new GridLayoutManager(this, GRID_MAX_COLUMNS);
        binding.jhLoginGrid.setLayoutManager(gridLayoutManager);
        // Hidden until the view model reports a grid count, so an empty grid never shows.
        binding.jhLoginGrid.setVisibility(View.GONE);
        viewModel.initData(buildItems());
    }

    /**
     * The view model posts the grid's item count once its lists are filled: no items hide the
     * grid, otherwise it gets one column per item up to the maximum.
     */
    @Override
    public void initViewObservable() {
        viewModel.uc.gridViewSingleLiveEvent.observe(this, count -> {
            if (count == null || count <= 0) {
                binding.jhLoginGrid.setVisibility(View.GONE);
                return;
            }
            // Example: 2 grid items give 2 columns, each half the width, and 6 items give 4
            // columns over two rows.
            gridLayoutManager.setSpanCount(Math.min(count, GRID_MAX_COLUMNS));
            binding.jhLoginGrid.setVisibility(View.VISIBLE);
        });
    }

    /**
     * One item per usable method of the settings, in their order. Unknown names and third-party
     * platforms whose module is not bundled are left out.
     */
    private List<LoginItemViewModel> buildItems() {
        List<LoginItemViewModel> items = new ArrayList<>();
        // Entries are read in order and empty ones are skipped. An entry repeated in the settings
        // gives a duplicate item.
        for (String entry : SdkInfo.get().getLoginConfig().getLoginMethods()) {
            if (TextUtils.isEmpty(entry)) {
                continue;
            }
            // Locale.ROOT makes " Google" and "GOOGLE" both match the label "google" whatever the
            // device locale; a blank entry trims to "" and falls to default, where it matches
            // nothing.
            String method = entry.trim().toLowerCase(Locale.ROOT);
            switch (method) {
                case LoginItemViewModel.METHOD_GUEST:
                    // Built-in methods are always added, with a fixed icon and caption.
                    items.add(item(method, null, R.drawable.jh_login_icon_guest, getString(R.string.jh_login_method_guest)));
                    break;
                case LoginItemViewModel.METHOD_EMAIL:
                    items.add(item(method, null, R.drawable.jh_login_icon_email, getString(R.string.jh_login_method_email)));
                    break;
                case LoginItemViewModel.METHOD_PHONE:
                    items.add(item(method, null, R.drawable.jh_login_icon_phone, getString(R.string.jh_login_method_phone)));
                    break;
                default:
                    // A known label whose module is absent is logged and dropped, and so is an
                    // unknown name (type null).
                    ThirdLoginType type = thirdLoginType(method);
                    if (type != null && ThirdLoginManager.get().hasLoginModule(type)) {
                        // Reached only for a matched label, so the string is never empty: "naver"
                        // becomes "Naver" and "vkontakte" becomes "Vkontakte".
                        String platform = method.substring(0, 1).toUpperCase(Locale.ROOT) + method.substring(1);
                        items.add(item(method, type, R.drawable.jh_login_icon_third,
                                getString(R.string.jh_login_method_third, platform)));
                    } else {
                        Log.d(TAG, "buildItems", "skipped, no module in this build", "method", method);
                    }
                    break;
            }
        }
        Log.d(TAG, "buildItems", "count=" + items.size());
        return items;
    }

    private LoginItemViewModel item(String method, ThirdLoginType type, int iconRes, String name) {
        // Loaded with the activity's theme, so themed drawable attributes resolve for this screen.
        Drawable icon = getResources().getDrawable(iconRes, getTheme());
        return new LoginItemViewModel(viewModel, method, type, icon, name);
    }

    /**
     * Linear search over the enum values. It returns null when nothing matches, and buildItems
     * then drops the entry.
     */
    private static ThirdLoginType thirdLoginType(String name) {
        for (ThirdLoginType type : ThirdLoginType.values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Back does nothing while there is a method to pick, since the game waits for a login result.
     * A picker without any method can be closed, so the player is never stuck on it.
     */
    @Override
    public void onBackPressed() {
        if (viewModel.listViewItems.isEmpty() && viewModel.gridViewItems.isEmpty()) {
            super.onBackPressed();
        }
    }
}
