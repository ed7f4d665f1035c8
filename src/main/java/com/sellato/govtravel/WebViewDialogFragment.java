/*
 * Shows a title and a web page in a full-screen dialog. setData stores both values, and
 * onCreateView reads them once, so setData must run before the view is built; otherwise both stay
 * empty. JavaScript is enabled and links open inside the dialog. The static bCreated is true from
 * onCreate to onDestroy.
 */
package com.sellato.govtravel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Full-screen dialog with a title and a WebView. setData supplies both before show().
 */
public class WebViewDialogFragment extends DialogFragment {

    /**
     * True only between onCreate and onDestroy, so callers open at most one at a time.
     */
    public static boolean bCreated = false;

    /**
     * Read only when the view is built. Tests read them after dismissing the dialog, to see which
     * page was opened.
     */
    String title = "";
    String url = "";

    public void setData(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bCreated = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * Silences the lint warning that setJavaScriptEnabled raises.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the layout is set, which a window feature needs.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.webviewdialog, container, false);

        ((TextView) view.findViewById(R.id.tv_title)).setText(title);

        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the dialog rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        ((Button) view.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing and background take effect only once the dialog window is started, so they are
        // set here.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass call, so callers can open a new page as soon as this one
        // is destroyed.
        bCreated = false;
        super.onDestroy();
    }
}
