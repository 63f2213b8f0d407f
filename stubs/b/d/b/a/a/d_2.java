// Stand-in for Google Mobile Ads under the names the app calls (not served here): nothing ever loads.
package b.d.b.a.a;

import java.util.HashMap;
import java.util.Map;

/** An ad request and its parameters. */
public class d_2 {
    public final Map<String, String> a;

    public d_2(Map<String, String> parameters) {
        a = parameters;
    }

    /** The request's builder. */
    public static class a_2 {
        public d_2 a() {
            return new d_2(new HashMap<String, String>());
        }
    }
}
