package ixtanor;

import ixtanor.me.Bitmap;
import ixtanor.me.Painter;

/**
 * Shows a bitmap as a wrapping buffer scrolled by offsetX2/offsetY2.
 */
public class Viewport extends Element {
	public Bitmap image;
	protected int offsetX2 = 0;
	protected int offsetY2 = 0;

	public Viewport(Bitmap image) {
		super(image.getWidth(), image.getHeight());
		this.image = image;
	};
	
	/**
	 * Draws four copies so the wrapped-around part of the buffer fills the right, bottom and
	 * corner areas.
	 */
	public final void paint(Painter p) {
		p.drawBitmap(image, -offsetX2, -offsetY2);
		p.drawBitmap(image, -offsetX2, image.getHeight() - offsetY2);
		p.drawBitmap(image, image.getWidth() - offsetX2, image.getHeight() - offsetY2);
		p.drawBitmap(image, image.getWidth() - offsetX2, -offsetY2);
	}

	/**
	 * Offsets stay in [0, size), so any dx or dy, even a negative one, wraps.
	 */
	public void scroll(int dx, int dy) {
		offsetX2 = Game.floorMod(offsetX2 + dx, image.getWidth());
		offsetY2 = Game.floorMod(offsetY2 + dy, image.getHeight());
	}
}
