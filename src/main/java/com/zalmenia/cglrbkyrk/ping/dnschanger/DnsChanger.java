/*
 * Starts and stops DNSService by intent and reports each action to its callback at once, before
 * the service has acted. The running state comes from the service's static flag.
 */
package com.zalmenia.cglrbkyrk.ping.dnschanger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalmenia.cglrbkyrk.ping.model.DnsServer;

/**
 * Starts and stops DNSService, the VPN whose DNS server is the one chosen.
 */
public class DnsChanger {
    private final Context context;
    private final DnsChangeCallback callback;

    public DnsChanger(Context context, DnsChangeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start(DnsServer server) {
        Intent intent = new Intent(context, DNSService.class);
        intent.putExtra(DNSService.EXTRA_ADDRESS, server.getAddress());
        context.startService(intent);
        // Reported as soon as the intent is sent; establishing the interface may still fail
        // afterwards.
        callback.onDnsChanged(server);
    }

    public void stop() {
        context.startService(new Intent(context, DNSService.class).setAction(DNSService.ACTION_STOP));
        callback.onResult(Activity.RESULT_CANCELED);
    }

    public boolean isRunning() {
        return DNSService.isRunning();
    }
}
