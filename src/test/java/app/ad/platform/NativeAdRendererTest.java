/*
 * Checks under Robolectric how NativeAdRenderer fills its layout from a CustomNativeAd built from
 * JSON: which ids are shown or gone, what the main image area holds, and which views land in the
 * ad-click and version-click lists. Every case goes through render, which repeats ExpressView's
 * order of createView, setCloseView and renderAdView. The renderer and close view are shared
 * fields, so a second render within one test reuses them along with any setting made on them.
 */
package app.ad.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;


import com.android.widget.R;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeAdRendererTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NativeAdRenderer renderer = new NativeAdRenderer(context);
    private final ImageView closeView = new ImageView(context);

    private View render(int networkFirmId, CustomNativeAd ad) {
        View view = renderer.createView(context, networkFirmId);
        renderer.setCloseView(closeView);
        renderer.renderAdView(view, ad);
        return view;
    }

    /**
     * The JSON keys the cases use are title, desc, cta, from, icon, image, video and express.
     */
    private static CustomNativeAd ad(String json) throws Exception {
        return new CustomNativeAd(new JSONObject(json));
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private static ViewGroup mainArea(View view) {
        return (ViewGroup) view.findViewById(R.id.native_ad_content_image_area);
    }

    @Test
    public void selfRenderedAdFillsItsViewsAndFallsBackToTheMainImage() throws Exception {
        // Network id 0, with every text and image field set and no video.
        View view = render(0, ad("{\"title\":\"T\",\"desc\":\"D\",\"cta\":\"Get\",\"from\":\"F\",\"icon\":\"i\",\"image\":\"m\"}"));
        assertEquals("T", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Get", ((TextView) view.findViewById(R.id.native_ad_install_btn)).getText().toString());
        assertEquals(View.VISIBLE, visibility(view, R.id.native_ad_from));
        // The close view shows for a self-rendered ad, while the version text stays gone outside
        // network 8.
        assertEquals(View.VISIBLE, closeView.getVisibility());
        assertEquals(View.GONE, visibility(view, R.id.native_ad_version));

        // The icon is the first child of native_ad_image. With no video or media view, the main
        // image is drawn by an ATNativeImageView.
        View icon = ((ViewGroup) view.findViewById(R.id.native_ad_image)).getChildAt(0);
        View image = mainArea(view).getChildAt(0);
        assertTrue(image instanceof ATNativeImageView);
        // The click list has a fixed order: install button, icon, main image, title, then
        // description. The from text is not in it.
        assertEquals(Arrays.asList(view.findViewById(R.id.native_ad_install_btn), icon, image,
                view.findViewById(R.id.native_ad_title), view.findViewById(R.id.native_ad_desc)), renderer.getAdClickViews());
        assertTrue(renderer.getVersionClickViews().isEmpty());
    }

    @Test
    public void expressAdShowsOnlyItsMediaView() throws Exception {
        // express true hides every self-rendered part and the close button, and the main area
        // holds only the ad's media view.
        CustomNativeAd ad = ad("{\"title\":\"T\",\"cta\":\"Get\",\"express\":true}");
        View view = render(0, ad);
        for (int id : new int[]{R.id.native_ad_title, R.id.native_ad_desc, R.id.native_ad_install_btn,
                R.id.native_ad_logo, R.id.native_ad_image, R.id.native_ad_version_area}) {
            assertEquals(View.GONE, visibility(view, id));
        }
        assertEquals(View.GONE, closeView.getVisibility());
        assertEquals(1, mainArea(view).getChildCount());
        // Passes only if getAdMediaView hands back the very view the renderer placed.
        assertSame(ad.getAdMediaView(mainArea(view), 0), mainArea(view).getChildAt(0));
    }

    @Test
    public void mainAreaPrefersTheMediaViewThenTheVideo() throws Exception {
        final View media = new FrameLayout(context);
        // The subclass supplies its own media view, which must win over both the video and the
        // image.
        View view = render(0, new CustomNativeAd(new JSONObject("{\"title\":\"T\",\"video\":\"v\",\"image\":\"m\"}")) {
            @Override
            public View getAdMediaView(ViewGroup parent, int width) {
                return media;
            }
        });
        assertSame(media, mainArea(view).getChildAt(0));

        // Without a media view, the video beats the image. It is placed as a VideoView and is not
        // an ad-click view.
        view = render(0, ad("{\"title\":\"T\",\"video\":\"v\",\"image\":\"m\"}"));
        assertTrue(mainArea(view).getChildAt(0) instanceof VideoView);
        assertFalse(renderer.getAdClickViews().contains(mainArea(view).getChildAt(0)));
    }

    @Test
    public void networkEightShowsTheVersionLinkOnlyWithShowVersionAndTakesTheCtaOffTheAdClicks() throws Exception {
        // Network 8 hides both the version text and the install button by default, and moves the
        // button from the ad clicks to the version clicks.
        View view = render(8, ad("{\"title\":\"T\",\"image\":\"m\"}"));
        assertEquals(View.GONE, visibility(view, R.id.native_ad_version));
        assertEquals(View.GONE, visibility(view, R.id.native_ad_install_btn));
        assertEquals(Arrays.asList(view.findViewById(R.id.native_ad_install_btn)), renderer.getVersionClickViews());
        assertFalse(renderer.getAdClickViews().contains(view.findViewById(R.id.native_ad_install_btn)));

        // setShowVersion stays on the shared renderer, so the second render shows the version
        // text.
        renderer.setShowVersion(true);
        view = render(8, ad("{\"title\":\"T\",\"image\":\"m\"}"));
        assertEquals(View.VISIBLE, visibility(view, R.id.native_ad_version));
    }
}
