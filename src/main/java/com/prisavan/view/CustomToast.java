package com.prisavan.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Creates plain Toasts from a string resource or from text; callers still have to call show.
 */
public class CustomToast {
    public static Toast makeText(Context context, int resId, int duration) {
        return create(context, context.getString(resId), duration);
    }

    public static Toast create(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
