/*
 * Shows the title stage: a background, a centered logo, two text labels near the bottom, and an
 * animated sprite between the logo and the labels. onEnter resets the animation, then loops,
 * advancing and repainting only the sprite on each tick. The loop ends once a pointer press or the
 * fire key sets started.
 */
package shrink;

import ixtanor.AnimatedSprite;
import ixtanor.Background;
import ixtanor.FrameLimiter;
import ixtanor.Game;
import ixtanor.Label;
import ixtanor.Stage;
import ixtanor.Tileset;
import ixtanor.Viewport;
import ixtanor.me.GameCanvas;
import javax.microedition.lcdui.Canvas;
import shrink.data.ShapeTripleTable;

/**
 * Animates title image.
 */
public final class TitleScreen extends Stage
{
  private AnimatedSprite title;

  private boolean started;

  public TitleScreen( GameCanvas output )
  {
    super( output );

    Tileset tileset = new Tileset(
        Game.getInstance().createBitmap( "blk16x16_0-25.png" ),
        16, 16, 0, 25 );

    Background background = new Background( getWidth(), getHeight(), 0 );

    Viewport logo = new Viewport(
        Game.getInstance().createBitmap( "shrink.png" ) );
    logo.offsetX = ( getWidth() - logo.width ) / 2;
    logo.offsetY = ( getHeight() - logo.height ) / 2 - 20;

    Label conceptLabel = new Label( 102, 8,
        GameState.instance.font,
        "CONCEPT @2003" );
    conceptLabel.offsetX = ( getWidth() - conceptLabel.width ) / 2;
    conceptLabel.offsetY = getHeight() - 20;

    Label studioLabel = new Label( 102, 8,
        GameState.instance.font,
        "SAMPLE STUDIO" );
    studioLabel.offsetX = ( getWidth() - studioLabel.width ) / 2;
    studioLabel.offsetY = getHeight() - 8;

    title = new AnimatedSprite( 96, 48,
        tileset, ShapeTripleTable.entries );
    title.offsetX = ( getWidth() - title.width ) / 2;
    // Places the sprite's top 16 pixels above the midpoint between the logo's bottom edge and the
    // first label.
    title.offsetY = (( logo.offsetY + logo.height + conceptLabel.offsetY ) / 2) - 16;

    add( background );
    add( logo );

    add( conceptLabel );
    add( studioLabel );

    add( title );
  }

  public final void onKey( int gameAction )
  {
    switch ( gameAction )
    {
      case Canvas.FIRE:
        // Fire goes through onPointer, so both kinds of input set started the same way.
        onPointer( 0, 0 );
        break;
    }
  }

  public final void onPointer( int x, int y )
  {
    started = true;
  }

  public final void onEnter()
  {
    started = false;
    title.reset();

    getCanvas().repaint();

    FrameLimiter restrainer = new FrameLimiter( GameState.instance.frameMillis * 2 );
    restrainer.tick();
    restrainer.throttle( 4000L );

    while ( !started )
    {
      restrainer.tick();

      title.nextFrame();
      getCanvas().repaintElement( title );
    }
  }
}
