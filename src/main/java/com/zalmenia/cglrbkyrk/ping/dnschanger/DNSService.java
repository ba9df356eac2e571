/*
 * VPN service whose only job is setting a DNS server. Each start command closes any earlier
 * interface, then either stops or establishes a new interface from the address extra. A static
 * flag records whether an interface is up, so other classes can query it without binding.
 * Dependencies are injected in onCreate through the app's ping component.
 */
package com.zalmenia.cglrbkyrk.ping.dnschanger;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;
import com.zalmenia.cglrbkyrk.App;
import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.ping.client.PingClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A VPN interface whose DNS server is the address it was started with. ACTION_STOP closes it.
 */
public class DNSService extends VpnService {
    public static final String EXTRA_ADDRESS = "com.zalmenia.cglrbkyrk.DNS_ADDRESS";
    public static final String ACTION_STOP = "com.zalmenia.cglrbkyrk.STOP_DNS";

    /**
     * Volatile so that reads from other threads see the latest value. It is set to true only after
     * establish returns.
     */
    private static volatile boolean running;

    PingClient pingClient;
    Context context;
    Gson gson;
    private ParcelFileDescriptor vpnInterface;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.getPingComponent().injectDnsService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Closing first means a repeated start replaces the old interface rather than keeping it
        // open, and it also clears the running flag.
        closeInterface();
        // A null intent, as delivered on a sticky restart, carries no address, so the service
        // stops.
        if (intent == null || ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            // The interface's own address; only its DNS server matters here.
            vpnInterface = new Builder()
                    .setSession(getString(R.string.app_name))
                    .addAddress(InetAddress.getByName("10.111.222.1"), 32)
                    .addDnsServer(InetAddress.getByName(intent.getStringExtra(EXTRA_ADDRESS)))
                    .establish();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            stopSelf();
            return START_NOT_STICKY;
        }
        running = true;
        // Sticky, so the system may recreate the service after killing it; that restart arrives
        // with a null intent and stops at once.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        closeInterface();
        super.onDestroy();
    }

    /**
     * Can run repeatedly: once the interface is null, later calls only clear the flag again.
     */
    private void closeInterface() {
        running = false;
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            vpnInterface = null;
        }
    }
}
