/*
 * Holds two static helpers: a deep copy through Java serialisation, and the log switch read from
 * the manifest through CoreConfig.
 */
package com.velvonex.mvvm.utils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.configuration.CoreConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small shared helpers of the MVVM base.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * A deep copy made by serialising the object; null when it is not Serializable or the copy
     * fails.
     */
    @SuppressWarnings("unchecked")
    public static <T> T customerClone(T obj) {
        // A null obj also fails this test and returns null.
        if (!(obj instanceof Serializable)) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Every object reachable from obj must be Serializable too; otherwise writeObject
            // throws and the catch below returns null.
            out.writeObject(obj);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The SDK log switch: the manifest meta-data "velvonex_log_enable". Off when it is absent or no
     * context is known yet.
     */
    public static boolean logEnable() {
        // Only the text "true" in any case turns logs on; a boolean meta-data value reads as
        // "true" through getMetaData, while "1" or "yes" read as off.
        return AppManager.getIns().getContext() != null
                && Boolean.parseBoolean(CoreConfig.getInstance().getMetaData("velvonex_log_enable"));
    }
}
