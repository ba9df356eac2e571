/*
 * Builds a frame-rate overlay in fluent style: prepare creates it, the setters record the
 * settings, and start applies them. start inflates the stage layout into an overlay window unless
 * hide was called, then starts the monitor. The display registers itself as a listener only when
 * it shows text. Color, size, alpha and position are read only inside show, so changing them after
 * start has no visible effect, while interval and listener go straight to the monitor. stop
 * removes a window only if show ran.
 */
package app.framerate;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * One frame-rate display: a FrameRateMonitor and, unless hidden, its own text over other apps,
 * the TextView takt_fps of layout stage.
 */
public final class FrameRateDisplay implements FpsListener {

	private final Application application;
	private final FrameRateMonitor monitor = new FrameRateMonitor();
	private DisplayPosition position = DisplayPosition.TOP_RIGHT;
	/**
	 * Opaque white in ARGB form, passed directly to setTextColor.
	 */
	private int textColor = 0xFFFFFFFF;
	/**
	 * Passed to TextView.setTextSize(float), which takes scaled pixels.
	 */
	private float textSize = 14f;
	private float alpha = 1f;
	private boolean hidden;
	/**
	 * Null until show runs; stop checks it to decide whether there is an overlay window to remove.
	 */
	private TextView fpsText;

	private FrameRateDisplay(Application application) {
		this.application = application;
	}

	public static FrameRateDisplay prepare(Application application) {
		return new FrameRateDisplay(application);
	}

	public FrameRateDisplay position(DisplayPosition position) {
		this.position = position;
		return this;
	}

	/** How often, in milliseconds, the rate is reported. */
	public FrameRateDisplay interval(int millis) {
		monitor.setThresholdMillis(millis);
		return this;
	}

	public FrameRateDisplay color(int color) {
		this.textColor = color;
		return this;
	}

	public FrameRateDisplay size(float size) {
		this.textSize = size;
		return this;
	}

	public FrameRateDisplay alpha(float alpha) {
		this.alpha = alpha;
		return this;
	}

	/** Shows no text of its own: for callers that show the rate themselves. */
	public FrameRateDisplay hide() {
		this.hidden = true;
		return this;
	}

	public FrameRateDisplay listener(FpsListener listener) {
		monitor.addListener(listener);
		return this;
	}

	public FrameRateDisplay start() {
		if (!hidden) {
			show();
		}
		monitor.start();
		return this;
	}

	/** Stops measuring and removes the display's own text, if it shows one. */
	public void stop() {
		monitor.stop();
		if (fpsText != null) {
			((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).removeView(fpsText.getRootView());
		}
	}

	private void show() {
		View stage = LayoutInflater.from(application).inflate(FpsResources.StageIds.stage, null);
		fpsText = stage.findViewById(FpsResources.TaktIds.takt_fps);
		fpsText.setTextColor(textColor);
		fpsText.setTextSize(textSize);
		stage.setAlpha(alpha);
		// API 26 and later require TYPE_APPLICATION_OVERLAY for overlays; older releases use the
		// deprecated system type, hence the suppression.
		@SuppressWarnings("deprecation")
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		// Wraps the text and neither takes focus nor receives touches, so input passes through to
		// the app underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = position.gravity;
		((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).addView(stage, params);
		// Registered only here, so onFps, which dereferences fpsText, is called only after fpsText
		// has been set.
		monitor.addListener(this);
	}

	@Override
	public void onFps(double fps) {
		// Formats with one decimal in the default locale; for example 59.94 becomes "59.9 fps".
		fpsText.setText(String.format("%.1f fps", fps));
	}
}
