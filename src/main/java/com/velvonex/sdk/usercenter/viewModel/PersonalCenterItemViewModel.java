/*
 * Backs one row of the personal center list: it keeps the row's UserCenterItem and, on click,
 * dispatches on the item's mark string. Most marks start a container fragment through the parent
 * PersonalCenterViewModel and then finish the parent screen. Account switching and account
 * cancellation only post events on the parent's uc for the view to handle. Nothing happens without
 * a signed-in user or for a mark the switch does not list.
 */
package com.velvonex.sdk.usercenter.viewModel;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.velvonex.mvvm.base.ItemViewModel;
import com.velvonex.mvvm.binding.command.BindingAction;
import com.velvonex.mvvm.binding.command.BindingCommand;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterBindFragment;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterExchangeCodeFragment;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterPasswordFragment;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterPaymentRecordFragment;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterPolicyListFragment;

public class PersonalCenterItemViewModel extends ItemViewModel<PersonalCenterViewModel> {

    public UserCenterItem userCenterItem;
    public BindingCommand onItemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // With no user, every click is ignored, so none of the target pages can open.
            if (UserManager.newInstance().getUser() == null) {
                return;
            }
            switch (userCenterItem.getItemMark()) {
                case "editPassword":
                    // Only the password page is given the row's title, passed in the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", userCenterItem.getTitle());
                    viewModel.startContainerActivity(PersonalCenterPasswordFragment.class.getCanonicalName(), bundle);
                    viewModel.finishNoAnim();
                    break;
                case "accountChange":
                    // The parent screen stays open here; the observer of accountSwitchEvent
                    // decides what happens next.
                    viewModel.uc.accountSwitchEvent.postValue(true);
                    break;
                case "rechargeCenter":
                    viewModel.startContainerActivity(PersonalCenterPaymentRecordFragment.class.getCanonicalName());
                    viewModel.finishNoAnim();
                    break;
                case "exchangeCenter":
                    viewModel.startContainerActivity(PersonalCenterExchangeCodeFragment.class.getCanonicalName());
                    viewModel.finishNoAnim();
                    break;
                case "bindAccount":
                    viewModel.startContainerActivity(PersonalCenterBindFragment.class.getCanonicalName());
                    viewModel.finishNoAnim();
                    break;
                case "termsConfiguration":
                    viewModel.startContainerActivity(PersonalCenterPolicyListFragment.class.getCanonicalName());
                    viewModel.finishNoAnim();
                    break;
                case "accountCancellation":
                    // Cancellation also goes through an event instead of navigation, leaving its
                    // handling to the observer of the parent's event.
                    viewModel.uc.accountDeleteEvent.postValue(true);
                    break;
            }
        }
    });

    /**
     * userCenterItem must be set before any click, because the click handler reads its mark and
     * title.
     */
    public PersonalCenterItemViewModel(@NonNull PersonalCenterViewModel viewModel, UserCenterItem userCenterItem) {
        super(viewModel);
        this.userCenterItem = userCenterItem;
    }
}
