// Stand-in for the customer-service chat SDK's conversation screen (served by no registry): shows the
// client info it was started with and reports its lifecycle to MQConfig's callback.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

public class MQConversationActivity extends Activity {

    private MQActivityLifecycleCallback callback() {
        return MQConfig.getActivityLifecycleCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub shows only the client info map as plain text, with no messages or input,
        // unlike the chat SDK's conversation screen, which holds the customer-service chat.
        TextView info = new TextView(this);
        info.setText(String.valueOf(getIntent().getSerializableExtra(MQIntentBuilder.CLIENT_INFO)));
        setContentView(info);
        if (callback() != null) {
            callback().onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callback() != null) {
            callback().onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callback() != null) {
            callback().onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callback() != null) {
            callback().onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callback() != null) {
            callback().onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callback() != null) {
            callback().onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback() != null) {
            callback().onActivityDestroyed(this);
        }
    }
}
