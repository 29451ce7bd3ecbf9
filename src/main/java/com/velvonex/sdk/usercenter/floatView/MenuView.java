/*
 * Floating menu panel content: it inflates its layout, shows the signed-in user's name and VIP
 * badge, and lays the menu entries out in a three-column grid. MenuViewManager creates it once,
 * calls setItems before each show, and is called back to hide it on Back or on the close button.
 * Item taps are debounced, routed by item type to the manager or to a browser, and then reported
 * to the observers.
 */
package com.velvonex.sdk.usercenter.floatView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.ui.widget.MaxHeightRecyclerView;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.adapter.MenuViewItemAdapter;
import com.velvonex.sdk.usercenter.adapter.SpaceItemDecoration;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.DensityUtil;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class MenuView extends RelativeLayout implements MenuViewItemAdapter.OnItemClickListener, View.OnClickListener {

    private ArrayList<UserCenterItem> items;
    private TextView mUerTv;
    private ImageView mVipLogo;
    private MenuViewItemAdapter menuViewItemAdapter;
    /**
     * Time of the last accepted item tap in epoch milliseconds; taps that are dropped leave it
     * unchanged.
     */
    private long lastClickTime = 0L;
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    public MenuView(Context context) {
        super(context);
        // The layout must be inflated into this view before initVariable looks up its children by
        // id.
        LayoutInflater.from(getContext()).inflate(R.layout.jh_menu_view, this);
        initVariable();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of Back reach here; the second hide call does nothing
        // because the manager's shown flag is already cleared. The event still goes on to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            MenuViewManager.getInstance().hide();
        }
        return super.dispatchKeyEvent(event);
    }

    public void initVariable() {
        ImageView mCloseBtn = findViewById(R.id.jh_close);
        mUerTv = findViewById(R.id.jh_user_name);
        mVipLogo = findViewById(R.id.jh_vip_logo);
        MaxHeightRecyclerView mRecyclerView = findViewById(R.id.jh_recycler_view);
        GridLayoutManager manager = new GridLayoutManager(AppManager.getIns().getContext(), 3);
        mRecyclerView.setLayoutManager(manager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(3, DensityUtil.dip2px(30), DensityUtil.dip2px(5), false);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        // The adapter starts with whatever the field holds at construction; the list to display
        // arrives later through setItems.
        menuViewItemAdapter = new MenuViewItemAdapter(items);
        menuViewItemAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(menuViewItemAdapter);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jh_close) {
            MenuViewManager.getInstance().hide();
        }

    }

    @Override
    public void onItemClick(UserCenterItem item) {
        // Taps are ignored while no user is signed in.
        if (UserManager.newInstance().getUser() == null) {
            return;
        }
        // Debounce example: after a tap accepted at 5000 ms, one at 5600 ms is dropped (600 <
        // 1000) and one at 6100 ms is accepted.
        if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int type = item.getType();
        // Types 1 and 2 open in-app screens through the manager, 3 and 5 open the link in a
        // browser, and 4 opens it with login; other types do nothing here but are still reported
        // below.
        switch (type) {
            case 1:
            case 2:
                MenuViewManager.getInstance().menuOpenUserCenter(item);
                break;
            case 3:
                ApkInfo.gotoBrowser(item.getJumpLink());
                break;
            case 4:
                ApkInfo.gotoBrowserAndLogin(item.getJumpLink());
                break;
            case 5:
                ApkInfo.gotoBrowser(item.getJumpLink());
                break;
            default:
                break;
        }
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onMenuClick(item));
    }

    /**
     * Needs a signed-in user, since the name is read from getUser() without a null check; the
     * manager calls this just before adding the view to its window.
     */
    public void setItems(ArrayList<UserCenterItem> items) {
        this.items = items;
        mVipLogo.setVisibility(UserManager.newInstance().isVip() ? View.VISIBLE : View.GONE);
        mUerTv.setText(
                String.format(AppManager.getIns().getContext().getResources().getString(R.string.jh_menu_account), UserManager
                        .newInstance().getUser().getUserName()));
        menuViewItemAdapter.setItems(items);

    }

}
