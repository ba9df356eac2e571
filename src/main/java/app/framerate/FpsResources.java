package app.framerate;

/** Resource ids used by the frame rate display. */
public final class FpsResources {

	/**
	 * Compile-time constants: callers inline these values, so changes need callers rebuilt.
	 */
	public static final class StageIds {
		public static final int stage = 2131558488;
	}

	public static final class TaktIds {
		public static final int takt_fps = 2131362089;
	}
}
