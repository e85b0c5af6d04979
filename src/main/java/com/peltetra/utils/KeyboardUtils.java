/*
 * Makes an EditText bring up the soft keyboard when it gains focus, by installing a focus listener
 * that asks the input method manager to show input.
 */
package com.peltetra.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * The soft keyboard opens whenever the field takes focus.
     */
    public static void setKeyboardOpen(EditText editText) {
        editText.setFocusable(true);
        // Focusable in touch mode lets a tap give the field focus, which fires the listener below.
        editText.setFocusableInTouchMode(true);
        // A View holds a single focus listener, so this replaces any listener that was set before.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getSystemService can return null; in that case no keyboard is requested.
                    if (imm != null) {
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    }
}
