/*
 * Tip dialog shown after a wallet payment, queued through PriorityBaseDialog with priority 4.
 * initVariable fills a formatted message from the PayEntity's currency amount. onClick then
 * dismisses and reports which view was tapped through the ApiCallBack.
 */
package com.velvonex.sdk.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;

public class WalletPayTipDialog extends PriorityBaseDialog implements View.OnClickListener {

    private ImageView mClose;
    private TextView mName;
    private TextView mFeedback;
    private VelvoNexTextView mGood;
    private ApiCallBack<String> apiCallBack;
    private Context mContext;
    private PayEntity payEntity;

    /**
     * apiCallBack must be non-null, since onClick calls it without checking.
     */
    public WalletPayTipDialog(Context context, PayEntity payEntity, ApiCallBack<String> apiCallBack) {
        super(context, 4);
        this.apiCallBack = apiCallBack;
        this.mContext = context;
        this.payEntity = payEntity;
        setContentView(R.layout.jh_wallet_pay_tip_dialog);
    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
        mGood.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        mClose = findViewById(R.id.jh_close);
        mName = findViewById(R.id.jh_name);
        mFeedback = findViewById(R.id.jh_feedback);
        mGood = findViewById(R.id.jh_good);
        // The currency amount string is parsed and divided by 10, e.g. "120" gives 12.0 and is
        // inserted as "12.0". A null or non-numeric amount throws here.
        double wipePrice = Double.parseDouble(payEntity.getCurrencyAmount()) / 10;
        mName.setText(String.format(mContext.getResources().getString(R.string.jh_wallet_pay_tip), wipePrice + ""));

    }

    @Override
    public void onClick(View view) {
        // Close reports 346, good reports 344 and feedback reports 210, each after dismissing.
        if (view.getId() == R.id.jh_close) {
            dismiss();
            apiCallBack.onFinished(346, "");
        }
        if (view.getId() == R.id.jh_good) {
            dismiss();
            apiCallBack.onFinished(344, "");
        } else if (view.getId() == R.id.jh_feedback) {
            dismiss();
            apiCallBack.onFinished(210, "");
        }
    }
}
