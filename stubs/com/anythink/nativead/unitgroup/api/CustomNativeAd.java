// Stand-in for the ad network SDK's native ad (served by no registry): one stocked ad, its views and
// its impression, click and close events.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

public class CustomNativeAd {

    public interface EventListener {
        void onImpression();

        void onClick(View view);

        void onClose();
    }

    public static class ExtraInfo {
        private View closeView;

        public static class Builder {
            private final ExtraInfo extraInfo = new ExtraInfo();

            public Builder setCloseView(View closeView) {
                extraInfo.closeView = closeView;
                return this;
            }

            /** The views that the app handles itself; the stand-in leaves them alone. */
            public Builder setCustomViewList(List<View> customViewList) {
                return this;
            }

            public ExtraInfo build() {
                return extraInfo;
            }
        }
    }

    private final JSONObject ad;
    private ExtraInfo extraInfo;
    private EventListener eventListener;
    private View mediaView;

    public CustomNativeAd(JSONObject ad) {
        this.ad = ad;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Reports the impression once adView is on screen, a click on each of clickViews and a tap on the
     * close view of the extra info.
     */
    public void prepare(View adView, List<View> clickViews, EventListener listener) {
        eventListener = listener;
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onClick(view);
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(onClick);
        }
        if (extraInfo != null && extraInfo.closeView != null) {
            extraInfo.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eventListener != null) {
                        eventListener.onClose();
                    }
                }
            });
        }
        if (adView.isAttachedToWindow()) {
            listener.onImpression();
        } else {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    if (eventListener != null) {
                        eventListener.onImpression();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    public void destroy() {
        eventListener = null;
        mediaView = null;
    }

    public int getNetworkFirmId() {
        return ad.optInt("networkFirmId");
    }

    public boolean isNativeExpress() {
        return ad.optBoolean("express");
    }

    /** An express ad draws itself into this view; a self-rendered one has none. */
    public View getAdMediaView(ViewGroup parent, int width) {
        // An express ad here yields only a text view showing its title on a dark background,
        // whereas the ad network SDK hands back the network's own rendered ad view.
        if (mediaView == null && isNativeExpress()) {
            TextView view = new TextView(parent.getContext());
            view.setText(getTitle());
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF37474F);
            mediaView = view;
        }
        return mediaView;
    }

    public String getAdType() {
        return getVideoUrl().isEmpty() ? "image" : "video";
    }

    public int getNativeType() {
        return isNativeExpress() ? 2 : 1;
    }

    public Object getAdAppInfo() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getDescriptionText() {
        return ad.optString("desc");
    }

    public String getCallToActionText() {
        return ad.optString("cta");
    }

    public String getAdFrom() {
        return ad.optString("from");
    }

    public String getIconImageUrl() {
        return ad.optString("icon");
    }

    public String getMainImageUrl() {
        return ad.optString("image");
    }

    public String getVideoUrl() {
        return ad.optString("video");
    }

    public String getAdChoiceIconUrl() {
        return ad.optString("logo");
    }
}
