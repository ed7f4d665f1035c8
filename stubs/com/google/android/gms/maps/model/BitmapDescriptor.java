// Stand-in for Google's map SDK (play-services-maps, which no registry here serves): BitmapDescriptor, a marker icon taken
// from a drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
