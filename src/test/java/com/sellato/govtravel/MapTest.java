/*
 * Drives the store map under Robolectric: the home map button starts MapActivity, whose markers
 * are compared with MainActivity's static vendor list and markerhashmap, and tapping a marker's
 * view opens vendor details whose favourite button swaps that marker's icon. Two further cases
 * cover a map tap with permissions denied and street view opened from one store's details.
 */
package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

public class MapTest extends AppTestBase {
    /**
     * Relies on the Marker stub tagging its ImageView with itself; Marker has no equals override,
     * so only that exact marker matches, and a marker with no view gives null.
     */
    static ImageView markerView(Marker marker, SupportMapFragment map) {
        return map.getView().findViewWithTag(marker);
    }

    static VendorInfo store(String name) {
        for (VendorInfo v : MainActivity.AllVendorList)
            if (v.name.equals(name))
                return v;
        return null;
    }

    static GoogleMap mapOf(SupportMapFragment fragment) {
        // Reads the reference right after the call, so the map is returned only if the fragment
        // runs the callback before getExtendedMapAsync returns; otherwise this gives null.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        fragment.getExtendedMapAsync(map::set);
        return map.get();
    }

    @Test
    public void theMapMarksEveryStoreAndOpensItsDetails() throws Exception {
        MainActivity activity = startApp();
        // Saved before the map opens, so markers built afterwards must already show this
        // favourite; the assertions below expect the steak house as the favourite and the park as
        // not.
        MainActivity.settings.edit().putString("FavoriteStoreList", "http://travel.example/store/detail.aspx?Id=103&t=1#").commit();
        click(activity.findViewById(R.id.ll_map));
        MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class, nextStarted(activity, MapActivity.class)).setup().get();
        SupportMapFragment map = (SupportMapFragment) mapActivity.getSupportFragmentManager().findFragmentById(R.id.map);

        // One marker per loaded store, keyed by its VendorInfo.
        assertEquals(12, MainActivity.markerhashmap.size());
        VendorInfo steak = store("信義牛排館");
        Marker steakMarker = MainActivity.markerhashmap.get(steak);
        assertEquals(25.0360, steakMarker.getPosition().latitude, 1e-9);
        assertEquals(121.5680, steakMarker.getPosition().longitude, 1e-9);
        assertEquals("信義牛排館", steakMarker.getTitle());
        assertEquals(R.drawable.heart_love, drawableRes(markerView(steakMarker, map).getDrawable()));
        Marker parkMarker = MainActivity.markerhashmap.get(store("西屯樂園"));
        assertEquals(R.drawable.markeronmap, drawableRes(markerView(parkMarker, map).getDrawable()));

        // A favourite added and one removed in the details opened from the map.
        click(markerView(parkMarker, map));
        VendorDetailFragment details = fragment(mapActivity, "VendorDetailFragment");
        assertEquals("西屯樂園", details.vinfo.name);
        // Favouriting and then cancelling the details keeps the new icon, so the change outlives
        // the detail screen.
        click(details.getView().findViewById(R.id.btn_favorite));
        click(details.getView().findViewById(R.id.btn_cancel));
        assertEquals(R.drawable.heart_love, drawableRes(markerView(parkMarker, map).getDrawable()));

        click(markerView(steakMarker, map));
        details = fragment(mapActivity, "VendorDetailFragment");
        // A second tap on favourite for a store already saved removes it, and the marker returns
        // to markeronmap at once, while the details are still open.
        click(details.getView().findViewById(R.id.btn_favorite));
        assertEquals(R.drawable.markeronmap, drawableRes(markerView(steakMarker, map).getDrawable()));
    }

    @Test
    public void theMapWaitsForThePermissions() throws Exception {
        MainActivity activity = startApp();
        shadowOf(app).denyPermissions(PERMISSIONS);
        click(activity.findViewById(R.id.ll_map));
        // Nothing starts while permissions are missing; the tap asks for them with request code
        // 888.
        assertNull(nextStarted(activity, MapActivity.class));
        assertEquals(888, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void streetViewOpensAtTheStore() throws Exception {
        MainActivity activity = startApp();
        VendorDetailFragment details = openDetails(activity, "花蓮體育用品");
        click(details.getView().findViewById(R.id.btn_streetview));
        Intent intent = nextStarted(activity, SplitStreetViewPanoramaAndMapActivity.class);
        SplitStreetViewPanoramaAndMapActivity street = Robolectric.buildActivity(SplitStreetViewPanoramaAndMapActivity.class, intent).setup().get();

        // Captured the same way as in mapOf, so this works only if the callback runs
        // synchronously.
        AtomicReference<StreetViewPanorama> panorama = new AtomicReference<>();
        ((SupportStreetViewPanoramaFragment) street.getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(panorama::set);
        LatLng at = panorama.get().getLocation().position;
        assertEquals(23.9770, at.latitude, 1e-9);
        assertEquals(121.6040, at.longitude, 1e-9);

        GoogleMap map = mapOf((SupportMapFragment) street.getSupportFragmentManager().findFragmentById(R.id.map));
        assertEquals(23.9770, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(121.6040, map.getCameraPosition().target.longitude, 1e-9);
        Marker marker = map.getMarkers().get(0);
        assertEquals("花蓮體育用品", marker.getTitle());
        assertEquals("花蓮縣花蓮市中正路120號", marker.getSnippet());
        // Exact equality, stricter than the 1e-9 checks above: marker and panorama must share the
        // very same coordinates.
        assertTrue(marker.getPosition().latitude == at.latitude && marker.getPosition().longitude == at.longitude);
    }
}
