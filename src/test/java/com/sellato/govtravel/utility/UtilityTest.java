/*
 * Reaches package-level members of FindCounty and MyUtility: the county box list after a repeated
 * lookup, and a page snapshot whose captured picture is empty.
 */
package com.sellato.govtravel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Picture;
import android.webkit.WebView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The helpers that only code of this package can reach. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Test
    public void aReusedCountyLookupKeepsOneBoxPerCounty() {
        FindCounty findCounty = new FindCounty();
        LatLng taipei = new LatLng(25.0461, 121.5170);
        findCounty.GetCountyName(taipei);
        assertTrue(findCounty.GetCountyName(taipei).contains("台北市"));
        // Two lookups on one instance still leave 22 boxes, so the list is filled once rather than
        // added to on each call.
        assertEquals(22, findCounty.boxlist.size());
    }

    @Test
    public void aSnapshotOfAnEmptyPageDoesNotCrash() {
        Context context = RuntimeEnvironment.getApplication();
        // capturePicture is overridden to return an empty Picture, and onPageFinished is fired by
        // hand since the shadow WebView loads nothing; the snapshot must then end without an
        // exception or a toast.
        WebView page = new WebView(context) {
            @Override
            public Picture capturePicture() {
                return new Picture();
            }
        };
        new MyUtility().WebsiteSnapShot(context, page, "about:blank");
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
