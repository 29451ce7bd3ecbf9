package com.velvonex.sdk.usercenter.viewModel;

import androidx.annotation.NonNull;

import com.velvonex.mvvm.base.ItemViewModel;
import com.velvonex.mvvm.binding.command.BindingCommand;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterBindEmailFragment;

/**
 * One row of the bind list: the email, or a third-party login. The email row opens the bind-email
 * page; a third-party row starts that provider's bind through the list's view model.
 */
public class PersonalCenterBindItemViewModel extends ItemViewModel<PersonalCenterBindViewModel> {

    /**
     * The user type of an official (email) account, used here for the email row.
     */
    public static final int TYPE_EMAIL = 0;

    /**
     * TYPE_EMAIL, or the user type of a third-party login (ThirdLoginType ids).
     */
    public final int userType;
    public final int iconResId;
    public final String title;
    /**
     * "Bound" or "Not bound", as shown.
     */
    public final String statusText;

    public BindingCommand onItemClick = new BindingCommand(this::onClick);

    public PersonalCenterBindItemViewModel(@NonNull PersonalCenterBindViewModel viewModel, int userType,
                                           int iconResId, String title, String statusText) {
        super(viewModel);
        this.userType = userType;
        this.iconResId = iconResId;
        this.title = title;
        this.statusText = statusText;
    }

    private void onClick() {
        if (UserManager.newInstance().getUser() == null) {
            return;
        }
        if (userType == TYPE_EMAIL) {
            // Like the other pages of the personal centre, the next page replaces this one.
            viewModel.startContainerActivity(PersonalCenterBindEmailFragment.class.getCanonicalName());
            viewModel.finishNoAnim();
        } else {
            viewModel.bindThirdLogin(userType, title);
        }
    }

    /**
     * What the account has bound for a login type: the email (kept as the account's extra), or
     * the third-party account id; null or empty when nothing is bound.
     */
    public static String getBoundAccount(UserEntity user, int userType) {
        switch (userType) {
            case TYPE_EMAIL:
                return user.getExtra();
            case 2:
                return user.getBindFacebook();
            case 3:
                return user.getBindGoogle();
            case 4:
                return user.getBindNaver();
            case 5:
                return user.getBindTwitter();
            case 6:
                return user.getBindHuawei();
            case 7:
                return user.getBindKakao();
            case 11:
                return user.getBindVk();
            default:
                return null;
        }
    }
}
