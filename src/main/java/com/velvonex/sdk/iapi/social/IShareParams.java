/*
 * Only the share channel is required; implementations add their own content fields.
 */
package com.velvonex.sdk.iapi.social;

import com.velvonex.sdk.social.SocialType;

/**
 * What to share and through which way.
 */
public interface IShareParams {
    SocialType getWay();
}
