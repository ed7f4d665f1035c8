// Stand-in for Google's map SDK (play-services-maps, which no registry here serves): StreetViewPanoramaLocation.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {
    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        this.position = position;
    }
}
