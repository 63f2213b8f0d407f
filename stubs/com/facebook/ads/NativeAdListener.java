// Stand-in for the Facebook Audience Network SDK, which no registry serves here: no ad ever loads.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
