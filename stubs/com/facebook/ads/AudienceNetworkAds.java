// Stand-in for Facebook Audience Network SDK's AudienceNetworkAds (no registry here serves the SDK): there is nothing to set up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
