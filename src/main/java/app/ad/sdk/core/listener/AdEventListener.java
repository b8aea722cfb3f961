/*
 * Callbacks through which ExpressView reports each stage of its ad: a failed or successful load,
 * then the impression, click and close, and every change of its laid-out height.
 */
package app.ad.sdk.core.listener;

import app.ad.sdk.core.model.AdDislikeInfo;

/**
 * Events of one ad view, from loading to closing.
 */
public interface AdEventListener {

    void onShow(String scene);

    void onDislike(AdDislikeInfo adDislikeInfo);

    /**
     * The laid-out height in dp.
     */
    void onHeightChanged(int height);

    void onClick();

    /**
     * In ExpressView's calls, code is the network's code, or -1 when there is no network, and
     * detail is the placement id.
     */
    void onError(int code, String message, String detail);

    void onRewardVerify();

    void onSuccess();
}
