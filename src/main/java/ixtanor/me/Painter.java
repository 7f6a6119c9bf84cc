/*
 * Thin drawing facade over a MIDP Graphics. The same element code can target the screen, since
 * GameCanvas swaps in each paint call's Graphics, or an off-screen Bitmap.
 */
package ixtanor.me;

import javax.microedition.lcdui.Graphics;

public final class Painter {
	public Graphics graphics;
	
	public Painter(Graphics graphics) {
		this.graphics = graphics;
	}
	
	public final void clipRect(int x, int y, int width, int height) {
		// Intersects with the current clip, so it can only narrow it; setClip is how a saved clip
		// is brought back.
		graphics.clipRect(x, y, width, height);
	}
	
	public final void drawBitmap(Bitmap image, int x, int y) {
		// The top-left anchor makes (x, y) the image's corner, which Viewport and Tileset offsets
		// rely on.
		graphics.drawImage(image.getImage(), x, y, Graphics.LEFT | Graphics.TOP);
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}
	
	public final void fillRect(int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}
	
	public final int clipHeight() {
		return graphics.getClipHeight();
	}
	
	public final int clipWidth() {
		return graphics.getClipWidth();
	}
	
	/**
	 * Clip values are read in the current translated coordinates, so a saved clip must be restored
	 * under the same translation.
	 */
	public final int clipX() {
		return graphics.getClipX();
	}
	
	public final int clipY() {
		return graphics.getClipY();
	}
	
	public final void setClip(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}
	
	public final void setColor(int color) {
		graphics.setColor(color);
	}
	
	public final void setGraphics(Graphics graphics) {
		this.graphics = graphics;
	}
	
	public final void translate(int x, int y) {
		graphics.translate(x, y);
	}
}
