// Stand-in for ClickForce's ad SDK AdSize (no registry here serves the SDK): each size keeps its banner size in dp.
package com.clickforce.ad;

public enum AdSize {
    MA320X100(320, 100),
    MA320X50(320, 50);

    final int widthDp;
    final int heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
