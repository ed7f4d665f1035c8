/*
 * Covers MainActivity's startup: copying and loading the store database, replacing it when an
 * older version is recorded, holding the buttons until the permission answer starts the loading
 * task, the network alert, the rate dialog on the third launch, two-press exit on back and the
 * banner rebuilt on rotation. A last case calls public helpers of MyUtility, MainActivity,
 * FindCounty and VendorDetailFragment directly. Many checks read MainActivity's static fields,
 * such as AllVendorList and settings, which every activity instance shares.
 */
package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellato.govtravel.utility.FindCounty;
import com.sellato.govtravel.utility.MyUtility;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

public class StartupTest extends AppTestBase {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startLoadsTheStores() throws Exception {
        MainActivity activity = startApp();
        // On a phone-sized screen every home button gets room beside the banner.
        for (int id : new int[]{R.id.ll_find, R.id.ll_map, R.id.ll_my, R.id.ll_news, R.id.ll_announcement, R.id.ll_problem, R.id.ll_qna})
            assertTrue(activity.findViewById(id).getHeight() > 0);
        assertTrue(MainActivity.isdone_AllVendorList_done);
        assertEquals(12, MainActivity.AllVendorList.size());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loadingwindow).getVisibility());
        // The bundled database ends up as govtravel.db under DB_PATH, and its version is recorded
        // as 1.0 in the settings.
        assertTrue(new File(MainActivity.DB_PATH + "govtravel.db").exists());
        assertEquals("1.0", MainActivity.settings.getString("DB_EXISTENCE", ""));
        // A url stored as "0" is read as no url.
        assertEquals("", MainActivity.AllVendorList.get(1).url);
    }

    @Test
    public void aNewVersionReplacesTheOldDatabase() throws Exception {
        new File(MainActivity.DB_PATH).mkdirs();
        File stale = new File(MainActivity.DB_PATH + "stale.txt");
        new FileOutputStream(stale).close();
        // Set up before startApp, so the launch meets an extra file in the database folder and a
        // recorded version of 0.9.
        app.getSharedPreferences("govtravel_Preference", 0).edit().putString("DB_EXISTENCE", "0.9").commit();

        startApp();
        // After the version mismatch the extra file is deleted, and version 1.0 and all 12 stores
        // are loaded again.
        assertFalse(stale.exists());
        assertEquals("1.0", MainActivity.settings.getString("DB_EXISTENCE", ""));
        assertEquals(12, MainActivity.AllVendorList.size());
    }

    @Test
    public void withoutPermissionsTheButtonsWaitUntilTheGrantStartsTheTask() throws Exception {
        // launch leaves the permission request open, so the startup task has not been created yet.
        MainActivity activity = launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(888, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        assertNull(activity.asynctask_systemstart);

        for (int id : new int[]{R.id.ll_find, R.id.ll_map, R.id.ll_my}) {
            click(activity.findViewById(id));
            // Each home button only shows the waiting toast while the stores are not loaded,
            // opening nothing.
            assertEquals("特約商店資料初始化中，請稍候", ShadowToast.getTextOfLatestToast());
        }
        assertNull(fragment(activity, "SearchVendorFragment"));
        assertNull(fragment(activity, "MyStoresFragment"));
        assertNull(nextStarted(activity, MapActivity.class));

        // Even with every permission denied, the answer to request 888 starts loading and shows
        // the loading window.
        activity.onRequestPermissionsResult(888, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_loadingwindow).getVisibility());
        finishStartup(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loadingwindow).getVisibility());
        assertEquals(12, MainActivity.AllVendorList.size());
    }

    @Test
    public void withoutNetworkAnAlertSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(MyUtility.checkInternet(app));
        startApp();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("網路無法連線，請確認您的網路設定",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theRateDialogShowsOnTheThirdLaunch() throws Exception {
        startApp();
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        startApp();
        // The dialog appears on the third startApp only, so the launch count must persist between
        // launches.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = startApp();
        activity.onBackPressed();
        assertEquals("再按一次返回鍵離開國旅卡APP", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Moving the clock 2001 ms ahead lets the first press's two-second window lapse, so the
        // next press counts as a first one again and the one right after it finishes the activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannerIsRebuiltOnRotation() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        finishStartup(activity);
        assertNotNull(MainActivity.FBinterstitialAd);
        ViewGroup container = activity.findViewById(R.id.adviewcontainer);
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof com.facebook.ads.AdView);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The controller keeps the same activity, so the rotation is handled in place rather than
        // by recreation.
        assertTrue(activity == controller.get());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        // Still one child, but a new AdView: the old banner is replaced, not kept beside the new
        // one.
        assertNotSame(banner, container.getChildAt(0));
    }

    @Test
    public void publicHelpers() throws Exception {
        MainActivity activity = startApp();
        assertTrue(MyUtility.checkInternet(activity));

        // Here Play services count as unavailable, so the check returns false and shows its error
        // dialog; cancelling that dialog finishes the activity.
        assertFalse(MyUtility.checkGooglePlayServices(activity));
        Dialog playServices = ShadowDialog.getLatestDialog();
        assertTrue(playServices.isShowing());
        playServices.cancel();
        idle();
        assertTrue(activity.isFinishing());

        new MyUtility().launchMarket(activity);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.sellato.govtravel", market.getDataString());

        VendorInfo steak = MainActivity.AllVendorList.get(2);
        // The third store has a banner string and the fourth has none; no vendor at all also gives
        // an empty string.
        assertTrue(MyUtility.GetVendorBannerByName(steak).contains("omahasteaks"));
        VendorInfo beauty = MainActivity.AllVendorList.get(3);
        assertEquals("", MyUtility.GetVendorBannerByName(beauty));
        assertEquals("", MyUtility.GetVendorBannerByName(null));

        assertEquals("101", MainActivity.GetVendorIdFromDetailUrl(MainActivity.AllVendorList.get(0).detail_url));
        // Both a full detail url and a bare id yield 101.
        assertEquals("101", MainActivity.GetVendorIdFromDetailUrl("101"));

        assertTrue(new FindCounty().GetCountyName(new LatLng(25.0461, 121.5170)).contains("台北市"));
        // A point outside every county box, such as 0,0, gives an empty name.
        assertTrue(new FindCounty().GetCountyName(new LatLng(0, 0)).isEmpty());

        new VendorDetailFragment().generateNoteOnSD("note.txt", "國旅卡");
        File note = new File(new File(Environment.getExternalStorageDirectory(), "Notes"), "note.txt");
        // The note is written under a Notes folder of external storage and read back as UTF-8.
        assertEquals("國旅卡", new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8));
    }
}
