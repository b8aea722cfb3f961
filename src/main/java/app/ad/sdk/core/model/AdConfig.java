/*
 * Holds the channel config's site, soft and user ids and its node URL. The user id can be read
 * back only through getMid, so the mid that callers see is the stored userId.
 */
package app.ad.sdk.core.model;

/**
 * The channel config that AppHelper.loadConfig reads from the APK. The mid is the config's user_id.
 */
public class AdConfig {
    private String siteId;
    private String softId;
    private String userId;
    private String nodeUrl;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getMid() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }
}
