/*
 * Exercises MainActivity's options menu: the menu is inflated into a MenuBuilder to count its
 * items and check which titles carry an icon span, then each item is selected through the
 * activity's shadow and the intent, dialog, toast or web page it produces is checked. A second
 * case checks that an app recommendation still opens when only a browser can resolve its link.
 */
package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {
    /**
     * True only when the whole title is a Spanned holding exactly one ImageSpan; a plain String
     * title, or one with two image spans, gives false.
     */
    static boolean hasIcon(MenuItem item) {
        CharSequence title = item.getTitle();
        return title instanceof Spanned && ((Spanned) title).getSpans(0, title.length(), ImageSpan.class).length == 1;
    }

    /**
     * idle runs work the click posted to the main looper; getNextStartedActivity then takes the
     * next started intent off Robolectric's queue, or gives null if nothing was started.
     */
    Intent select(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void optionsMenu() throws Exception {
        MainActivity activity = startApp();
        Menu menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(11, menu.size());
        assertTrue(hasIcon(menu.findItem(R.id.action_share)));
        assertTrue(hasIcon(menu.findItem(R.id.action_faecbook)));
        assertTrue(hasIcon(menu.findItem(R.id.action_rate)));
        assertTrue(hasIcon(menu.findItem(R.id.action_govjob)));
        assertTrue(!hasIcon(menu.findItem(R.id.action_about)));

        Intent share = select(activity, R.id.action_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.sellato.govtravel"));

        select(activity, R.id.action_about);
        TextView about = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(about.getText().toString().startsWith("關於國旅卡APP：1.0"));
        assertTrue(about.getText().toString().contains("關於隱私權政策"));

        Intent rate = select(activity, R.id.action_rate);
        assertEquals("market://details?id=com.sellato.govtravel", rate.getDataString());
        assertEquals("您的支持與鼓勵，將是開發維護本服務的最大動力^_^", ShadowToast.getTextOfLatestToast());

        select(activity, R.id.action_faecbook);
        WebViewDialogFragment page = fragment(activity, "WebViewDialogFragment");
        assertEquals("http://www.facebook.com/govtravel", page.url);
        // Dismissed and idled so the page fragment is gone before the next items are selected.
        page.dismiss();
        idle();

        // The two arrays pair by index: for i = 1, action_twtv must lead to the market page for
        // com.sellato.freetv; action_govjob and action_job both point at govjob.
        int[] apps = {R.id.action_govjob, R.id.action_twtv, R.id.action_directcpc, R.id.action_job, R.id.action_recite, R.id.action_jprecite};
        String[] packages = {"govjob", "freetv", "directcpc", "govjob", "recite", "jprecite"};
        for (int i = 0; i < apps.length; i++)
            assertEquals("market://details?id=com.sellato." + packages[i], select(activity, apps[i]).getDataString());

        Intent feedback = select(activity, R.id.action_feedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void anAppRecommendationFallsBackToTheWebWithoutAStore() throws Exception {
        MainActivity activity = startApp();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves; only the https store page gets a resolver here, so the item must end
        // up starting that.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sellato.recite"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        Intent started = select(activity, R.id.action_recite);
        assertNotNull(started);
        assertEquals(web.getData(), started.getData());
    }
}
