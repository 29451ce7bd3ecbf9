/*
 * Singleton that builds the optional IApplication modules listed in its constructor by reflection
 * and passes the application onCreate on to each, in list order. A class that cannot be found,
 * instantiated or cast is logged and skipped.
 */
package com.velvonex.sdk.base;

import android.content.Context;

import com.velvonex.sdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ApplicationManager {

    private static ApplicationManager ins;

    private final List<IApplication> mApplications = new ArrayList<>();

    private ApplicationManager() {
        List<String> classNames = new ArrayList<>();
        classNames.add("com.velvonex.sdk.pay.RustoreApplication");
        classNames.add("com.velvonex.sdk.pay.AppCoinsApplication");
        classNames.add("com.velvonex.sdk.pay.GooglePlayApplication");
        classNames.add("com.velvonex.sdk.vk.VkApplication");

        for (String className : classNames) {
            IApplication application = null;
            try {
                // Needs a public no-argument constructor; a class that is not an IApplication
                // throws ClassCastException on the next line, which the same catch handles.
                Object appObj = Class.forName(className).newInstance();
                application = (IApplication) appObj;
            } catch (Exception e) {
                Log.d("ApplicationManager error " + e);
            }
            if (application != null && !mApplications.contains(application)) {
                mApplications.add(application);
            }
        }
    }

    public static ApplicationManager get() {
        if (ins == null) {
            ins = new ApplicationManager();
        }
        return ins;
    }

    /**
     * An exception from one module is caught outside the loop, so the modules after it do not get
     * onCreate.
     */
    public void onCreate(Context context) {
        try {
            Log.d("ApplicationManager onCreate");
            if (mApplications.size() > 0) {
                for (IApplication app : mApplications) {
                    if (app != null) {
                        app.onCreate(context);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("ApplicationManager onCreate error " + e);
        }
    }


}
