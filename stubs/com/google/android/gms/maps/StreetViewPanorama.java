// Stand-in for Google's map SDK (play-services-maps, which no registry here serves): StreetViewPanorama. It keeps the
// position it is given and shows it as text on its plain view; it draws no imagery.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {
    private final TextView view;
    private StreetViewPanoramaLocation location;

    StreetViewPanorama(TextView view) {
        this.view = view;
    }

    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(position);
        view.setText(position.latitude + "," + position.longitude);
    }

    public StreetViewPanoramaLocation getLocation() {
        return location;
    }
}
