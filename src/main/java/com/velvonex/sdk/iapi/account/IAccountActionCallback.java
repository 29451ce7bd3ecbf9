/*
 * Has one callback method and holds no state; the implementer decides what a logout does in the
 * game.
 */
package com.velvonex.sdk.iapi.account;

/**
 * Set by the game: told when the account is logged out from the SDK side.
 */
public interface IAccountActionCallback {
    void onAccountLogout();
}
