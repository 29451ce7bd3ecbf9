/*
 * Generic tip dialog configured through the nested Builder, whose build() passes itself to the
 * constructor. initVariable looks up the views and applies the Builder's texts and visibility
 * flags. initListener attaches click handlers to those views, so initVariable must run first.
 * Every way of closing reports through the Builder's optional ApiCallBack: 344 for either confirm
 * button, 345 for cancel or back. The "no more tip" toggle is kept in noMoreTip and written to
 * preferences only when the two-button confirm is pressed.
 */
package com.velvonex.sdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.ui.dialog.base.BaseDialog;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;
import com.velvonex.sdk.utils.SPUtil;

/**
 * 通用提示弹窗
 */
public class NormalTipDialog extends BaseDialog implements View.OnClickListener {
    private VelvoNexTextView mConfirm;
    private VelvoNexTextView mCancel;
    private VelvoNexTextView mOneConfirmBtn;

    /**
     * Starts false and flips on each tap of the no-more-tip view; it is saved only on the
     * two-button confirm.
     */
    private boolean noMoreTip;
    private final Context mContext;
    private final Builder builder;
    private TextView mNoMoreTip;

    public NormalTipDialog(Builder builder) {
        super(builder.context);
        this.mContext = builder.context;
        this.builder = builder;
        setContentView(R.layout.jh_normal_tip_dialog);
    }

    /**
     * Draws an unfilled 35px circle with a grey 3px stroke as the toggle's left icon (unchecked
     * look). setBounds is required because setCompoundDrawables uses the drawable's existing
     * bounds rather than measuring it.
     */
    private void setDefaultDrawable() {
        GradientDrawable gDrawable = new GradientDrawable();
        gDrawable.setShape(GradientDrawable.OVAL);
        gDrawable.setStroke(3, Color.parseColor("#ffcccccc"));
        gDrawable.setSize(35, 35);
        gDrawable.setBounds(0, 0, gDrawable.getMinimumWidth(), gDrawable.getMinimumHeight());
        mNoMoreTip.setCompoundDrawables(gDrawable, null, null, null);
    }

    /**
     * Same circle filled with the SDK main colour, marking the toggle as checked. getMainColor
     * must return a string Color.parseColor accepts, or this throws.
     */
    private void setPressDrawable() {
        GradientDrawable gDrawable = new GradientDrawable();
        gDrawable.setShape(GradientDrawable.OVAL);
        gDrawable.setColor(Color.parseColor(SdkInfo.get().getMainColor()));
        gDrawable.setStroke(3, Color.parseColor("#ffcccccc"));
        gDrawable.setSize(35, 35);
        gDrawable.setBounds(0, 0, gDrawable.getMinimumWidth(), gDrawable.getMinimumHeight());
        mNoMoreTip.setCompoundDrawables(gDrawable, null, null, null);
    }

    @Override
    public void initListener() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mNoMoreTip.setOnClickListener(this);
        mOneConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        RelativeLayout mTwoBtn = findViewById(R.id.jh_two_btn_layout);
        mOneConfirmBtn = findViewById(R.id.jh_one_button_confirm);
        mNoMoreTip = findViewById(R.id.jh_no_more_tip);
        RelativeLayout mNoMoreTipLayout = findViewById(R.id.jh_no_more_tip_layout);
        TextView mContentText = findViewById(R.id.jh_tip_text);
        mConfirm = findViewById(R.id.jh_confirm);
        mCancel = findViewById(R.id.jh_cancel);
        // Unset resource ids are null in the Builder, so the null check comes first; ids of 0 or
        // less are ignored. A non-empty content string is applied after the resource and wins,
        // e.g. contentResId plus content("Hi") shows "Hi".
        if (builder.contentResId != null && builder.contentResId > 0) {
            mContentText.setText(mContext.getText(builder.contentResId));
        }

        if (!TextUtils.isEmpty(builder.content)) {
            mContentText.setText(builder.content);
        }
        if (builder.confirmResId != null && builder.confirmResId > 0) {
            mConfirm.setText(mContext.getText(builder.confirmResId));
        }
        if (builder.cancelResId != null && builder.cancelResId > 0) {
            mCancel.setText(mContext.getText(builder.cancelResId));
        }
        // showOneBtn makes the layouts mutually exclusive: the single confirm button shows and the
        // two-button row hides, or the reverse.
        mNoMoreTipLayout.setVisibility(builder.showMoreTip ? View.VISIBLE : View.GONE);
        mTwoBtn.setVisibility(builder.showOneBtn ? View.GONE : View.VISIBLE);
        mOneConfirmBtn.setVisibility(builder.showOneBtn ? View.VISIBLE : View.GONE);
        // Starts with the unchecked icon to match noMoreTip being false.
        setDefaultDrawable();
    }

    /**
     * Back behaves like cancel: dismiss, then report 345.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        if (builder.apiCallBack != null) {
            builder.apiCallBack.onFinished(345, "");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jh_confirm) {
            dismiss();
            // Writes the current toggle even when it is false, so confirming without ticking
            // overwrites an earlier true.
            SPUtil.putBoolean("no_more_tip", noMoreTip);
            if (builder.apiCallBack != null) {
                builder.apiCallBack.onFinished(344, "");
            }
        } else if (view.getId() == R.id.jh_cancel) {
            dismiss();
            if (builder.apiCallBack != null) {
                builder.apiCallBack.onFinished(345, "");
            }
        } else if (view.getId() == R.id.jh_no_more_tip) {
            noMoreTip = !noMoreTip;
            if (noMoreTip) {
                setPressDrawable();
            } else {
                setDefaultDrawable();
            }
        } else if (view.getId() == R.id.jh_one_button_confirm) {
            // The single-button confirm reports 344 like the two-button confirm, but does not save
            // the no-more-tip choice.
            dismiss();
            if (builder.apiCallBack != null) {
                builder.apiCallBack.onFinished(344, "");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key dismisses, reports 345 and returns false. Every other key returns true, so
        // it is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            if (builder.apiCallBack != null) {
                builder.apiCallBack.onFinished(345, "");
            }
            return false;
        }
        return true;

    }

    @Override
    public void show() {
        focusNotAle();
        super.show();
        clearFocusNotAle();
    }

    /**
     * Only context is required. Resource ids stay null and the two show flags stay false unless
     * their setters are called, and those flags can only be switched on.
     */
    public static class Builder {
        private Context context;
        private ApiCallBack<String> apiCallBack;
        private boolean showMoreTip;
        private boolean showOneBtn;
        /**
         * Boxed Integer so an id that was never set (null) can be told apart from one that was
         * set.
         */
        private Integer contentResId;
        private Integer confirmResId;
        private Integer cancelResId;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder apiCallBack(ApiCallBack<String> apiCallBack) {
            this.apiCallBack = apiCallBack;
            return this;
        }

        public NormalTipDialog build() {
            return new NormalTipDialog(this);
        }

        public Builder cancelResId(int cancelResId) {
            this.cancelResId = cancelResId;
            return this;
        }

        public Builder confirmResId(int confirmResId) {
            this.confirmResId = confirmResId;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder contentResId(int contentResId) {
            this.contentResId = contentResId;
            return this;
        }

        public Builder showMoreTip() {
            showMoreTip = true;
            return this;
        }

        public Builder showOneBtn() {
            showOneBtn = true;
            return this;
        }
    }
}
