package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartupTest extends AppTestBase {
    @Test
    public void startLoadsTheStores() throws Exception {
        MainActivity activity = startApp();
        assertTrue(MainActivity.isdone_AllVendorList_done);
        assertEquals(12, MainActivity.AllVendorList.size());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loadingwindow).getVisibility());
    }
}
