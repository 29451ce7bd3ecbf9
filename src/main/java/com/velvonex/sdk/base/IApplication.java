/*
 * Lets a module run its own start-up code with the app context when it is created by name.
 */
package com.velvonex.sdk.base;

import android.content.Context;

/**
 * A module's start-up hook, created by class name with a public no-argument constructor.
 */
public interface IApplication {
    void onCreate(Context context);
}
