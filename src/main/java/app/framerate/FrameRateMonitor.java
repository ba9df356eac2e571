/*
 * Counts frames by re-posting itself as a Choreographer frame callback. Each time more than
 * thresholdMillis has passed since the last report, it sends the average frames per second to
 * every registered listener. start must be called to begin, and stop removes the pending callback.
 */
package app.framerate;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class FrameRateMonitor implements Choreographer.FrameCallback {

	private long lastTimeMillis = 0;
	private int frameCount = 0;
	private List<FpsListener> listeners = new ArrayList<>();
	private int thresholdMillis = 500;
	private Choreographer choreographer = Choreographer.getInstance();

	public FrameRateMonitor() {
	}

	public void start() {
		choreographer.postFrameCallback(this);
	}

	public void stop() {
		choreographer.removeFrameCallback(this);
	}

	public void addListener(FpsListener listener) {
		listeners.add(listener);
	}

	public void setThresholdMillis(int thresholdMillis) {
		this.thresholdMillis = thresholdMillis;
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		long nowMillis = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
		if (lastTimeMillis > 0) {
			long timeElapsedMillis = nowMillis - lastTimeMillis;
			frameCount++;
			// report the rate once the measuring window has passed, then start a new window
			if (timeElapsedMillis > thresholdMillis) {
				// With the default 500 ms window, 31 frames counted over 516 ms give 31 * 1000 /
				// 516.0 ≈ 60.1 fps.
				double fps = frameCount * 1000 / (double) timeElapsedMillis;
				lastTimeMillis = nowMillis;
				frameCount = 0;

				for (FpsListener listener : listeners) {
					listener.onFps(fps);
				}
			}
		}
		else {
			// first frame: only record the start time
			lastTimeMillis = nowMillis;
		}
		// A frame callback fires only once, so re-posting here keeps the measurement running until
		// stop is called.
		choreographer.postFrameCallback(this);
	}
		
}
