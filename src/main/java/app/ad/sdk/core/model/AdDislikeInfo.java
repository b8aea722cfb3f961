package app.ad.sdk.core.model;

/**
 * Handed to AdEventListener.onDislike when the user closes an ad.
 */
public class AdDislikeInfo {
}
