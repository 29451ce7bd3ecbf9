/*
 * The program's start (README "Start"): stands in for the game's scripts and the device's touch
 * screen. It runs ConsoleApp, a Robolectric-hosted loop, once through JUnit, outside surefire.
 */
package com.cocos.console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class ConsoleMain {

    private ConsoleMain() {
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars",
                System.getProperty("robolectric.usePreinstrumentedJars", "false"));
        // Real pixels for `shot`; the native graphics runtime has no Linux Arm build, so there the
        // default (legacy) mode stays and pictures are blank.
        boolean linuxArm = System.getProperty("os.name", "").toLowerCase().contains("linux")
                && System.getProperty("os.arch", "").contains("aarch64");
        if (!linuxArm && System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(ConsoleApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
