// Stand-in for a toast library that no registry serves: a plain Toast of the text and duration.
package b.g.a.a;

import android.content.Context;
import android.widget.Toast;

public class a_2 {
    public static Toast a(Context context, CharSequence text, int duration, int type, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
