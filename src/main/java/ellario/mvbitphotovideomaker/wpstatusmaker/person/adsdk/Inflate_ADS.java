/*
 * Puts an AdMob native ad into a container. inflate_NATIV_ADMOB inflates the admob_native layout,
 * copies the ad's headline, body and call-to-action text into its views, registers those views
 * with the NativeAdView, binds the ad and swaps it into the container.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;

public class Inflate_ADS {
    Context context;

    public Inflate_ADS(Context context) {
        this.context = context;
    }

    public void inflate_NATIV_ADMOB(NativeAd nativeAd, ViewGroup container) {
        // Inflated with attachToRoot false, so the view joins the container only through the
        // addView at the end.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_native, container, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        // The asset views are registered before setNativeAd so the ad view knows which views show
        // which asset when the ad is bound.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
        // Clearing the container first means repeated calls leave exactly one ad view in it.
        container.removeAllViews();
        container.addView(adView);
    }
}
