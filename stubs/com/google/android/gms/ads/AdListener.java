// Stand-in for the ad service's AdListener (no registry serves it): the callback MainActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
