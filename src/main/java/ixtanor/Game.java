/*
 * Holds the platform-neutral core: a singleton that makes bitmaps for the platform and owns the
 * key timer thread of the running stage, plus integer and colour helpers.
 */
package ixtanor;

import ixtanor.me.Bitmap;

public abstract class Game {
	private static Game instance;
	private TimerThread ticker = null;

	/**
	 * Any construction replaces the singleton, so exactly one subclass should be created at
	 * start-up.
	 */
	protected Game() {
		instance = this;
	}
	
	public abstract Bitmap createBitmap(String name);
	public abstract Bitmap createBitmap(int width, int height);
	
	public static final Game getInstance() {
		return instance;
	}
	
	public final void start(Stage stage) {
		ticker = new TimerThread(stage);
		ticker.start();
	}
	
	public final void stop() {
		if (ticker != null) {
			ticker.stopThread();
			ticker = null;
		}
	}
	
	/**
	 * Only valid between start and stop, since ticker is null outside that span.
	 */
	public final void schedule(int i) {
		ticker.schedule(i);
	}
	
	public final void cancel(int i) {
		ticker.cancel(i);
	}
	
	/**
	 * Rounds toward negative infinity for a positive divisor: -7/4 gives q=-1, and -7%4=-3 is
	 * below 0, so the result is -2. floorMod(-7,4) gives -3+4=1.
	 */
	public static final int floorDiv(int a, int b) {
		int q = a / b;
		return a % b < 0 ? q - 1 : q;
	}
	
	public static final int floorMod(int a, int b) {
		int r = a % b;
		return r < 0 ? r + b : r;
	}
	
	/**
	 * Halves each channel and drops any alpha bits: 0xFF8040 becomes 0x7F4020.
	 */
	public static final int dimColor(int c) {
		int r = (c & 0xFF0000) >> 16;
		int g = (c & 0xFF00) >> 8;
		int b = (c & 0xFF);
		r >>= 1;
		g >>= 1;
		b >>= 1;
		return r << 16 | g << 8 | b;
	}
	
	/**
	 * Sets each channel's top bit after halving: 0xFF8040 becomes 0x7F4020 and then 0xFFC0A0.
	 */
	public static final int tint(int c) {
		c = dimColor(c);
		return c | 0x808080;
	}
	
	/**
	 * Channels clamp at 0 here and at 0xFF in brighten, so no channel spills into its neighbour.
	 */
	public static final int darken(int c, int by) {
		int r = (c & 0xFF0000) >> 16;
		int g = (c & 0xFF00) >> 8;
		int b = (c & 0xFF);
		r = Math.max(0, r - by);
		g = Math.max(0, g - by);
		b = Math.max(0, b - by);
		return r << 16 | g << 8 | b;
	}
	
	public static final int brighten(int c, int by) {
		int r = (c & 0xFF0000) >> 16;
		int g = (c & 0xFF00) >> 8;
		int b = (c & 0xFF);
		r = Math.min(0xFF, r + by);
		g = Math.min(0xFF, g + by);
		b = Math.min(0xFF, b + by);
		return r << 16 | g << 8 | b;
	}
}
