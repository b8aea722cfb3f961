// Stand-in for the customer-service chat SDK (served by no registry): keeps the app key and the
// conversation screen's lifecycle callback.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

import java.util.UUID;

public final class MQConfig {
    private static String appKey;
    private static MQActivityLifecycleCallback lifecycleCallback;

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailure(1, "appKey is empty");
            return;
        }
        MQConfig.appKey = appKey;
        callback.onSuccess(UUID.randomUUID().toString());
    }

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        lifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return lifecycleCallback;
    }
}
