/*
 * Turns a fragment class name from the intent into a full-screen page. On first creation it loads
 * the class by reflection, attaches the optional arguments and puts the fragment into the content
 * view synchronously. On recreation it does nothing more. A missing name or a class that can't be
 * created ends in IllegalArgumentException.
 */
package com.velvonex.mvvm.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows the fragment named by the "fragment" extra (its canonical class name, created through its
 * public no-argument constructor), with the "bundle" extra as its arguments.
 */
public class ContainerActivity extends FragmentActivity {

    public static final String FRAGMENT = "fragment";
    public static final String BUNDLE = "bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment it held.
            return;
        }
        String fragmentName = getIntent().getStringExtra(FRAGMENT);
        if (fragmentName == null) {
            throw new IllegalArgumentException("can not find page fragmentName");
        }
        try {
            // newInstance needs an accessible no-argument constructor. A class that is not a
            // Fragment fails the cast with ClassCastException, which is not caught here.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            Bundle args = getIntent().getBundleExtra(BUNDLE);
            if (args != null) {
                fragment.setArguments(args);
            }
            // commitNow attaches the fragment before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commitNow();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can not create page " + fragmentName, e);
        }
    }
}
