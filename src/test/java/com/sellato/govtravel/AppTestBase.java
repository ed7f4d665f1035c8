package com.sellato.govtravel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import hotchemi.android.rate.AppRate;

/**
 * Launches MainActivity as a user would, with the app's static state reset: Robolectric keeps
 * static fields between tests, and gives each test a fresh data folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Application app;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.DB_PATH = app.getDataDir() + "/mydb/";
        MainActivity.isdone_AllVendorList_done = false;
        MainActivity.AllVendorList.clear();
        MainActivity.markerhashmap.clear();
        WebViewDialogFragment.bCreated = false;
        SearchVendorFragment.bCreated = false;
        VendorDetailFragment.bCreated = false;
        MyStoresFragment.bCreated = false;
        MapActivity.mMap = null;
        AppRate.with(app).clearSettingsParam();
    }

    ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Launches with the permissions held and waits for the start-up task to finish. */
    MainActivity startApp() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = launch().get();
        finishStartup(activity);
        return activity;
    }

    static void finishStartup(MainActivity activity) throws Exception {
        activity.asynctask_systemstart.get(10, TimeUnit.SECONDS);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
