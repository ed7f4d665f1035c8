// Stand-in for ClickForce's ad SDK Listener (no registry here serves the SDK).
package com.clickforce.ad;

public class Listener {
    public interface AdViewListener {
        void OnAdViewLoadSuccess();

        void OnAdViewLoadFail();

        void OnAdViewClickToAd();
    }
}
