/*
 * A screen of the game. It holds elements painted in insertion order, receives key and pointer
 * events, and runs its logic in onEnter, which blocks while the stage is current.
 */
package ixtanor;

import java.util.Vector;

import ixtanor.me.GameCanvas;
import ixtanor.me.Painter;

public class Stage implements Runnable {
	private GameCanvas canvas;
	private Vector elements;
	
	public Stage(GameCanvas canvas) {
		this.canvas = canvas;
		this.elements = new Vector();
	}
	
	public final void add(Element element) {
		elements.addElement(element);
	}
	
	public final GameCanvas getCanvas() {
		return canvas;
	}
	
	public final int getHeight() {
		return canvas.getHeight();
	}
	
	public final int getWidth() {
		return canvas.getWidth();
	}
	
	public final void paint(Painter p) {
		// Elements added later paint over earlier ones.
		for (int i = 0; i < elements.size(); ++i) {
			Element element = (Element)elements.elementAt(i);
			if (element.visible) {
				paintElement(p, element);
			}
		}
	}
	
	/**
	 * The clip is saved before translating and restored after translating back. Restoring while
	 * translated would shift the clip by the offset, because clip values are read in translated
	 * coordinates.
	 */
	public final void paintElement(Painter p, Element element) {
		int clipX = p.clipX();
		int clipY = p.clipY();
		int clipWidth = p.clipWidth();
		int clipHeight = p.clipHeight();
		p.translate(element.offsetX, element.offsetY);
		p.clipRect(0, 0, element.width, element.height);
		// An element wholly outside the current clip is not painted at all.
		if (p.clipWidth() > 0 && p.clipHeight() > 0) {
			element.paint(p);
		}
		p.translate(-element.offsetX, -element.offsetY);
		p.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public void onKey(int key) {
	}

	public void onPointer(int x, int y) {
	}
	
	/**
	 * The canvas points at this stage for paint and pointer events, and a timer thread bound to it
	 * delivers key repeats. onEnter runs the stage on this thread. Stopping the timer afterwards
	 * ends key delivery before the next stage starts.
	 */
	public final void run() {
		canvas.setStage(this);
		Game.getInstance().start(this);
		onEnter();
		Game.getInstance().stop();
	}
	
	public void onEnter() {
	}
}
