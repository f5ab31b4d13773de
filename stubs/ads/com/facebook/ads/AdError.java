// Stand-in for the ad network SDK (com.facebook.ads), whose classes can't run on the JVM: plain views, no network.
package com.facebook.ads;

public class AdError {
}
