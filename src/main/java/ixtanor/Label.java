/*
 * Draws a one-line string in a tileset font from the box's top-left corner; characters past the
 * box are clipped by the stage.
 */
package ixtanor;

import ixtanor.me.Painter;

public final class Label extends Element {
	public Tileset font;
	public String text;

	public Label(int width, int height, Tileset font, String text) {
		super(width, height);
		this.font = font;
		this.text = text;
	}
	
	public final void paint(Painter p) {
		font.drawString(p, text, 0, 0);
	}
}
