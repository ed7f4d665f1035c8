/*
 * Opens each home-screen web page button and checks the WebViewDialogFragment it shows: its title,
 * the last url the WebView loaded and that JavaScript is on. Pages open one at a time; a second
 * button tapped while one is showing adds no fragment.
 */
package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class WebPagesTest extends AppTestBase {
    /**
     * The page fragment is found by its tag, and the url comes from the WebView's shadow, since no
     * page is really fetched.
     */
    static void assertPage(MainActivity activity, String title, String url) {
        WebViewDialogFragment page = fragment(activity, "WebViewDialogFragment");
        View view = page.getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = view.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    /**
     * Closing must clear the static bCreated flag as well as close the page.
     */
    static void close(MainActivity activity) {
        WebViewDialogFragment page = fragment(activity, "WebViewDialogFragment");
        click(page.getView().findViewById(R.id.btn_close));
        assertFalse(WebViewDialogFragment.bCreated);
    }

    @Test
    public void homeButtonsOpenOnePageAtATime() throws Exception {
        MainActivity activity = startApp();

        click(activity.findViewById(R.id.ll_problem));
        assertPage(activity, "國民旅遊卡問題申訴", "http://travel.nccc.com.tw/chinese/argue/argue.htm");
        // A second tap while the page is open opens no second one.
        click(activity.findViewById(R.id.ll_news));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // The open page is unchanged: still the first page's title and url, not the news page's.
        assertPage(activity, "國民旅遊卡問題申訴", "http://travel.nccc.com.tw/chinese/argue/argue.htm");
        close(activity);
        // After closing, the fragment manager holds no fragment at all, so the next tap can open a
        // page.
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());

        click(activity.findViewById(R.id.ll_news));
        assertPage(activity, "國旅卡相關新聞", "https://www.google.com.tw/search?lr=lang_zh-TW&num=100&tbs=lr:lang_1zh-TW,sbd:1"
                + "&tbm=nws&source=lnt&sa=X&q=%E5%9C%8B%E6%97%85%E5%8D%A1");
        close(activity);

        click(activity.findViewById(R.id.ll_announcement));
        assertPage(activity, "國旅卡最新消息", "http://travel.nccc.com.tw/chinese/news/news.htm");
        close(activity);

        click(activity.findViewById(R.id.ll_qna));
        assertPage(activity, "國旅卡討論區", "https://www.facebook.com/groups/104377276264052");
    }
}
