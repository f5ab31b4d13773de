// Stand-in for the ad network SDK (com.facebook.ads), whose classes can't run on the JVM: plain views, no network.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
