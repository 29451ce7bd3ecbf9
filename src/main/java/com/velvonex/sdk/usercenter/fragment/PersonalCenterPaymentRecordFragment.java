/*
 * Finds the payment-record address in the server's personal-centre list, taking the first
 * "rechargeCenter" entry that has a jump link, and shows it as a web page.
 */
package com.velvonex.sdk.usercenter.fragment;

import android.text.TextUtils;

import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.utils.Log;

/**
 * 充值记录: the player's payment records, a server page. Its address is the jump link of the
 * "rechargeCenter" entry of the server's personal-centre list (the list the personal centre shows;
 * the row itself is a local item without the link), so the list is asked again here.
 */
public class PersonalCenterPaymentRecordFragment extends PersonalCenterWebFragment {

    private static final String TAG = "PersonalCenterPaymentRecordFragment";
    private static final String ITEM_MARK = "rechargeCenter";

    public PersonalCenterPaymentRecordFragment() {
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.jh_payment_center);
    }

    @Override
    protected void loadPage() {
        SdkHttpData.getInstance().getUserCenterDetails((code, list) -> {
            String url = null;
            // On an error code, a null list or no matching entry, url stays null and showUrl
            // receives null.
            if (code == 0 && list != null) {
                for (UserCenterItem item : list) {
                    // An entry with the mark but an empty link is skipped, so a later entry with a
                    // link can still match.
                    if (ITEM_MARK.equals(item.getItemMark()) && !TextUtils.isEmpty(item.getJumpLink())) {
                        url = item.getJumpLink();
                        break;
                    }
                }
            }
            Log.d(TAG, "loadPage", "record page", "code", code, "url", url);
            showUrl(url);
        });
    }
}
