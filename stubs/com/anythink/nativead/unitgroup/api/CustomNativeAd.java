// Stand-in for TopOn's CustomNativeAd: a blank ad, texts made from the placement id.
package com.anythink.nativead.unitgroup.api;

public class CustomNativeAd {
    private final String placementId;

    public CustomNativeAd(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "Blank ad for " + placementId;
    }

    public String getCallToActionText() {
        return "Open";
    }
}
