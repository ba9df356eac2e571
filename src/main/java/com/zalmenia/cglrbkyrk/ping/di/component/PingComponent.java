/*
 * Contract for the ping dependency graph: it exposes a PingClient, the context and a Gson, and
 * injects a DNSService's fields from them.
 */
package com.zalmenia.cglrbkyrk.ping.di.component;

import android.content.Context;

import com.zalmenia.cglrbkyrk.ping.client.PingClient;
import com.zalmenia.cglrbkyrk.ping.dnschanger.DNSService;
import com.google.gson.Gson;

public interface PingComponent {
    PingClient getPingClient();
    Context getContext();
    Gson getGson();
    void injectDnsService(DNSService dnsService);
}
