/*
 * Renders native ads from the anythink SDK into a view built in code. createView builds a vertical
 * layout holding a title, a description and a button, and keeps those three views in fields.
 * renderAdView writes the ad's texts into them, and getClickView returns the button and title as
 * the clickable views. Both later methods therefore need createView to have run on the same
 * instance.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Arrays;
import java.util.List;

public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
    Context context;
    TextView title, desc;
    Button cta;

    public NativeDemoRender(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context ctx, int networkFirmId) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        desc = new TextView(context);
        cta = new Button(context);
        layout.addView(title);
        layout.addView(desc);
        layout.addView(cta);
        return layout;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        // Writes into the views kept by the latest createView, so a second createView on this
        // instance redirects later renders to the newer views.
        title.setText(ad.getTitle());
        desc.setText(ad.getDescriptionText());
        cta.setText(ad.getCallToActionText());
    }

    public List<View> getClickView() {
        return Arrays.asList(cta, title);
    }
}
