/*
 * Forwards DnsChanger's two reports to a single listener. Its methods are package-private, so only
 * classes in this package can trigger them.
 */
package com.zalmenia.cglrbkyrk.ping.dnschanger;

import com.zalmenia.cglrbkyrk.ping.model.DnsServer;

/**
 * What DnsChanger reports back through, made from the listener that wants to hear it.
 */
public class DnsChangeCallback {
    private final DnsChangeListener listener;

    public DnsChangeCallback(DnsChangeListener listener) {
        this.listener = listener;
    }

    void onResult(int resultCode) {
        listener.onResult(resultCode);
    }

    void onDnsChanged(DnsServer information) {
        listener.onDnsChanged(information);
    }
}
