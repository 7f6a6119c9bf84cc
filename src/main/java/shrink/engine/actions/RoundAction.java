package shrink.engine.actions;

import shrink.GameState;
import shrink.engine.Action;
import shrink.engine.TileBits;
import shrink.engine.Throttle;

public final class RoundAction extends Action {

	@Override
    public final void run() {
		final int originalTime = GameState.instance.engine.moveCount;
		
		final int x = GameState.instance.engine.cursorRow;
		final int y = GameState.instance.engine.cursorCol;
		
		final short novaTile = GameState.instance.engine.tileAt(x,y);
		final short novaCellToRemove = TileBits.withGroup(novaTile,1);
		
		GameState.instance.engine.setTile(x,y,novaCellToRemove);
		
		final Throttle throttle = new Throttle(GameState.instance.fps);
		
		var count = GameState.instance.engine.byte2();
		var repaint = GameState.instance.viewWidth;
		
		// Runs until floodFill(novaTile) is false or byte2() frames pass; a count of zero or less
		// never reaches zero, leaving floodFill as the only exit.
		do {
			throttle.waitPeriod();
			
			// Redraws once every viewWidth + 1 frames, e.g. viewWidth 10 repaints on every
			// eleventh frame.
			if (--repaint < 0) {
				GameState.instance.scene.drawBoardFrame();
				GameState.instance.scene.drawScoreLabel();

				repaint = GameState.instance.viewWidth;
			}
		} while (GameState.instance.engine.floodFill(novaTile) && --count != 0);
		
		GameState.instance.engine.replaceColor(novaCellToRemove);

		throttle.waitPeriod();
		
		GameState.instance.scene.drawBoardFrame();
		GameState.instance.scene.drawScoreLabel();

		var move = GameState.instance.engine.byte1();
		var print = GameState.instance.viewWidth;
		
		do {
			throttle.waitPeriod();
			
			if (--print < 0) {
				GameState.instance.scene.drawBoardFrame();
				GameState.instance.scene.drawScoreLabel();

				print = GameState.instance.viewWidth;
			}
		} while (GameState.instance.engine.applyGravity() && --move != 0);
		
		GameState.instance.engine.clearMarkers();
		
		throttle.waitPeriod();
		
		GameState.instance.scene.drawBoardFrame();
		GameState.instance.scene.drawScoreLabel();

		// Measured from the time captured before the round started.
		final int timeGained = GameState.instance.engine.moveCount - originalTime;
		
		int bonus = 0;
		
		// Bounds are exclusive: exactly 100 gained earns 500, not 1000.
		if (timeGained > 100) {
			bonus = 1000;
		} else if (timeGained > 90) {
			bonus = 500;
		} else if (timeGained > 70) {
			bonus = 300;
		} else if (timeGained > 50) {
			bonus = 100;
		}
		
		if (bonus > 0) {
			throttle.throttle(1000L);  // Pause, then award the bonus
			
			GameState.instance.engine.moveCount += bonus;
			
			GameState.instance.scene.drawBoardFrame();
		}
	}
}
