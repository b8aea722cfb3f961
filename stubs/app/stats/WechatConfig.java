// Stand-in for the stats reporting SDK (served by no registry): the app's registration.
package app.stats;

public class WechatConfig {
    final String appid;
    final String channel;
    int platform;
    WechatCallback callback;
    boolean debug;
    boolean sandbox;

    public WechatConfig(String appid, String channel) {
        this.appid = appid;
        this.channel = channel;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setCallback(WechatCallback callback) {
        this.callback = callback;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
