/*
 * Element that fills its whole box with one colour, given as 0xRRGGBB.
 */
package ixtanor;

import ixtanor.me.Painter;

public final class Background extends Element {
	public int color;
	
	public Background(int width, int height, int color) {
		super(width, height);
		this.color = color;
	}
	
	public final void paint(Painter p) {
		p.setColor(color);
		p.fillRect(0, 0, width, height);
	}
}
