/*
 * Drives the running game through Phone's simulated keys and pointer, and reads the engine's
 * cursor afterward. A held arrow key must move the cursor its way, repeat until release and stop
 * at the edge of the 16x16 board. A tap must move the cursor to the cell under it and select that
 * cell.
 */
package shrink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shrink.Phone.engine;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.Test;

class CursorTest
{

  @Test
  void arrowKeysMoveTheCursorTheWayTheyPoint()
  {
    Phone.startGame( true );
    int[][] moves = {
        { Canvas.UP, -1, 0 }, { Canvas.DOWN, 1, 0 }, { Canvas.LEFT, 0, -1 }, { Canvas.RIGHT, 0, 1 } };
    for ( int[] move : moves )
    {
      // Each case starts from the centre, so the sign of the change shows the direction whether
      // the held key moved the cursor one step or several.
      engine().moveCursor( 7, 7 );
      Phone.press( move[0] );
      Phone.waitFor( () -> engine().cursorRow != 7 || engine().cursorCol != 7 );
      Phone.release( move[0] );
      assertEquals( move[1], Integer.signum( engine().cursorRow - 7 ) );
      assertEquals( move[2], Integer.signum( engine().cursorCol - 7 ) );
    }
  }

  @Test
  void aHeldKeyRepeatsUntilReleasedAndStopsAtTheEdge()
  {
    Phone.startGame( true );
    engine().moveCursor( 7, 7 );
    Phone.press( Canvas.DOWN );
    // Row 15 is the last of 16, so holding DOWN from row 7 must reach it and then stay put for the
    // 300 ms that follow.
    Phone.waitFor( () -> engine().cursorRow == 15 );
    Phone.pause( 300 );
    assertEquals( 15, engine().cursorRow );
    Phone.release( Canvas.DOWN );

    Phone.press( Canvas.LEFT );
    Phone.waitFor( () -> engine().cursorCol <= 4 );
    Phone.release( Canvas.LEFT );
    // Once LEFT is released, the column read here must not change any further.
    int col = engine().cursorCol;
    Phone.pause( 300 );
    assertEquals( col, engine().cursorCol );
  }

  @Test
  void aTapMovesTheCursorToTheCellUnderItAndSelectsIt()
  {
    Phone.startGame( true );
    int score = engine().score;
    int[] pair = Phone.findPair();
    // A tap on one cell of a same-coloured pair both moves the cursor there and selects the pair,
    // which adds to the score.
    Phone.tapCell( pair[0], pair[1] );
    assertEquals( pair[0], engine().cursorRow );
    assertEquals( pair[1], engine().cursorCol );
    assertTrue( engine().score > score );

    // Presses at the canvas corners land on the board's corner cells, (15, 15) at the far corner
    // and (0, 0) at the origin.
    Phone.canvas.pointerPressed( Phone.canvas.getWidth() - 1, Phone.canvas.getHeight() - 1 );
    assertEquals( 15, engine().cursorRow );
    assertEquals( 15, engine().cursorCol );
    Phone.canvas.pointerPressed( 0, 0 );
    assertEquals( 0, engine().cursorRow );
    assertEquals( 0, engine().cursorCol );
  }
}
