// Stand-in for the FancyToast library, which no registry here serves: a plain Toast of the text
// and duration.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;

    /**
     * Type and icon flag are ignored, whereas FancyToast styles the toast by its type.
     */
    public static Toast makeText(Context context, CharSequence text, int duration, int type, boolean androidIcon) {
        return Toast.makeText(context, text, duration);
    }
}
