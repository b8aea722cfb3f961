/*
 * The setters run first, then load. load checks the network and asks ATNative for placement adId.
 * On success, show replaces any earlier ad with a renderer-built view plus a close button, and
 * from then on the ad's events reach the listener. The listener must be set before load, because
 * every path calls it without a null check except onSizeChanged. Size comes from the dp fields in
 * onMeasure, and each height change is reported back in dp.
 */
package com.android.widget.advert.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.platform.NativeAdRenderer;
import app.ad.sdk.core.listener.AdEventListener;
import app.ad.sdk.core.model.AdDislikeInfo;
import app.ad.util.AppHelper;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Loads the native ad of one placement and renders it in itself through NativeAdRenderer, telling
 * its AdEventListener what happens to the ad. Width and height are in dp; a height of 0 wraps the
 * content.
 */
public class ExpressView extends FrameLayout {

    /**
     * In dp. A value of 0 or less leaves the width to the parent's spec.
     */
    private float adWidth;
    /**
     * In dp. A value of 0 or less lets the height wrap the content.
     */
    private float adHeight;
    /**
     * Passed unchanged to onShow as the scene.
     */
    private String adHead;
    private String adType;
    /**
     * Placement id given to ATNative.load, and also the detail of every onError.
     */
    private String adId;
    private AdEventListener adEventListener;
    /**
     * The ad now prepared in this view, kept so that destroy can release it. It is null when no ad
     * is shown.
     */
    private CustomNativeAd nativeAd;

    public ExpressView(Context context) {
        super(context);
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(float adHeight) {
        this.adHeight = adHeight;
    }

    public void setAdHead(String adHead) {
        this.adHead = adHead;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void load() {
        // With no network, no request is made and the listener gets code -1 at once.
        if (!AppHelper.isNetworkAvailable()) {
            adEventListener.onError(-1, "network unavailable", adId);
            return;
        }
        // A loaded ad goes to show. A failure passes the network's code and message on, together
        // with adId.
        ATNative.load(adId, new ATNative.LoadListener() {
            @Override
            public void onLoaded(CustomNativeAd ad) {
                show(ad);
            }

            @Override
            public void onFailed(int code, String message) {
                adEventListener.onError(code, message, adId);
            }
        });
    }

    private void show(CustomNativeAd ad) {
        // Clears any previous ad and its views first, so a second load replaces the old ad rather
        // than stacking a new one on it.
        destroy();
        nativeAd = ad;
        NativeAdRenderer renderer = new NativeAdRenderer(getContext());
        View adView = renderer.createView(getContext(), ad.getNetworkFirmId());
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setContentDescription("close");
        // The renderer gets the close view before rendering because rendering decides whether it
        // is visible. The renderer tests expect it hidden for express ads and visible otherwise.
        renderer.setCloseView(closeView);
        renderer.renderAdView(adView, ad);
        // The close button is added after the ad view so that the FrameLayout draws it on top, 24
        // dp square in the top right corner.
        addView(adView);
        int closeSize = AppHelper.getInstance().dpToPx(24);
        addView(closeView, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
        // On close the listener hears onDislike first, and then destroy releases the ad and
        // removes every child view, leaving this view empty.
        ad.prepare(this, renderer.getAdClickViews(), new CustomNativeAd.EventListener() {
            @Override
            public void onImpression() {
                adEventListener.onShow(adHead);
            }

            @Override
            public void onClick(View view) {
                adEventListener.onClick();
            }

            @Override
            public void onClose() {
                adEventListener.onDislike(new AdDislikeInfo());
                destroy();
            }
        });
        // onSuccess is sent once the views are built. MainActivityTest expects didSuccess before
        // didShow.
        adEventListener.onSuccess();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive dp size becomes an exact pixel size. For example, adWidth 320 at density 1.0
        // gives exactly 320 px, as MainActivityTest checks.
        if (adWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(AppHelper.getInstance().dpToPx(adWidth), MeasureSpec.EXACTLY);
        }
        if (adHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(AppHelper.getInstance().dpToPx(adHeight), MeasureSpec.EXACTLY);
        } else {
            // With no height set, UNSPECIFIED lets the frame take its content's full height,
            // whatever the parent offers.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only real height changes are reported, converted back to dp, and only once a listener
        // exists. A fixed adHeight of 100 reports 100.
        if (h != oldh && adEventListener != null) {
            adEventListener.onHeightChanged(AppHelper.getInstance().pxToDp(h));
        }
    }

    /**
     * Also works when no ad is held: it then only removes the child views.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        removeAllViews();
    }
}
