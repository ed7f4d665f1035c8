// Stand-in for Facebook Audience Network SDK's AdSize (no registry here serves the SDK): each size keeps its
// banner height in dp; the banner is as wide as its container.
package com.facebook.ads;

public enum AdSize {
    RECTANGLE_HEIGHT_250(250);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
