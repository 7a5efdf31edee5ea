// Stand-in for TopOn's ATBannerView: a banner showing a blank "Ad" placeholder.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the TopOn SDK, which requests a banner over the network, any non-empty id loads here
     * after one main-looper turn with an "Ad" label.
     */
    public void loadAd() {
        String id = placementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) {
                if (listener != null) listener.onBannerFailed(new AdError("Placement id is empty"));
                return;
            }
            removeAllViews();
            setBackgroundColor(Color.rgb(255, 224, 178));
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setTextColor(Color.BLACK);
            addView(label);
            if (listener != null) {
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo(id));
            }
        });
    }
}
