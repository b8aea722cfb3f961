// Stand-in for the stats reporting SDK (served by no registry; its server can't be had): hears of failed reports.
package app.stats;

public interface WechatCallback {
    void onError(String message, Throwable error);
}
