// Stand-in for TopOn's ATInterstitial: a blank ad that reports shown, then closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onInterstitialAdLoadFail(new AdError("Placement id is empty"));
            } else {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    /**
     * No ad screen opens here: show and close are posted at once, whereas TopOn reports close only
     * after the user closes the ad.
     */
    public void show(Activity activity) {
        ATInterstitialListener l = listener;
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> l.onInterstitialAdShow(info));
        handler.post(() -> l.onInterstitialAdClose(info));
    }
}
