/*
 * Draws a multi-tile sprite from a tileset. Each frame is a list of {tile code, x, y} triples
 * drawn in order, and nextFrame steps through the frames cyclically.
 */
package ixtanor;

import ixtanor.me.Painter;

public final class AnimatedSprite extends Element {
	private Tileset tileset;
	private int[][][] frames;
	private int frame;
	
	public AnimatedSprite(int width, int height, Tileset tileset, int[][][] frames) {
		super(width, height);
		this.tileset = tileset;
		this.frames = frames;
		this.frame = 0;
	}
	
	public final void nextFrame() {
		// With three frames, frame 2 steps back to 0.
		if (++frame >= frames.length) {
			frame = 0;
		}
	}
	
	public final void reset() {
		frame = 0;
	}
	
	public final void paint(Painter p) {
		for (int i = 0; i < frames[frame].length; ++i) {
			tileset.drawChar(p, frames[frame][i][0], frames[frame][i][1], frames[frame][i][2]);
		}
	}
}
