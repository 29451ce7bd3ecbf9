/*
 * Base for personal-centre pages without a view model. onCreateView inflates getLayoutId().
 * onViewCreated then finds the shared head, sets its title, wires both the head's back button and
 * the system back key to onBack, and only then calls initView. Subclasses change where back leads
 * by overriding onBack, and close the hosting activity with finishPage.
 */
package com.velvonex.sdk.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.activity.PersonalCenterActivity;

/**
 * A page of the personal centre that needs no view model, shown by ContainerActivity. It fills
 * the shared head (title and back button) and sends the back key the same way as that button.
 * Each page replaced the personal centre when it opened, so leaving a page opens the personal
 * centre again.
 */
public abstract class PersonalCenterPageFragment extends Fragment {

    /**
     * Null when the layout has no head title, in which case setPageTitle does nothing.
     */
    private TextView headTitle;

    protected abstract int getLayoutId();

    /**
     * The head's title when the page opens.
     */
    protected abstract String getPageTitle();

    /**
     * Finds the page's views; the head is already set up.
     */
    protected abstract void initView(@NonNull View root);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headTitle = view.findViewById(R.id.jh_head_title);
        // Called after the view exists, so subclasses may read arguments and resources in
        // getPageTitle.
        setPageTitle(getPageTitle());
        View back = view.findViewById(R.id.jh_head_back);
        // A page without a head back button still gets the system back key below.
        if (back != null) {
            back.setOnClickListener(v -> onBack());
        }
        // Enabled and tied to the view's lifecycle, so while the view lives it takes the back key
        // in place of the activity's default handling.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        onBack();
                    }
                });
        // Called last, so initView sees the head already titled and wired.
        initView(view);
    }

    protected void setPageTitle(String title) {
        if (headTitle != null) {
            headTitle.setText(title);
        }
    }

    /**
     * Back from the page: to the personal centre.
     */
    protected void onBack() {
        openPersonalCenter();
    }

    protected void openPersonalCenter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The personal centre is started first, then this container closes.
        activity.startActivity(new Intent(activity, PersonalCenterActivity.class));
        finishPage();
    }

    /**
     * Closes the container without an animation, like the pages' view models do.
     */
    protected void finishPage() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
        // Called right after finish, so the closing container plays no transition.
        activity.overridePendingTransition(0, 0);
    }
}
