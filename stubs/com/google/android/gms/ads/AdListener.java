/*
 * Stand-in for the Google Mobile Ads service, which is not served here: hears an ad's events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
