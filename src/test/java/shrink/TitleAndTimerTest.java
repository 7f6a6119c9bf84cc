/*
 * Starts the game both ways from the title screen and checks that each start lands on level 0 with
 * the cursor centred and the score cleared. It then checks that the countdown feeds the health bar
 * and that running out of time returns to the title.
 */
package shrink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import shrink.data.LevelHeaders;
import shrink.engine.GameTimer;

class TitleAndTimerTest
{
  @Test
  void fireAndTapStartTheGameOnTheFirstLevel()
  {
    // FIRE goes first, then a tap, each from a fresh title screen.
    for ( boolean tap : new boolean[] { false, true } )
    {
      Phone.startGame( tap );
      shrink.engine.Game engine = GameState.instance.engine;
      assertEquals( 0, engine.level );
      assertEquals( LevelHeaders.headers[0], engine.state );
      assertEquals( 7, engine.cursorRow );
      assertEquals( 7, engine.cursorCol );
      assertEquals( 0, engine.score );
      assertEquals( 0, ( (ScoreLabel)Phone.field( GameState.instance.scene, "scoreLabel" ) ).score );
      int[] pair = Phone.findPair();
      // Scoring before the game ends makes the next pass's zero score a real reset; onGameOver
      // then brings back the title for it.
      Phone.tapCell( pair[0], pair[1] );
      engine.onGameOver();
      Phone.waitFor( () -> Phone.stage() instanceof TitleScreen );
    }
  }

  @Test
  void theTimerCountsDownOnTheHealthBarAndEndsTheGameOnTheTitle()
  {
    Phone.startGame( true );
    GameTimer ticker = GameState.instance.ticker;
    HealthBar bar = GameState.instance.scene.healthBar;
    // Level 0's header gives 0x5A, 90 seconds.
    assertEquals( 90000, bar.maxValue );
    int start = ticker.remainingMillis;
    Phone.waitFor( () -> ticker.remainingMillis < start && bar.value == ticker.remainingMillis );
    // The first drop seen must be 2500 ms or more below the start.
    assertTrue( start - ticker.remainingMillis >= 2500 );

    // With the timer rescheduled to 1, the game must end on the title with both the time and the
    // bar at zero.
    ticker.schedule( 1 );
    Phone.waitFor( () -> Phone.stage() instanceof TitleScreen );
    assertEquals( 0, ticker.remainingMillis );
    assertEquals( 0, bar.value );
  }
}
