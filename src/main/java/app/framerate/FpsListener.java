/*
 * Callback that FrameRateDisplay registers with its FrameRateMonitor to receive each measured
 * frame rate.
 */
package app.framerate;

/**
 * Told the measured frame rate about once every threshold interval.
 */
public interface FpsListener {
	void onFps(double fps);
}
