/*
 * Wraps a MIDP Image that is either loaded from a jar resource or created blank and mutable. It
 * also caches a Painter for drawing into the image.
 */
package ixtanor.me;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Bitmap {
	private Image image;
	private Painter painter = null;
	
	public Bitmap(String name) {
		try {
			image = Image.createImage("/" + name);
		} catch (IOException e) {
			// A missing resource yields a blank 8x8 image instead of an exception.
			image = Image.createImage(8, 8);
		}
	}
	
	public Bitmap(int width, int height) {
		image = Image.createImage(width, height);
	}
	
	public final Image getImage() {
		return image;
	}
	
	public final Painter getPainter() {
		// MIDP gives Graphics only for mutable images, so this works for width/height bitmaps such
		// as TileMap's buffer, not for loaded ones.
		if (painter == null) {
			painter = new Painter(image.getGraphics());
		}
		return painter;
	}

	public final int getHeight() {
		return image.getHeight();
	}

	public final int getWidth() {
		return image.getWidth();
	}
}
