/*
 * Static helpers that pass translation, scale and rotation values straight to the matching View
 * setters, with no checks or conversion; a null view throws NullPointerException.
 */
package com.prirara.lib.utils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setTranslationX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }

    public static void setScaleX(View view, float scale) {
        view.setScaleX(scale);
    }

    public static void setScaleY(View view, float scale) {
        view.setScaleY(scale);
    }

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }
}
