/*
 * Two callbacks: a result code after a stop, and the chosen server after a start.
 */
package com.zalmenia.cglrbkyrk.ping.dnschanger;

import com.zalmenia.cglrbkyrk.ping.model.DnsServer;

/**
 * Told what the DNS changer did.
 */
public interface DnsChangeListener {
    void onResult(int resultCode);

    void onDnsChanged(DnsServer information);
}
