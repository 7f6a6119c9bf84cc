/*
 * Base of everything a Stage paints: a width-by-height box at offsetX, offsetY that is skipped
 * when not visible.
 */
package ixtanor;

import ixtanor.me.Painter;

public abstract class Element {
	public int width;
	public int height;
	public int offsetX = 0;
	public int offsetY = 0;
	public boolean visible = true;
	
	public Element(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public abstract void paint(Painter p);
}
