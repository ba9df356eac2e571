/*
 * Screen that measures latency to a fixed list of DNS servers and routes the device through the
 * fastest one. PingTask loads the servers from an asset file, pings each on a background thread,
 * and on completion asks for VPN permission, after which onActivityResult hands the fastest server
 * to the injected DnsChanger. Starting a scan needs a purchase, a rewarded video, or 2000 stored
 * credits. Four parallel lists hold names, addresses, descriptions and measured latencies at
 * matching indices; each scan rebuilds them and the result step reads them. Dagger injection in
 * onCreate must finish before any view or lifecycle code uses gson or dnsChanger.
 */
package com.zalmenia.cglrbkyrk.dns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.e.ping.PingRequest;
import com.e.ping.result.PingResult;
import com.zalmenia.cglrbkyrk.App;
import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.ping.model.DnsServer;
import com.zalmenia.cglrbkyrk.ping.model.DnsServerList;
import com.zalmenia.cglrbkyrk.ping.dnschanger.DnsChangeCallback;
import com.zalmenia.cglrbkyrk.ping.dnschanger.DnsChangeListener;
import com.zalmenia.cglrbkyrk.ping.dnschanger.DnsChanger;
import com.zalmenia.cglrbkyrk.ping.dnschanger.DnsChangerBuilder;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DnsPingFragment extends Fragment implements DialogInterface.OnClickListener, DnsChangeListener {

    TextView currentPingView;
    TextView connectedDnsView;
    SwitchCompat antiPingSwitch;
    CardView pingCard;
    CardView scanCard;
    ProgressBar progressBar;
    /**
     * Set by DnsPingFragmentInjector during onCreate; its isRunning state drives the switch and
     * the labels.
     */
    DnsChanger dnsChanger;

    TextView dnsTaskNameView;
    TextView dnsTaskPingView;
    Button stopButton;
    /**
     * The latest scan; it stays null until a scan starts, which is why the cancel calls are
     * wrapped in try blocks.
     */
    PingTask pingTask;
    TextView availableGcoView;
    TextView earnGcoView;


    /**
     * Set by the injector and used only by loadDnsServers to parse the asset file.
     */
    Gson gson;
    private List<DnsServer> dnsServers;
    /**
     * Index i of dnsNames, dnsAddresses and dnsDescriptions describes one server in asset order;
     * loadDnsServers clears and refills them together.
     */
    ArrayList<String> dnsNames = new ArrayList<>();
    ArrayList<String> dnsAddresses = new ArrayList<>();
    ArrayList<String> dnsDescriptions = new ArrayList<>();
    /**
     * Latency in milliseconds per server, appended by pingAll in the same order, so index i
     * matches the other lists after a full scan.
     */
    ArrayList<Integer> pingResults = new ArrayList<>();

    BillingProcessor billing;
    private static final String developerPayload = null;
    private static String licenseKey;
    private static String productId;
    private RewardedVideoAd rewardedVideoAd;
    Button watchAdButton;
    Button buyButton;
    Button gcoBuyButton;
    private CardView pingTip;

    @Override
    public void onResult(int resultCode) {
    }

    @Override
    public void onDnsChanged(DnsServer information) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //inject dagger deps
        DnsChangerBuilder.builder().pingComponent(App.getPingComponent()).dnsChangeCallback(new DnsChangeCallback(this)).build().inject(this);
        ButterKnife.bind(getActivity());
        productId = "com.gamebooster.ping.billing";

        licenseKey = "YOUR_LICENSE_KEY";
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());


        // Only onRewarded acts: each earned reward starts one scan if a network is connected.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem reward) {

                if (isInternetAvailable()) {
                    pingTask = new PingTask();
                    pingTask.execute(new Void[0]);
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }


        });
        // A completed purchase only shows a message; the next switch tap finds isPurchased true
        // and scans directly.
        billing = new BillingProcessor(getActivity(), licenseKey, developerPayload, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {
                Toast.makeText(getContext(), getString(R.string.we_wish_good_uses), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {

            }

            @Override
            public void onBillingInitialized() {

            }

            @Override
            public void onPurchaseHistoryRestored() {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_game_ping_lower, container, false);
        currentPingView = view.findViewById(R.id.currnet_ping);
        connectedDnsView = view.findViewById(R.id.connected_dns);
        antiPingSwitch = view.findViewById(R.id.switch_anti_ping);
        pingCard = view.findViewById(R.id.antipingcard);
        scanCard = view.findViewById(R.id.scantoconnect);
        progressBar = view.findViewById(R.id.progress);
        dnsTaskNameView = view.findViewById(R.id.dns_task_name);
        dnsTaskPingView = view.findViewById(R.id.dns_task_ping);
        stopButton = view.findViewById(R.id.stop_button);
        pingTip = view.findViewById(R.id.ping_tip);
        // A click listener rather than a checked-change listener, so it runs only on user taps and
        // not on the setChecked calls elsewhere. A tap that turns the switch on is undone unless
        // the changer already runs; the switch turns on later in showResult once a scan finishes.
        // Purchasers scan at once, while others, and anyone tapping before billing is initialized,
        // get the upgrade dialog.
        antiPingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (antiPingSwitch.isChecked()) {
                    if (billing.isInitialized()) {

                        if (billing.isPurchased(productId)) {
                            if (dnsChanger.isRunning()) {
                                antiPingSwitch.setChecked(true);
                            } else {
                                antiPingSwitch.setChecked(false);
                                if (isInternetAvailable()) {
                                    pingTask = new PingTask();
                                    pingTask.execute(new Void[0]);
                                }
                            }
                        } else {
                            if (dnsChanger.isRunning()) {
                                antiPingSwitch.setChecked(true);
                            } else {
                                antiPingSwitch.setChecked(false);
                                if (!dnsChanger.isRunning()) {
                                    showUpgradeDialog();
                                }
                            }
                        }
                    } else {
                        if (dnsChanger.isRunning()) {
                            antiPingSwitch.setChecked(true);
                        } else {
                            antiPingSwitch.setChecked(false);
                            if (!dnsChanger.isRunning()) {
                                showUpgradeDialog();
                            }
                        }
                    }
                } else {
                    if (dnsChanger.isRunning()) {
                        dnsChanger.stop();
                    }

                    currentPingView.setText("N/A");
                    connectedDnsView.setText("N/A");
                }
            }
        });
        antiPingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Cancelling with interruption makes pingAll stop at its next check and routes to
        // showCancelled; the catch covers pingTask still being null.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pingTask.cancel(true);
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Offers four routes: watch an ad (onRewarded then scans), spend 2000 credits, buy the
     * product, or jump to the first pager page to earn credits. The credit balance is read from
     * preferences each time the dialog opens.
     */
    private void showUpgradeDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_ping_upgrade);
        dialog.setCancelable(true);
        final PreferenceStore prefs = new PreferenceStore(dialog.getContext());
        availableGcoView = dialog.findViewById(R.id.available_gco);
        watchAdButton = dialog.findViewById(R.id.watch_ad);
        buyButton = dialog.findViewById(R.id.buy);
        gcoBuyButton = dialog.findViewById(R.id.gco_buy);
        earnGcoView = dialog.findViewById(R.id.earn_gco_game_play);

        SpannableString spanString = new SpannableString(getString(R.string.gco_win));
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        earnGcoView.setText(spanString);

        availableGcoView.setText(prefs.getInt("CURRENT_CREDIT", 0) + "GCO");

        watchAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                    dialog.cancel();
                } else {
                    Toast.makeText(dialog.getContext(), getString(R.string.ad_soon), Toast.LENGTH_SHORT).show();
                }
            }
        });

        gcoBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credits are deducted only after a scan starts; with 2500 credits and a
                // connection, one scan leaves 500. Offline, nothing is spent and the dialog stays
                // open.
                if (prefs.getInt("CURRENT_CREDIT", 0) >= 2000) {
                    //allow the use of the app
                    if (isInternetAvailable()) {
                        pingTask = new PingTask();
                        pingTask.execute(new Void[0]);
                        prefs.setInt("CURRENT_CREDIT", prefs.getInt("CURRENT_CREDIT", 0) - 2000);
                        dialog.cancel();
                    }

                } else {
                    Toast.makeText(dialog.getContext(), getString(R.string.gco_no_ava), Toast.LENGTH_SHORT).show();

                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not the purchase completes.
                billing.purchase(getActivity(), productId);
                dialog.cancel();

            }
        });

        earnGcoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager viewPager = getActivity().findViewById(R.id.pager);
                viewPager.setCurrentItem(0);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Reflects the changer's real state on return and restores the labels saved by showResult; a
     * rewarded ad is requested on every resume so one can be ready when the watch button is
     * tapped. The tip card follows the TIPS setting from the Settings screen.
     */
    @Override
    public void onResume() {
        rewardedVideoAd.resume(getActivity());
        super.onResume();
        antiPingSwitch.setChecked(dnsChanger.isRunning());
        if (dnsChanger.isRunning()) {
            PreferenceStore store = new PreferenceStore(getActivity());
            antiPingSwitch.setChecked(true);
            currentPingView.setText(store.getString("CURRENT_PING", "N/A"));
            connectedDnsView.setText(store.getString("CURRENT_DNS", "N/A"));
        }
        rewardedVideoAd.loadAd("YOUR_AD_UNIT_ID", new AdRequest.Builder().build());

        PreferenceStore store = new PreferenceStore(getActivity());
        if (store.getBoolean("TIPS", true))
            pingTip.setVisibility(View.VISIBLE);
        else
            pingTip.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        if (billing != null)
            billing.release();
        rewardedVideoAd.destroy(getActivity());
        super.onDestroy();
        // Cancels any running scan; the catch covers a fragment that never started one.
        try {
            pingTask.cancel(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        rewardedVideoAd.pause(getActivity());
        super.onPause();
    }

    /**
     * VpnService.prepare returns an intent only when the user still has to grant VPN permission; a
     * null intent means it is already granted, so onActivityResult is called directly with
     * RESULT_OK to take the same path.
     */
    private void startVpn() {
        Intent intent = VpnService.prepare(getActivity());
        if (intent != null) {
            antiPingSwitch.setChecked(true);
            startActivityForResult(intent, 21);

        } else {
            onActivityResult(21, Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; any RESULT_OK starts the changer with the fastest
        // server, which needs pingResults to be non-empty or Collections.min throws
        // NoSuchElementException.
        if (resultCode == Activity.RESULT_OK) {
            dnsChanger.start(pickFastestDns());
        } else {
            // The VPN was not allowed, so no DNS change runs.
            antiPingSwitch.setChecked(false);
            currentPingView.setText("N/A");
            connectedDnsView.setText("N/A");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True only when an active network reports connected; any exception, such as getActivity
     * returning null after detach, is logged and reported as no connection.
     */
    public boolean isInternetAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Log.e("isInternetAvailable:", e.toString());
        }
        return false;
    }


    /*measure latency and pick fastest*/
    public class PingTask extends AsyncTask {

        /**
         * The raw AsyncTask methods cast to typed helpers: params are Void, progress values are a
         * name and a latency string, and the result is null.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return pingAll((Void[]) params);
        }

        @Override
        protected void onCancelled(Object o) {
            showCancelled((Void) o);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Void) o);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((String[]) values);

        }

        /**
         * Runs on the UI thread before the background work, so the lists are reset and refilled
         * before pingAll reads them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadDnsServers();
            pingCard.setVisibility(View.GONE);
            scanCard.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        /**
         * Pings the first 17 servers in list order, so the asset must hold at least 17 entries or
         * get throws IndexOutOfBoundsException. Each round checks for cancellation, cancels itself
         * when the network drops, waits 100 ms, then pings with a count of 1000.
         */
        protected Void pingAll(Void... params) {

            for (int i = 0; i < 17; i++) {
                if (isCancelled()) {
                    break;
                }
                if (!isInternetAvailable()) {
                    cancel(true);
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Stays 1000 when the name cannot be resolved. A measured time is truncated to
                // whole milliseconds: 35.7 becomes 35, while anything under 1, such as 0.4, is
                // recorded as 206.
                int pingTime = 1000;
                try {
                    PingResult pingResult = PingRequest.create(dnsAddresses.get(i))
                            .setTimes(1000)
                            .execute();
                    if ((int) pingResult.timeTaken < 1)
                        pingTime = 206;
                    else
                        pingTime = (int) pingResult.timeTaken;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                // Appending keeps index i aligned with dnsNames because the list was cleared in
                // onPreExecute.
                pingResults.add(pingTime);
                publishProgress(new String[]{dnsNames.get(i), pingResults.get(i) + ""});
            }
            return null;
        }

        /**
         * indexOf returns the first match, so on a tie the server earlier in the asset wins: with
         * latencies 40, 22, 22 the second server is chosen.
         */
        protected void showResult(Void result) {

            super.onPostExecute(result);
            dnsTaskPingView.setText("");
            dnsTaskNameView.setText("");
            int fastestPing = Collections.min(pingResults);
            dnsTaskNameView.setText("" + dnsNames.get(pingResults.indexOf(fastestPing)));

            // If permission is already granted the changer starts here synchronously; otherwise it
            // starts later in onActivityResult, and a refusal there resets the switch and the
            // labels set below.
            startVpn();
            String fastestDns = dnsNames.get(pingResults.indexOf(Collections.min(pingResults)));
            currentPingView.setText(Collections.min(pingResults) + "ms");
            connectedDnsView.setText(fastestDns);
            antiPingSwitch.setChecked(true);
            pingCard.setVisibility(View.VISIBLE);
            scanCard.setVisibility(View.GONE);

            // Saved so onResume can restore the labels while the changer runs.
            PreferenceStore store = new PreferenceStore(getContext());
            store.setString("CURRENT_DNS", dnsNames.get(pingResults.indexOf(Collections.min(pingResults))));
            store.setString("CURRENT_PING", Collections.min(pingResults) + "ms");

        }

        /**
         * Each update adds 5 until 95 is reached, then pins the bar at 100; a full 17-server scan
         * takes it from 0 to 85.
         */
        protected void updateProgress(String... values) {
            super.onProgressUpdate(values);
            dnsTaskPingView.setText(values[1] + "ms");
            dnsTaskNameView.setText(values[0]);
            if (progressBar.getProgress() < 95)
                progressBar.setProgress(progressBar.getProgress() + 5);
            else
                progressBar.setProgress(100);
        }

        /**
         * Reached both from the stop button and from pingAll cancelling on a lost connection, in
         * which case a toast is shown. The catch covers a fragment that is no longer attached.
         */
        protected void showCancelled(Void aVoid) {
            try {
                if (!isInternetAvailable()) {
                    Toast.makeText(getContext(), "Disconnected", Toast.LENGTH_SHORT).show();
                }
                antiPingSwitch.setChecked(false);
                pingCard.setVisibility(View.VISIBLE);
                scanCard.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            super.onCancelled(aVoid);
        }

    }

    /**
     * Clears all four lists together so indices line up, reads the whole asset into one buffer
     * sized by available, and parses it with Gson. On IOException the lists stay empty.
     */
    private void loadDnsServers() {
        dnsServers = null;
        dnsNames.clear();
        dnsAddresses.clear();
        dnsDescriptions.clear();
        pingResults.clear();
        try {
            InputStream is = getActivity().getAssets().open("dns_servers.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");

            dnsServers = gson.fromJson(json, DnsServerList.class).getServers();
            for (DnsServer dnsServer : dnsServers) {
                dnsNames.add(dnsServer.getName());
                dnsAddresses.add(dnsServer.getAddress());
                dnsDescriptions.add(dnsServer.getDescription());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the address and description at the index of the lowest latency into a new DnsServer;
     * its name is not set.
     */
    private DnsServer pickFastestDns() {
        DnsServer information = new DnsServer();
        String fastestAddress = dnsAddresses.get(pingResults.indexOf(Collections.min(pingResults)));
        String fastestDescription = dnsDescriptions.get(pingResults.indexOf(Collections.min(pingResults)));
        information.setAddress(fastestAddress);
        information.setDescription(fastestDescription);
        return information;
    }

}
