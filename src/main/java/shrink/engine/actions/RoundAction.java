package shrink.engine.actions;

import shrink.GameState;
import shrink.engine.Action;
import shrink.engine.TileBits;
import shrink.engine.Throttle;

public final class RoundAction extends Action {

	@Override
    public final void run() {
		final int scoreBefore = GameState.instance.engine.score;
		
		final int x = GameState.instance.engine.cursorRow;
		final int y = GameState.instance.engine.cursorCol;
		
		final short tile = GameState.instance.engine.tileAt(x,y);
		final short markedTile = TileBits.withGroup(tile,1);
		
		GameState.instance.engine.setTile(x,y,markedTile);
		
		final Throttle throttle = new Throttle(GameState.instance.frameMillis);
		
		int floodFrames = GameState.instance.engine.maxFloodFrames();
		int floodRepaint = GameState.instance.skipFrames;
		
		// Runs until floodFill(tile) is false or maxFloodFrames() frames pass; a count of zero or
		// less never reaches zero, leaving floodFill as the only exit.
		do {
			throttle.waitPeriod();
			
			// Redraws once every skipFrames + 1 frames, e.g. skipFrames 10 repaints on every
			// eleventh frame.
			if (--floodRepaint < 0) {
				GameState.instance.scene.drawBoardFrame();
				GameState.instance.scene.drawScoreLabel();

				floodRepaint = GameState.instance.skipFrames;
			}
		} while (GameState.instance.engine.floodFill(tile) && --floodFrames != 0);
		
		GameState.instance.engine.markTiles(markedTile);

		throttle.waitPeriod();
		
		GameState.instance.scene.drawBoardFrame();
		GameState.instance.scene.drawScoreLabel();

		int fallFrames = GameState.instance.engine.maxFallFrames();
		int fallRepaint = GameState.instance.skipFrames;
		
		do {
			throttle.waitPeriod();
			
			if (--fallRepaint < 0) {
				GameState.instance.scene.drawBoardFrame();
				GameState.instance.scene.drawScoreLabel();

				fallRepaint = GameState.instance.skipFrames;
			}
		} while (GameState.instance.engine.applyGravity() && --fallFrames != 0);
		
		GameState.instance.engine.clearMarkers();
		
		throttle.waitPeriod();
		
		GameState.instance.scene.drawBoardFrame();
		GameState.instance.scene.drawScoreLabel();

		// Measured from the score captured before the round started.
		final int scoreGained = GameState.instance.engine.score - scoreBefore;
		
		int bonus = 0;
		
		// Bounds are exclusive: exactly 100 gained earns 500, not 1000.
		if (scoreGained > 100) {
			bonus = 1000;
		} else if (scoreGained > 90) {
			bonus = 500;
		} else if (scoreGained > 70) {
			bonus = 300;
		} else if (scoreGained > 50) {
			bonus = 100;
		}
		
		if (bonus > 0) {
			throttle.throttle(1000L);  // Pause, then award the bonus
			
			GameState.instance.engine.score += bonus;
			
			GameState.instance.scene.drawBoardFrame();
		}
	}
}
