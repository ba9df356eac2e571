/*
 * Runs a foreground service that draws a small text overlay in the top-left corner. The overlay is
 * repeatedly refreshed with the round-trip time to google.com or a no-connection message. onCreate
 * adds the overlay and starts a chain of PingTask runs: each run measures on a background thread,
 * publishes text to the main thread, sleeps one second and starts its successor from
 * onPostExecute. The current task is kept in pingTask so that onDestroy can cancel it, remove the
 * overlay and store PING_STATUS as false.
 */
package com.zalmenia.cglrbkyrk.ping;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.e.ping.PingRequest;
import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.booster.main.MainActivity;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

import java.net.UnknownHostException;

public class PingService extends Service {

    private TextView pingView;
    private WindowManager windowManager;
    private PingTask pingTask;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        pingView = new TextView(this);
        pingView.setTextSize(14);
        pingView.setText(getString(R.string.ping_waiting));
        pingView.setTypeface(null, Typeface.BOLD);
        pingView.setTextColor(Color.parseColor("#F73829"));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams params;
        // From Android O, app windows drawn over other apps must use TYPE_APPLICATION_OVERLAY.
        // Older versions get TYPE_SYSTEM_ERROR instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        else
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);

        // Plain assignment replaces the flags given to the constructor, FLAG_FULLSCREEN included.
        // The bits added next let touches and focus pass through to the app underneath, while the
        // view still shows over the lock screen.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.TRANSLUCENT;

        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Pixel offsets from the top-left corner chosen by the gravity above.
        params.x = 20;
        params.y = 40;
        windowManager.addView(pingView, params);
        // Starts the measurement chain. Each task starts the next one from onPostExecute, until
        // onDestroy cancels the current one.
        pingTask = new PingTask();
        pingTask.execute((Void) null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is removed before cancelling. cancel(true) interrupts the worker's sleep,
        // and a cancelled task goes to onCancelled instead of onPostExecute, so no successor
        // starts and the chain ends.
        windowManager.removeView(pingView);
        pingTask.cancel(true);
        PreferenceStore preferenceStore = new PreferenceStore(this);
        preferenceStore.setBoolean("PING_STATUS", false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A support-library notification is built first. On O and later it is replaced by one
        // bound to a channel, since notifications without a channel are not shown there.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_ping)
                .setContentIntent(pendingIntent)
                .setColor(Color.parseColor("#F73829"))
                .setContentTitle(getString(R.string.ping_noti_title))
                .setSound(null)
                .setContentText(getString(R.string.ping_service_running))
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "serv_id_23";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "app_service_ping_gamesgo",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("GamesGO - PING");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.ping_noti_title))
                    .setContentText(getString(R.string.ping_service_running))
                    .setSmallIcon(R.drawable.ic_stat_ping)
                    .setColor(Color.parseColor("#F73829"))
                    .setSound(null)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        // Id 122 keeps the service in the foreground while the overlay runs. START_STICKY asks the
        // system to recreate the service after it is killed.
        startForeground(122, notification);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network counts as offline. Any exception from the lookup is logged and
            // also yields false.
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            Log.e("isInternetAvailable:", e.toString());
            return false;
        }
    }

    /**
     * One measurement cycle. A fresh instance is needed each round because an AsyncTask can be
     * executed only once.
     */
    public class PingTask extends AsyncTask<Void, String, Void> {

        PreferenceStore prefs;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Preferences are opened on the main thread before doInBackground runs; they are read
            // in onProgressUpdate.
            prefs = new PreferenceStore(getApplicationContext());

        }


        @Override
        protected Void doInBackground(Void... params) {
            if (isNetworkAvailable()) {
                try {
                    // The time is formatted with no decimals, so 23.6 becomes "24ms". An
                    // UnknownHostException publishes nothing, which leaves the previous text on
                    // screen.
                    float pingTime = PingRequest.create("google.com").setTimes(1000).execute().getTimeTaken();
                    String miliseconds = String.format("%.0f", pingTime) + "ms";
                    publishProgress(miliseconds);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            } else {
                publishProgress(getString(R.string.no_connection));
            }
            try {
                // This pause spaces the measurements. An interrupt from cancel(true) is caught and
                // the task still returns normally.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Schedule the next measurement
            pingTask = new PingTask();
            // Storing the new task in pingTask before executing it lets onDestroy cancel whichever
            // run is current.
            pingTask.execute((Void) null);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            pingView.setText(progress[0]);
            // Colour and size are re-read on every update, so theme changes show at the next
            // measurement. The defaults match onCreate: the same red and size 14.
            pingView.setTextColor(Color.parseColor(prefs.getString("CURRENT_PING_THEME_COLOR", "#F73829")));
            pingView.setTextSize(prefs.getInt("CURRENT_PING_THEME_TEXT_SIZE", 14));
        }

    }
}
