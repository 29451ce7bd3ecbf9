/*
 * Switches between plain and masked display through transformStatus, which the screen calls when
 * the eye button next to the field toggles.
 */
package com.velvonex.sdk.ui.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A password field whose text can be shown or hidden by an eye button next to it.
 */
public class PasswordEditTextNew extends EditText {

    public PasswordEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true shows the text, false masks it. The cursor stays at the end, where the user was typing.
     */
    public void transformStatus(boolean visible) {
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // The length is read after the switch, so the cursor ends after the last character; an
        // empty field puts it at 0.
        if (getText() != null) {
            setSelection(getText().length());
        }
    }
}
