/*
 * Builds a GradientDrawable filled with one solid color, with all corners rounded by the given
 * radius.
 */
package com.ralrimex.indaevents.views.helpers;

import android.graphics.drawable.GradientDrawable;

public class ViewHelpers {
    public static GradientDrawable RoundedBackground(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
