// Stand-in for the ad network SDK's native ad loading (served by no registry). It does no network
// I/O: it serves the ads stocked per placement, and a placement with nothing stocked fails with no fill.
package com.anythink.nativead.api;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class ATNative {
    public static final int NO_FILL = 204;

    public interface LoadListener {
        void onLoaded(CustomNativeAd ad);

        void onFailed(int code, String message);
    }

    private static final Map<String, JSONObject> STOCK = new HashMap<>();

    /** The ad that placementId serves: title, desc, cta, from, icon, image, video, logo, networkFirmId, express. */
    public static void stock(String placementId, JSONObject ad) {
        STOCK.put(placementId, ad);
    }

    public static void load(String placementId, LoadListener listener) {
        JSONObject ad = STOCK.get(placementId);
        if (ad == null) {
            listener.onFailed(NO_FILL, "no fill for placement " + placementId);
        } else {
            listener.onLoaded(new CustomNativeAd(ad));
        }
    }
}
