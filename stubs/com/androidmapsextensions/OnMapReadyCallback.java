// Stand-in for android-maps-extensions (over Google's map SDK; no registry here serves either): OnMapReadyCallback.
package com.androidmapsextensions;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
