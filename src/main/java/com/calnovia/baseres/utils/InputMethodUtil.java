package com.calnovia.baseres.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class InputMethodUtil {

    private InputMethodUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Opens the soft keyboard for the view; give it focus first.
     */
    public static void showInputMethod(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
