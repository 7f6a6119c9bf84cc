/*
 * Creates the shared GameState first, because both stages read GameState.instance while they are
 * built, then adds the title screen and the game scene in that order.
 */
package shrink;

import ixtanor.StageRunner;
import ixtanor.me.GameCanvas;

/**
 * The main application module.
 */
public final class GameApp extends StageRunner
{
  public GameApp( GameCanvas output, int skipFrames, int tickMillis )
  {
    super( output );

    new GameState( skipFrames, tickMillis );

    addStage( new TitleScreen( output ) );

    GameState.instance.scene = new GameScene( output );
    addStage( GameState.instance.scene );
  }
}
