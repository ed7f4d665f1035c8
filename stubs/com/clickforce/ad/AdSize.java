// Stand-in for ClickForce's ad SDK AdSize (no registry here serves the SDK).
package com.clickforce.ad;

public enum AdSize {
    MA320X100,
    MA320X50
}
