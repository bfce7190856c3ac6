// Stand-in for the ixrerex SDK's NFC chip reader (SDK not served; NFC is a device here): reports whether NFC is on, but never reads a chip.
package com.ixrerex.core.extraction.nfc.core;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;

import com.ixrerex.core.model.SubscriberWithUpdate;

import ixrerex.nfc.DocumentInfo;
import ixrerex.nfc.ReadConfig;
import ixrerex.nfc.ReadException;

import java.util.concurrent.CopyOnWriteArrayList;

public class NfcControllerImpl {
    private final Context context;
    private final CopyOnWriteArrayList<SubscriberWithUpdate<ReadException, ReadException>> subscribers = new CopyOnWriteArrayList<>();
    private boolean readingEnabled;

    public NfcControllerImpl(Context context, ReadConfig readConfig, DocumentInfo documentInfo) {
        this.context = context;
    }

    public void subscribe(SubscriberWithUpdate<ReadException, ReadException> subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public void unsubscribe(SubscriberWithUpdate<ReadException, ReadException> subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isNfcEnabled() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public void setReadingEnabled(boolean enabled) {
        this.readingEnabled = enabled;
    }

    public void startReading(Activity activity) {
    }

    public void stopReading(Activity activity) {
    }
}
