package ixtanor.me;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ixtanor.Element;
import ixtanor.Game;
import ixtanor.Stage;

/**
 * MIDP canvas that forwards painting and pointer presses to the current Stage. Key presses and
 * releases start and stop Game timer slots, so a held key repeats Stage.onKey with its game action
 * code.
 */
public final class GameCanvas extends Canvas {
	private Stage stage = null;
	private Painter painter = null;
	
	public final void paint(Graphics graphics) {
		// Nothing is drawn until a Stage.run has set the stage.
		if (stage == null) {
			return;
		}
		if (painter == null) {
			painter = new Painter(graphics);
		} else {
			// One Painter is reused, taking each call's Graphics, which MIDP guarantees only for
			// the length of that paint call.
			painter.setGraphics(graphics);
		}
		stage.paint(painter);
	}
	
	public final void repaintRect(int x, int y, int width, int height) {
		repaint(x, y, width, height);
		// serviceRepaints blocks until the paint is done, so the frame is on screen before the
		// game thread goes on.
		serviceRepaints();
	}
	
	public final void repaintElement(Element element) {
		repaintRect(element.offsetX, element.offsetY, element.width, element.height);
	}
	
	public final void keyPressed(int key) {
		// Keys are reduced to game action codes, which become the timer slot index.
		Game.getInstance().schedule(getGameAction(key));
	}
	
	public final void keyReleased(int key) {
		Game.getInstance().cancel(getGameAction(key));
	}
	
	public final void setStage(Stage stage) {
		this.stage = stage;
	}
	
	public final void pointerPressed(int x, int y) {
		if (stage != null) {
			stage.onPointer(x, y);
		}
	}
}
