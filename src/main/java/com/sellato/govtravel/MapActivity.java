/*
 * Shows a map with one marker for each store in MainActivity.AllVendorList. onMapReady records
 * each marker in MainActivity.markerhashmap under its VendorInfo, then colours the markers from
 * the FavoriteStoreList preference. The static mMap is set in onMapReady and cleared in onDestroy,
 * so the static UpdateMyStoreMarkers and RemoveMystoreMarkerFromMap do nothing while no map is
 * open. A marker tap reads the VendorInfo back from the marker's data and opens its details,
 * unless a details dialog already exists.
 */
package com.sellato.govtravel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map with one marker per store of MainActivity.AllVendorList, kept in MainActivity.markerhashmap.
 * Favourite stores get the heart_love icon; a marker tap opens the store's details.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    // The open map, or null while none is open.
    static GoogleMap mMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the map fragment can be looked up by id.
        setContentView(R.layout.activity_map);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getExtendedMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Cleared before refilling, so the table holds only markers of this map and none left from
        // a map opened earlier.
        MainActivity.markerhashmap.clear();
        for (VendorInfo vendorinfo : MainActivity.AllVendorList) {
            // Latitude and longitude are strings, parsed here; a non-numeric value throws and
            // stops the loop. data(vendorinfo) is what the click listener reads back.
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(vendorinfo.latitude), Double.parseDouble(vendorinfo.longitude)))
                    .title(vendorinfo.name)
                    .snippet(vendorinfo.addr)
                    .data(vendorinfo));
            MainActivity.markerhashmap.put(vendorinfo, marker);
        }
        // Runs only after every marker is in markerhashmap, because it walks that table to set the
        // icons.
        UpdateMyStoreMarkers();

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The static flag keeps a second tap from stacking another details dialog while
                // one is open.
                if (!VendorDetailFragment.bCreated) {
                    VendorDetailFragment vendorDetailFragment = new VendorDetailFragment();
                    vendorDetailFragment.setData((VendorInfo) marker.getData());
                    vendorDetailFragment.show(getSupportFragmentManager(), "VendorDetailFragment");
                }
                // Returning true consumes the tap, so the map's own default handling of a marker
                // tap does not run.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before the map goes away, so later calls to the static helpers return early
        // instead of touching dead markers.
        mMap = null;
        super.onDestroy();
    }

    /**
     * Sets every marker's icon again from the saved favourites.
     */
    public static void UpdateMyStoreMarkers() {
        if (mMap == null)
            return;
        // Entries may be full detail urls or bare ids, as in VendorDetailFragment.
        List<String> favIds = new ArrayList<String>();
        // For example "101#106#" splits into "101" and "106"; split drops the trailing empty
        // piece.
        for (String fav : MainActivity.settings.getString("FavoriteStoreList", "").split("#"))
            favIds.add(MainActivity.GetVendorIdFromDetailUrl(fav));
        for (Map.Entry<VendorInfo, Marker> entry : MainActivity.markerhashmap.entrySet()) {
            // Both the stored entries and the store's detail_url go through
            // GetVendorIdFromDetailUrl, so a stored full url and a stored bare id match the same
            // store.
            boolean bFavorite = favIds.contains(MainActivity.GetVendorIdFromDetailUrl(entry.getKey().detail_url));
            entry.getValue().setIcon(BitmapDescriptorFactory.fromResource(bFavorite ? R.drawable.heart_love : R.drawable.markeronmap));
        }
    }

    /**
     * Takes the favourite mark off this store's marker, leaving the plain one.
     */
    public static void RemoveMystoreMarkerFromMap(VendorInfo vendorinfo) {
        if (mMap == null)
            return;
        // Looked up by the VendorInfo object used as the key in onMapReady; null when that store
        // has no marker.
        Marker marker = MainActivity.markerhashmap.get(vendorinfo);
        if (marker != null)
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.markeronmap));
    }
}
