/*
 * Plays stages in order on the calling thread. Each Stage.run blocks until its onEnter returns,
 * then advance moves to the next stage, wrapping to the first after the last.
 */
package ixtanor;

import java.util.Vector;

import ixtanor.me.GameCanvas;

public class StageRunner implements Runnable {
	private Vector stages = new Vector();
	private int index = 0;
	
	public StageRunner(GameCanvas canvas) {
	}
	
	public final void addStage(Stage s) {
		stages.addElement(s);
	}
	
	public final void run() {
		while (index != -1) {
			Stage stage = (Stage)stages.elementAt(index);
			stage.run();
			advance();
		}
	}
	
	protected final void advance() {
		if (++index >= stages.size()) {
			index = 0;
		}
	}
}
