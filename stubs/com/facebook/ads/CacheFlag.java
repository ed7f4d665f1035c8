// Stand-in for Facebook Audience Network SDK's CacheFlag (no registry here serves the SDK).
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
