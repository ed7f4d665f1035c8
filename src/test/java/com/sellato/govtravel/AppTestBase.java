package com.sellato.govtravel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

    static void click(View view) {
        view.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the details of the store named so, as a user does: search, then its row. */
    static VendorDetailFragment openDetails(MainActivity activity, String name) {
        click(activity.findViewById(R.id.ll_find));
        SearchVendorFragment search = fragment(activity, "SearchVendorFragment");
        ((EditText) search.getView().findViewById(R.id.et_search)).setText(name);
        idle();
        click(resultRow(search.getView(), 0));
        return fragment(activity, "VendorDetailFragment");
    }

    /** Row i of a store list (a RecyclerView listview_result), as laid out on the screen. */
    static View resultRow(View screen, int i) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.listview_result);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String rowName(View row) {
        return ((TextView) row.findViewById(R.id.tvA0)).getText().toString();
    }

    /** The next activity started for cls, or null; other started activities are passed over. */
    static Intent nextStarted(Activity activity, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()))
                return intent;
        return null;
    }

    static int drawableRes(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
