/*
 * Draws a bar whose filled width is value scaled to width by maxValue. It is green above half the
 * width, yellow above a quarter, and red otherwise.
 */
package shrink;

import ixtanor.Element;
import ixtanor.me.Painter;

/**
 * Displays health bar of current game session.
 */
public final class HealthBar extends Element
{
  public int value;
  public int maxValue = 1;

  public HealthBar( int width, int height )
  {
    super( width, height );

    value = maxValue;
  }

  public final void paint( Painter painter )
  {
    // Integer math: width 31, value 10 and maxValue 40 give 7, which is red because 7 is not above
    // 31/4.
    int scaledValue = ( width * value / maxValue );

    if ( scaledValue > width / 2 ) painter.setColor( 0x00FF00 );
    else if ( scaledValue > width / 4 ) painter.setColor( 0xFFFF00 );
    else painter.setColor( 0xFF0000 );

    painter.fillRect( 0, 0, scaledValue, height );
  }
}
