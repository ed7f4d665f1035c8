// Stand-in for ClickForce's ad SDK banner AdView (no registry here serves the SDK): a blank View, hidden until
// show(). getAd reports a loaded blank ad to the listener on the main thread's next turn, so a
// listener set right after getAd hears it.
package com.clickforce.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    public boolean outputDebugInfo = false;
    private Listener.AdViewListener listener;

    public AdView(Context context) {
        super(context);
        setVisibility(View.INVISIBLE);
    }

    public void getAd(int zoneId, AdSize adSize, boolean autoRefresh) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.OnAdViewLoadSuccess();
            }
        });
    }

    public void setOnAdViewLoaded(Listener.AdViewListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
