/*
 * Shows the score right-aligned in six font cells by adding five leading spaces and keeping the
 * last six characters; 42 becomes four spaces followed by 42.
 */
package shrink;

import ixtanor.Element;
import ixtanor.me.Painter;

/**
 * Displays score of current game process.
 */
public final class ScoreLabel extends Element
{
  public int score = 0;

  public ScoreLabel()
  {
    super( GameState.instance.font.tileWidth * 6,
        GameState.instance.font.tileHeight );
  }

  public final void paint( Painter painter )
  {
    String text = "     " + score;
    text = text.substring( text.length() - 6 );

    GameState.instance.font.drawString( painter, text, 0, 0 );
  }
}
