/*
 * Runs a foreground service that draws a live frame-rate readout over other apps. onCreate builds
 * a bold TextView, adds it as a top-right overlay window and starts a FrameRateDisplay whose
 * listener rewrites that text on each callback, re-reading colour and size from PreferenceStore
 * each time. onStartCommand posts the ongoing notification that keeps the service in the
 * foreground. onDestroy removes the overlay, stops the meter and clears the status flag. The three
 * fields are set in onCreate and used again in onDestroy, so onDestroy relies on onCreate having
 * finished.
 */
package com.zalmenia.cglrbkyrk.fps;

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
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.framerate.DisplayPosition;
import app.framerate.FpsListener;
import app.framerate.FrameRateDisplay;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;
import com.zalmenia.cglrbkyrk.prefs.PreferenceKeys;
import com.zalmenia.booster.main.MainActivity;

public class FPSService extends Service {
    /**
     * Kept so onDestroy removes the view through the same WindowManager that added it.
     */
    private WindowManager windowManager;
    private TextView fpsText;
    /**
     * Started at the end of onCreate and stopped in onDestroy.
     */
    private FrameRateDisplay frameRateDisplay;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {
        super.onCreate();
        // Final so the anonymous listener below can read the theme keys on every callback.
        final PreferenceStore prefs = new PreferenceStore(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        fpsText = new TextView(this);
        fpsText.setTextSize(18);
        // Placeholder shown until the first onFps callback replaces it.
        fpsText.setText(getString(R.string.fps_starting));
        // bold
        fpsText.setTypeface(null, Typeface.BOLD);
        // Same colour string as the default at the listener's getString, so the look does not jump
        // on the first update when no theme is stored.
        fpsText.setTextColor(Color.parseColor("#F73829"));
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams params;
        // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY; older releases take the
        // deprecated system type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            //noinspection deprecation
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        }
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // These four join SHOW_WHEN_LOCKED; the constructor's FULLSCREEN was replaced above.
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and keys reach the app underneath.
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        // With RIGHT gravity, x counts inward from the right edge, so the text sits 20 px from the
        // right and 40 px from the top.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = 20;
        params.y = 40;
        final WindowManager.LayoutParams params2 = new WindowManager.LayoutParams();
        params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams params3;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params3 = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            //noinspection deprecation
            params3 = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        }
        params3.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params3.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params3.format = PixelFormat.TRANSLUCENT;
        params3.gravity = Gravity.TOP | Gravity.LEFT;
        params3.x = 20;
        params3.y = 40;
        // Drawing over other apps needs the overlay permission; without it addView throws and the
        // service fails in onCreate.
        windowManager.addView(fpsText, params);
        frameRateDisplay = FrameRateDisplay.prepare(getApplication()).position(DisplayPosition.BOTTOM_RIGHT)
                .interval(250)
                .color(Color.WHITE)
                .size(14.0f)
                .alpha(0.5f)
                .hide().listener(new FpsListener() {
            @Override
            public void onFps(double fps) {
                // For example, 59.94 becomes "59.9fps"; String.format uses the default locale, so
                // some locales show "59,9fps".
                fpsText.setText(String.format("%.1f", fps) + "fps");
                // Re-read on every callback, so a changed theme colour shows on the next update
                // without restarting; a stored value that parseColor cannot read throws here.
                fpsText.setTextColor(Color.parseColor(prefs.getString(PreferenceKeys.themeColorKey, "#F73829")));
                // setTextSize with a bare number uses sp units; the default 18 matches the initial
                // size set in onCreate.
                fpsText.setTextSize(prefs.getInt(PreferenceKeys.themeTextSizeKey, 18));
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is taken down first so no further text updates reach a removed view's
        // window.
        windowManager.removeView(fpsText);
        frameRateDisplay.stop();
        PreferenceStore prefs = new PreferenceStore(this);
        // Cleared here so readers of statusKey see the overlay as off once the service is gone.
        prefs.setBoolean(PreferenceKeys.statusKey, false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A fixed id means repeated start commands replace the one foreground notification instead
        // of adding more.
        int noti_id = 121;
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        // Built on every call, but only used below API 26; newer releases use the channel-based
        // builder below.
        @SuppressWarnings("deprecation") Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_fps)
                .setContentIntent(pendingIntent)
                .setColor(Color.parseColor("#F73829"))
                .setContentTitle(getString(R.string.fps_noti_title))
                .setSound(null)
                .setContentText(getString(R.string.fps_service_running)).build();
        // From API 26 notifications need a channel; re-creating a channel with an existing id
        // keeps its current importance, so calling this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "serv_id_22";
            String channelName = "app_service_fps_gamesgo";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("GamesGO - FPS");
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(this, channelId)
                    .setContentTitle(getString(R.string.fps_noti_title))
                    .setContentText(getString(R.string.fps_service_running))
                    .setSmallIcon(R.drawable.ic_stat_fps)
                    .setColor(Color.parseColor("#F73829"))
                    .setSound(null)
                    .setContentIntent(pendingIntent);
            startForeground(noti_id, notificationBuilder.build());
        } else {
            startForeground(noti_id, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
