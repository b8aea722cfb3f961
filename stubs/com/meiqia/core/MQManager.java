// Stand-in for the customer-service chat SDK (served by no registry): keeps whether the chat service
// is open. There is no chat server here.
package com.meiqia.core;

import android.content.Context;
import android.util.Log;

public final class MQManager {
    private static MQManager instance;
    private boolean serviceOpen;

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void openMeiqiaService() {
        serviceOpen = true;
        Log.i("MQManager", "chat service open");
    }

    public void closeMeiqiaService() {
        serviceOpen = false;
        Log.i("MQManager", "chat service closed");
    }

    public boolean isServiceOpen() {
        return serviceOpen;
    }
}
