/*
 * Gives Game its MIDP bitmaps; constructing it registers the Game singleton.
 */
package ixtanor.me;

import ixtanor.Game;

public final class MidpGame extends Game {
	public final Bitmap createBitmap(String name) {
		return new Bitmap(name);
	}
	
	public final Bitmap createBitmap(int width, int height) {
		return new Bitmap(width, height);
	}
}
