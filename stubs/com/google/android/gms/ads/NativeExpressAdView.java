// Stand-in for Google Mobile Ads' NativeExpressAdView (no registry here serves it): a field type
// in SearchVendorFragment; a blank View.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
