// Stand-in for the ad network SDK (com.facebook.ads), whose classes can't run on the JVM: plain views, no network.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
