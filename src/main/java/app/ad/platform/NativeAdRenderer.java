/*
 * Renders native ads from the AnyThink SDK into an inflated layout with a title, description,
 * call-to-action, source label, icon, logo, media area and version link. createView inflates the
 * layout and records the ad network id. renderAdView then fills that layout from a CustomNativeAd,
 * choosing between the SDK's express media view and a self-rendered layout. The caller sets the
 * close view and the showVersion flag before rendering. Afterwards it reads two click-view lists:
 * adClickViews, and versionClickViews, which holds the call-to-action only for network id 8.
 */
package app.ad.platform;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.widget.R;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    
    public View adView;
    public Context mContext;
    public View closeView;
    public int networkFirmId;
    /**
     * Cleared in place at every render, so a list taken earlier from getAdClickViews sees the new
     * contents.
     */
    public List<View> adClickViews = new ArrayList<>();
    /**
     * Replaced by a new list at every render, so a list taken earlier from getVersionClickViews
     * keeps the old contents.
     */
    public List<View> versionClickViews = new ArrayList<>();

    public NativeAdRenderer(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Plays the URL in a plain VideoView and starts playback right away; the prepared listener
     * does nothing.
     */
    private View createVideoView(Context context, String videoUrl) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });
        videoView.start();
        return videoView;
    }

    public List<View> getAdClickViews() {
        return adClickViews;
    }

    public List<View> getVersionClickViews() {
        return versionClickViews;
    }

    public boolean showVersion;
    
    @Override
    public View createView(Context context, int networkFirmId) {
        adView = LayoutInflater.from(context).inflate(R.layout.native_render, null);
        this.networkFirmId = networkFirmId;
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    @Override
    public void renderAdView(View view, final CustomNativeAd customNativeAd) {
        // Views handed to the ad as custom views: the version link when it is shown, and always
        // the call-to-action.
        List<View> customViewList = new ArrayList<>();

        adClickViews.clear();
        final TextView title = view.findViewById(R.id.native_ad_title);
        final TextView desc = view.findViewById(R.id.native_ad_desc);
        final TextView cta = view.findViewById(R.id.native_ad_install_btn);
        final TextView from = view.findViewById(R.id.native_ad_from);
        final FrameLayout mainImageLayout = view.findViewById(R.id.native_ad_content_image_area);
        final FrameLayout iconImage = view.findViewById(R.id.native_ad_image);
        final ATNativeImageView logoImageView = view.findViewById(R.id.native_ad_logo);
        final View versionArea = view.findViewById(R.id.native_ad_version_area);
        TextView version = view.findViewById(R.id.native_ad_version);
        version.setText(Html.fromHtml("<u>版本</u>"));
        // The version link appears only when networkFirmId is 8 and showVersion is set.
        if (networkFirmId == 8 && showVersion) {
            customViewList.add(version);
            version.setVisibility(View.VISIBLE);
        } else {
            version.setVisibility(View.GONE);
        }
        customViewList.add(cta);
        // Uses closeView as it is at this moment, so setCloseView must be called before
        // rendering.
        customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder().setCloseView(closeView).setCustomViewList(customViewList).build());
        customNativeAd.getAdAppInfo();

        versionClickViews = new ArrayList<>();
        // For networkFirmId 8 the call-to-action view goes to the version list instead of the ad
        // click list.
        if (networkFirmId == 8) {
            versionClickViews.add(cta);
        } else {
            adClickViews.add(cta);
        }

        // Clears the text, media and logo left from an earlier render, so fields the new ad leaves
        // empty don't show old content.
        title.setText("");
        desc.setText("");
        cta.setText("");
        from.setText("");
        mainImageLayout.removeAllViews();
        iconImage.removeAllViews();
        logoImageView.setImageDrawable(null);
        // The media area's current width is passed to the SDK; a FrameLayout reports 0 until it
        // has been laid out.
        View mediaView = customNativeAd.getAdMediaView(mainImageLayout, mainImageLayout.getWidth());
        // the ad type is only dereferenced here, its value is not used
        customNativeAd.getAdType().hashCode();
        customNativeAd.getNativeType();

        // Express ads carry their own layout in the media view. Every self-rendered part, the
        // close view and the version area are hidden, and only the media view is shown, at full
        // width and its own height. The media view is used here without a null check.
        if (customNativeAd.isNativeExpress()) {
            title.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            cta.setVisibility(View.GONE);
            logoImageView.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }

            // addView throws IllegalStateException for a child that still has a parent, so the
            // view is detached first.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            versionArea.setVisibility(View.GONE);
            mainImageLayout.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            title.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            cta.setVisibility(View.VISIBLE);
            logoImageView.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            versionArea.setVisibility(View.VISIBLE);
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
            // An icon view from the SDK is used as it is and is not added to the click list;
            // otherwise a new image view loads the icon URL and becomes a click area.
            View iconView = customNativeAd.getAdIconView();
            ATNativeImageView iconImageView = new ATNativeImageView(mContext);
            if (iconView == null) {
                iconImage.addView(iconImageView);
                iconImageView.setImage(customNativeAd.getIconImageUrl());
                adClickViews.add(iconImageView);
            } else {
                iconImage.addView(iconView);
            }
            // With no ad choice icon URL the logo stays blank from the reset above.
            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                logoImageView.setImage(customNativeAd.getAdChoiceIconUrl());
            }
            if (mediaView != null) {
                //Self-redering部分场景返回的是View，有些则是空
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                mainImageLayout.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {

                // Without a media view the area shows the video when a URL is present and the main
                // image otherwise; only the image becomes a click area.
                if (!TextUtils.isEmpty(customNativeAd.getVideoUrl())) {
                    //sdk返回的VideoUrl是一个可用的播放视频链接，此处展示的是一个简单的VideoView简单使用，应用可以用自己的播放器播放视频
                    View videoView = createVideoView(mContext, customNativeAd.getVideoUrl());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    videoView.setLayoutParams(layoutParams);
                    mainImageLayout.addView(videoView, layoutParams);
                } else {
                    ATNativeImageView imageView = new ATNativeImageView(mContext);
                    imageView.setImage(customNativeAd.getMainImageUrl());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    mainImageLayout.addView(imageView, layoutParams);
                    adClickViews.add(imageView);
                }
            }

            title.setText(customNativeAd.getTitle());
            desc.setText(customNativeAd.getDescriptionText());
            // The call-to-action is shown only when it has text, which overrides the VISIBLE set
            // above.
            if (!TextUtils.isEmpty(customNativeAd.getCallToActionText())) {
                cta.setVisibility(View.VISIBLE);
                cta.setText(customNativeAd.getCallToActionText());
            } else {
                cta.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                from.setText(customNativeAd.getAdFrom());
                from.setVisibility(View.VISIBLE);
            } else {
                from.setVisibility(View.GONE);
            }
            // Title and description are always click areas for self-rendered ads. Take network id
            // 8 with no SDK icon view, no media view and no video URL: versionClickViews ends as
            // [cta] and adClickViews as [icon image, main image, title, desc]. With any other id,
            // cta comes first in adClickViews instead.
            adClickViews.add(title);
            adClickViews.add(desc);
        }
    }

    /**
     * Held for the next renderAdView, which hides this view for express ads and shows it
     * otherwise.
     */
    public void setCloseView(ImageView iv) {
        this.closeView = iv;
    }

    /**
     * Read by renderAdView, and it only matters when the network id is 8.
     */
    public void setShowVersion(boolean showVersion) {
        this.showVersion = showVersion;
    }
}
