package com.velvonex.sdk.iapi.social;

import com.velvonex.sdk.iapi.callback.ApiCallBack;

/**
 * @Description 个人中心RuStore业务
 */
public interface IRustoreSocial extends ISocial {
    /**
     * 显示评分弹窗
     */
    void review(final ApiCallBack<String> callBack);
}
