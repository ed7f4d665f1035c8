/*
 * Drives the store-details dialog through the screen as a user would, using startApp and
 * openDetails from AppTestBase and the stores loaded at start-up. The tests check the text shown,
 * which pages open in WebViewDialogFragment, the heart toggle and the FavoriteStoreList string it
 * writes, how the picture carousel wraps and enlarges, the mail that reports a location error, and
 * the My Stores list built from favourites. Static flags are reset before each test, so tests do
 * not depend on their order.
 */
package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class DetailsTest extends AppTestBase {
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Dismisses the page and idles, so the fragment is gone before the next tap. It returns the
     * fragment, whose title and url can still be read.
     */
    static WebViewDialogFragment closePage(MainActivity activity) {
        WebViewDialogFragment page = fragment(activity, "WebViewDialogFragment");
        page.dismiss();
        idle();
        return page;
    }

    @Test
    public void detailsShowTheStoreAndOpenItsPages() throws Exception {
        MainActivity activity = startApp();
        VendorDetailFragment details = openDetails(activity, "大安溫泉飯店");
        // This store shows the "not provided" text for its url, and the assertion below checks
        // that tapping it opens no page.
        assertEquals("未提供", text(details.getView(), R.id.tv_url));
        click(details.getView().findViewById(R.id.tv_url));
        assertFalse(WebViewDialogFragment.bCreated);
        click(details.getView().findViewById(R.id.btn_cancel));
        // btn_cancel removes the details dialog and clears its static flag.
        assertNull(fragment(activity, "VendorDetailFragment"));
        assertFalse(VendorDetailFragment.bCreated);

        details = openDetails(activity, "北城旅行社");
        View screen = details.getView();
        assertEquals("北城旅行社", text(screen, R.id.tv_name));
        assertEquals("旅行業", text(screen, R.id.tv_type));
        assertEquals("02-2311-0001", text(screen, R.id.tv_phone));
        assertEquals("台北市中正區忠孝西路一段10號", text(screen, R.id.tv_addr));
        assertEquals("http://north.example", text(screen, R.id.tv_url));
        // The first child of the ad container must be visible.
        assertEquals(View.VISIBLE, ((ViewGroup) screen.findViewById(R.id.adviewcontainer)).getChildAt(0).getVisibility());

        click(screen.findViewById(R.id.tv_url));
        WebViewDialogFragment page = closePage(activity);
        assertEquals("北城旅行社", page.title);
        assertEquals("http://north.example", page.url);

        click(screen.findViewById(R.id.btn_offical));
        // The official-site button shows this toast and opens the store's detail page.
        assertEquals("為確保您的消費權益，消費前請與店家再次確認", ShadowToast.getTextOfLatestToast());
        assertEquals("http://travel.example/store/detail.aspx?Id=101&t=1", closePage(activity).url);

        click(screen.findViewById(R.id.btn_search));
        // The search button opens a search page whose query is the encoded text checked here.
        assertEquals("https://www.google.com.tw/search?q=%E5%8C%97%E5%9F%8E%E6%97%85%E8%A1%8C%E7%A4%BE+%E5%8F%B0%E5%8C%97", closePage(activity).url);
    }

    @Test
    public void theHeartTogglesTheFavourite() throws Exception {
        MainActivity activity = startApp();
        VendorDetailFragment details = openDetails(activity, "西屯樂園");
        View heart = details.getView().findViewById(R.id.btn_favorite);
        assertEquals(R.drawable.heart_none, drawableRes(heart.getBackground()));

        click(heart);
        assertEquals(R.drawable.heart_love, drawableRes(heart.getBackground()));
        assertEquals("已加入商店收藏", ShadowToast.getTextOfLatestToast());
        // Adding stores the bare id followed by '#'.
        assertEquals("106#", MainActivity.settings.getString("FavoriteStoreList", ""));

        click(heart);
        assertEquals(R.drawable.heart_none, drawableRes(heart.getBackground()));
        assertEquals("已移除商店收藏", ShadowToast.getTextOfLatestToast());
        // Removing the only favourite leaves the preference empty.
        assertEquals("", MainActivity.settings.getString("FavoriteStoreList", ""));
    }

    @Test
    public void removingAFavouriteKeepsTheOthersAsIds() throws Exception {
        MainActivity activity = startApp();
        // The stored list mixes a full detail url and a bare id.
        MainActivity.settings.edit().putString("FavoriteStoreList", "http://travel.example/store/detail.aspx?Id=101&t=1#106#").commit();
        VendorDetailFragment details = openDetails(activity, "西屯樂園");
        View heart = details.getView().findViewById(R.id.btn_favorite);
        assertEquals(R.drawable.heart_love, drawableRes(heart.getBackground()));
        click(heart);
        // Removing 106 rewrites the remaining entry as the bare id "101#".
        assertEquals("101#", MainActivity.settings.getString("FavoriteStoreList", ""));
    }

    @Test
    public void theCarouselWrapsAndEnlarges() throws Exception {
        MainActivity activity = startApp();
        VendorDetailFragment details = openDetails(activity, "府城民宿");
        // Waits for the dialog's background task and idles the looper, so its results reach the
        // screen before the checks.
        details.asynctask.get(10, TimeUnit.SECONDS);
        idle();
        View screen = details.getView();
        ImageView map = screen.findViewById(R.id.iv_map);
        assertEquals(R.drawable.markeronmap, drawableRes(map.getDrawable()));
        // Without network only the static map is there.
        click(screen.findViewById(R.id.btn_next));
        // With no network only the static map is present, so next shows "1/1".
        assertEquals("1/1", ShadowToast.getTextOfLatestToast());

        // Two empty pictures make three. Prev from the first picture wraps to "3/3", next wraps
        // back to "1/3", and next again gives "2/3".
        details.PictureUrlList.add(details.new PictureUrl());
        details.PictureUrlList.add(details.new PictureUrl());
        click(screen.findViewById(R.id.btn_prev));
        assertEquals("3/3", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.btn_next));
        assertEquals("1/3", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.btn_next));
        assertEquals("2/3", ShadowToast.getTextOfLatestToast());

        click(map);
        // Tapping the picture opens a dialog with the name and address; tapping its image closes
        // it.
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        assertEquals("府城民宿", ((TextView) picture.findViewById(R.id.tv1)).getText().toString());
        assertEquals("台南市南區健康路二段70號", ((TextView) picture.findViewById(R.id.tv2)).getText().toString());
        click(picture.findViewById(R.id.imageview));
        assertFalse(picture.isShowing());
    }

    @Test
    public void aLocationErrorIsMailedAfterConfirming() throws Exception {
        MainActivity activity = startApp();
        VendorDetailFragment details = openDetails(activity, "港都加油站");
        View report = details.getView().findViewById(R.id.btn_locationerror);

        click(report);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("高雄市前鎮區中山二路100號"));
        // The negative button closes the confirmation and starts nothing.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(report);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts a chooser around a message/rfc822 intent.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The body is name, address, latitude and longitude, each followed by a tab.
        assertEquals("港都加油站\t高雄市前鎮區中山二路100號\t22.6000\t120.3100\t", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myStoresListsTheFavourites() throws Exception {
        MainActivity activity = startApp();
        click(activity.findViewById(R.id.ll_my));
        MyStoresFragment mine = fragment(activity, "MyStoresFragment");
        // With no favourites the list starts empty, and btn_back clears the static flag.
        assertEquals(0, ((RecyclerView) mine.getView().findViewById(R.id.listview_result)).getAdapter().getItemCount());
        click(mine.getView().findViewById(R.id.btn_back));
        assertFalse(MyStoresFragment.bCreated);

        VendorDetailFragment details = openDetails(activity, "安南農特產");
        // Marks this store as a favourite, then closes the details and search dialogs so My Stores
        // can be opened again.
        click(details.getView().findViewById(R.id.btn_favorite));
        click(details.getView().findViewById(R.id.btn_cancel));
        click(((SearchVendorFragment) fragment(activity, "SearchVendorFragment")).getView().findViewById(R.id.btn_back));

        click(activity.findViewById(R.id.ll_my));
        mine = fragment(activity, "MyStoresFragment");
        View row = resultRow(mine.getView(), 0);
        assertEquals(1, ((RecyclerView) mine.getView().findViewById(R.id.listview_result)).getAdapter().getItemCount());
        assertEquals("安南農特產", rowName(row));
        // A row tap opens the details of the same store.
        click(row);
        details = fragment(activity, "VendorDetailFragment");
        assertEquals("安南農特產", text(details.getView(), R.id.tv_name));
    }
}
