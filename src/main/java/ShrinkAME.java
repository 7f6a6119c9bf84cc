/*
 * The MIDlet entry point. The constructor builds the game objects. startApp shows the canvas and
 * runs the stage loop on a new thread. Pausing and destroying both stop the key timer thread,
 * clear the display and end the MIDlet.
 */
import ixtanor.Game;
import ixtanor.StageRunner;
import ixtanor.me.GameCanvas;
import ixtanor.me.MidpGame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import shrink.GameApp;

public class ShrinkAME extends MIDlet {
	GameCanvas canvas;
	StageRunner runner;
	
	public ShrinkAME() {
		// Kept only for its constructor, which registers it as the Game singleton that TileMap and
		// GameCanvas reach through Game.getInstance().
		new MidpGame();
		canvas = new GameCanvas();
		runner = new GameApp(canvas, 2, 3000);
	}

	public final void startApp() throws MIDletStateChangeException {
		// The stage loop blocks for as long as the game runs, so it gets its own thread and
		// startApp can return to the platform.
		Display.getDisplay(this).setCurrent(canvas);		
		(new Thread(runner)).start();
	}
	
	/**
	 * The game does not pause: it ends, the way the platform lets a MIDlet end.
	 */
	public final void pauseApp() {
		try { destroyApp(true); } catch (MIDletStateChangeException e) { }
	}
	
	public final void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		Game.getInstance().stop();
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
	}
}
