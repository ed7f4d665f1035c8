// Stand-in for android-maps-extensions (over Google's map SDK; no registry here serves either): Marker. It keeps its position, title,
// snippet and data, and shows its icon in a plain ImageView on the map's view; a tap on that view
// goes to the map's marker listener.
package com.androidmapsextensions;

import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class Marker {
    private final MarkerOptions options;
    final ImageView view;

    Marker(MarkerOptions options, ImageView view) {
        this.options = options;
        this.view = view;
        view.setTag(this);
        view.setContentDescription(options.title);
        if (options.icon != null)
            setIcon(options.icon);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public Object getData() {
        return options.data;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
        view.setImageResource(icon.getResourceId());
    }
}
