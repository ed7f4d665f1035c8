// Stand-in for ClickForce's ad SDK banner AdView (no registry here serves the SDK): a blank View of the size given
// to getAd (none before it), hidden until show(). getAd reports a loaded blank ad to the listener on the main
// thread's next turn, so a listener set right after getAd hears it.
package com.clickforce.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    public boolean outputDebugInfo = false;
    private Listener.AdViewListener listener;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setVisibility(View.INVISIBLE);
    }

    public void getAd(int zoneId, AdSize adSize, boolean autoRefresh) {
        this.adSize = adSize;
        requestLayout();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.OnAdViewLoadSuccess();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.widthDp * density);
        int height = adSize == null ? 0 : Math.round(adSize.heightDp * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setOnAdViewLoaded(Listener.AdViewListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
