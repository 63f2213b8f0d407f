// Stand-in for Google Mobile Ads under the names the app calls (not served here): nothing ever loads.
package b.d.b.a.a;

import android.content.Context;

import java.util.Map;

/** The interstitial. */
public class i {
    public final Loader a_5 = new Loader();

    public i(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
    }

    /** Whether an ad has loaded: never here. */
    public boolean a() {
        return false;
    }

    public static class Loader {
        /** Loads with the request's parameters: nothing is served. */
        public void a(Map<String, String> request) {
        }

        /** Shows the loaded ad: there is none. */
        public void c() {
        }
    }
}
