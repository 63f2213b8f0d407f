// Stand-in for Google Mobile Ads under the names the app calls (not served here): nothing ever loads.
package b.d.b.a.a;

/** The interstitial's listener; a() follows a closed ad. */
public abstract class b_2 {
    public void a() {
    }

    public void d() {
    }

    public void e() {
    }
}
