/*
 * Reads a store's coordinates, name and address from the intent extras and shows the spot in two
 * ways: a street-view panorama and a map with a marker. Both fragments are requested
 * asynchronously. Each callback uses only fields set in onCreate before the requests are made, so
 * the two callbacks may arrive in either order.
 */
package com.sellato.govtravel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * A street-view panorama over a map, both at the store given by the extras latitude, longitude,
 * name and addr.
 */
public class SplitStreetViewPanoramaAndMapActivity extends AppCompatActivity
        implements OnStreetViewPanoramaReadyCallback, OnMapReadyCallback {

    LatLng position;
    String name, addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The extras arrive as strings and are parsed here. A missing or non-numeric value throws
        // before the layout is set.
        position = new LatLng(Double.parseDouble(bundle.getString("latitude")), Double.parseDouble(bundle.getString("longitude")));
        name = bundle.getString("name");
        addr = bundle.getString("addr");

        // The layout must exist before its panorama and map fragments can be found by id.
        setContentView(R.layout.activity_split_streetview);
        ((SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama)).getStreetViewPanoramaAsync(this);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getExtendedMapAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        panorama.setPosition(position);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        map.addMarker(new MarkerOptions().position(position).title(name).snippet(addr));
        // Zoom level 16 puts the camera close enough for streets to show around the marker.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
    }
}
