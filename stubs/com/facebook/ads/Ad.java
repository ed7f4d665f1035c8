// Stand-in for Facebook Audience Network SDK's Ad (no registry here serves the SDK): any ad the stand-ins hand out.
package com.facebook.ads;

public interface Ad {
}
