// Stand-in for Facebook Audience Network SDK's AdSize (no registry here serves the SDK).
package com.facebook.ads;

public enum AdSize {
    RECTANGLE_HEIGHT_250
}
