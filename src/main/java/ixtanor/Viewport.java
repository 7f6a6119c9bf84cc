/*
 * The element through which TileMap shows its tile buffer; paint keeps the view covered whatever
 * the scroll offset.
 */
package ixtanor;

import ixtanor.me.Bitmap;
import ixtanor.me.Painter;

/**
 * Shows a bitmap as a wrapping buffer scrolled by scrollX/scrollY.
 */
public class Viewport extends Element {
	public Bitmap image;
	protected int scrollX = 0;
	protected int scrollY = 0;

	public Viewport(Bitmap image) {
		super(image.getWidth(), image.getHeight());
		this.image = image;
	}
	
	/**
	 * Four copies tile the wrapped buffer. With width 128 and scrollX 40, copies sit at x=-40 and
	 * x=88, so buffer columns 40..127 and then 0..39 run across the view.
	 */
	public final void paint(Painter p) {
		p.drawBitmap(image, -scrollX, -scrollY);
		p.drawBitmap(image, -scrollX, image.getHeight() - scrollY);
		p.drawBitmap(image, image.getWidth() - scrollX, image.getHeight() - scrollY);
		p.drawBitmap(image, image.getWidth() - scrollX, -scrollY);
	}

	public void scroll(int dx, int dy) {
		// Keeps scrollX and scrollY in [0, size), so the four copies in paint always cover the
		// view.
		scrollX = Game.floorMod(scrollX + dx, image.getWidth());
		scrollY = Game.floorMod(scrollY + dy, image.getHeight());
	}
}
