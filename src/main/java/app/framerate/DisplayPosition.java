/*
 * Four screen corners, each carrying the Gravity flags that FrameRateDisplay copies into its
 * overlay window's layout params.
 */
package app.framerate;

import android.view.Gravity;

/** Where the frame-rate display's own text sits on the screen. */
public enum DisplayPosition {
	TOP_LEFT(Gravity.TOP | Gravity.LEFT),
	TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
	BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
	BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

	final int gravity;

	DisplayPosition(int gravity) {
		this.gravity = gravity;
	}
}
