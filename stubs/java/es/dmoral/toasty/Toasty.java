// Stand-in for the Toasty library (no registry serves it): error and success messages as plain Toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    /** An error message; the library's icon and colour are left out (withIcon has no effect). */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /** A success message; the library's icon and colour are left out (withIcon has no effect). */
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
