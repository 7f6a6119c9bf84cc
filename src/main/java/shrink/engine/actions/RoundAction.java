package shrink.engine.actions;

import shrink.GameState;
import shrink.engine.Action;
import shrink.engine.TileBits;
import shrink.engine.Throttle;

public final class RoundAction extends Action {

	@Override
    public final void run() {
		final int originalTime = GameState.instance.engine.timeLeft;
		
		final int x = GameState.instance.engine.x;
		final int y = GameState.instance.engine.y;
		
		final short novaTile = GameState.instance.engine.tileAt(x,y);
		final short novaCellToRemove = TileBits.withGroup(novaTile,1);
		
		GameState.instance.engine.setTile(x,y,novaCellToRemove);
		
		final Throttle throttle = new Throttle(GameState.instance.fps);
		
		var count = GameState.instance.engine.count();
		var repaint = GameState.instance.viewWidth;
		
		// Runs until hasCell(novaTile) is false or count() frames pass; a count of zero or less
		// never reaches zero, leaving hasCell as the only exit.
		do {
			throttle.waitPeriod();
			
			// Redraws once every viewWidth + 1 frames, e.g. viewWidth 10 repaints on every
			// eleventh frame.
			if (--repaint < 0) {
				GameState.instance.scene.refresh();
				GameState.instance.scene.present();

				repaint = GameState.instance.viewWidth;
			}
		} while (GameState.instance.engine.hasCell(novaTile) && --count != 0);
		
		GameState.instance.engine.removeCell(novaCellToRemove);

		throttle.waitPeriod();
		
		GameState.instance.scene.refresh();
		GameState.instance.scene.present();

		var move = GameState.instance.engine.size();
		var print = GameState.instance.viewWidth;
		
		do {
			throttle.waitPeriod();
			
			if (--print < 0) {
				GameState.instance.scene.refresh();
				GameState.instance.scene.present();

				print = GameState.instance.viewWidth;
			}
		} while (GameState.instance.engine.hasMore() && --move != 0);
		
		GameState.instance.engine.compact();
		
		throttle.waitPeriod();
		
		GameState.instance.scene.refresh();
		GameState.instance.scene.present();

		// Measured from the time captured before the round started.
		final int timeGained = GameState.instance.engine.timeLeft - originalTime;
		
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
			
			GameState.instance.engine.timeLeft += bonus;
			
			GameState.instance.scene.refresh();
		}
	}
}
