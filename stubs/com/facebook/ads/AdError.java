// Stand-in for Facebook Audience Network SDK's AdError (no registry here serves the SDK). The stand-ins never fail, so none is made.
package com.facebook.ads;

public class AdError {
}
