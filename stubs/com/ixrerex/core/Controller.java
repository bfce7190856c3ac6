// Stand-in for the ixrerex SDK's scan controller (SDK not served; its backend is not reachable here): only the members scan parts call.
package com.ixrerex.core;

import android.content.Context;

import com.ixrerex.core.models.IDScanPartModel;
import com.ixrerex.sdk.credentials.IxrerexIDCredential;

import java.util.HashMap;
import java.util.Map;

public class Controller {
    private final Context context;
    private final DataManager dataManager = new DataManager();
    private final BackendManager backendManager = new BackendManager();

    public Controller(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public BackendManager getBackendManager() {
        return backendManager;
    }

    public void onError(Throwable throwable, Class<?> call) {
    }

    /** Holds one instance per model class, made with its no-argument constructor on first use. */
    public static class DataManager {
        private final Map<Class<?>, Object> models = new HashMap<>();

        @SuppressWarnings("unchecked")
        public synchronized <T> T get(Class<T> type) {
            Object model = models.get(type);
            if (model == null) {
                try {
                    model = type.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                models.put(type, model);
            }
            return (T) model;
        }
    }

    /** No backend here: uploads are dropped. */
    public static class BackendManager {
        public void uploadPart(IxrerexIDCredential credential, IDScanPartModel scanPartModel) {
        }
    }
}
