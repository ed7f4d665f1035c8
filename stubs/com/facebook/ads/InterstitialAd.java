// Stand-in for Facebook Audience Network SDK's InterstitialAd (no registry here serves the SDK): a load hands this blank ad
// to the listener as loaded; show() tells the listener it is displayed and shows nothing.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private InterstitialAdExtendedListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loaded = true;
        if (listener != null)
            listener.onAdLoaded(this);
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        if (listener != null)
            listener.onInterstitialDisplayed(this);
        return true;
    }

    /** Drops the listener and the loaded ad; show() then shows nothing. */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    public static class InterstitialLoadAdConfig {
        InterstitialAdExtendedListener listener;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdExtendedListener listener) {
            config.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> flags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
