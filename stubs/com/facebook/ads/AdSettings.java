// Stand-in for the Facebook Audience Network SDK, which no registry serves here: no ad ever loads.
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing here, whereas the Audience Network SDK registers the device to receive test
     * ads.
     */
    public static void addTestDevice(String deviceId) {
    }
}
