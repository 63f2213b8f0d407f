// Stand-in for Google Mobile Ads (not served here): nothing ever loads.
package com.google.android.gms.ads;

/** An ad request. */
public class AdRequest {
    /** The request's builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
