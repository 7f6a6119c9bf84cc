/*
 * Plays rounds on the running game and checks what a selection does. A group of two or more
 * same-coloured cells is removed, the board closes toward level 0's splits, and the score rises by
 * the group's size less one. A tile with no same-coloured neighbour is left alone. The helpers
 * recount groups and gaps straight from the engine's tiles.
 */
package shrink;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shrink.Phone.engine;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.Test;

import shrink.engine.TileBits;

class RoundTest
{
  @Test
  void selectingAGroupRemovesItClosesTheBoardTowardTheSplitsAndScores()
  {
    Phone.startGame( true );
    int[] pair = Phone.findPair();
    // One flag per cell of the 16x16 board, indexed row * 16 + col.
    boolean[] group = new boolean[256];
    int size = mark( group, pair[0], pair[1], TileBits.getColor( engine().tileAt( pair[0], pair[1] ) ) );
    int tiles = countTiles();
    int score = engine().score;

    // Placing the cursor directly makes FIRE act on the pair without moving there first.
    engine().moveCursor( pair[0], pair[1] );
    Phone.press( Canvas.FIRE );
    Phone.waitFor( () -> engine().score > score );
    Phone.release( Canvas.FIRE );
    // The round ends by putting the cursor mark back.
    Phone.waitFor( () -> TileBits.getGroup( engine().tileAt( pair[0], pair[1] ) ) == 2 );
    assertEquals( tiles - size, countTiles() );
    assertTrue( closed() );
    // A group of n cells scores n - 1, so a plain pair earns 1.
    assertEquals( score + size - 1, engine().score );
  }

  @Test
  void aLoneTileIsIgnored()
  {
    Phone.startGame( true );
    for ( int i = 0; ; i++ )
    {
      short color = TileBits.getColor( engine().tiles[i] );
      // Skips empty cells and cells whose group has more than one tile, so the first cell left has
      // no same-coloured neighbour.
      if ( color == 0 || mark( new boolean[256], i / 16, i % 16, color ) > 1 ) continue;
      engine().moveCursor( i / 16, i % 16 );
      short[] before = engine().tiles.clone();
      int score = engine().score;
      Phone.press( Canvas.FIRE );
      // Long enough for a round to have run had FIRE started one.
      Phone.pause( 400 );
      Phone.release( Canvas.FIRE );
      assertArrayEquals( before, engine().tiles );
      assertEquals( score, engine().score );
      return;
    }
  }

  /**
   * Marks the same-coloured group around a cell and gives its size.
   */
  private static int mark( boolean[] group, int row, int col, short color )
  {
    // A cell off the board, already flagged or of another colour adds nothing, so each cell of the
    // group is counted once.
    if ( row < 0 || row > 15 || col < 0 || col > 15 || group[row * 16 + col] ||
        TileBits.getColor( engine().tileAt( row, col ) ) != color ) return 0;
    group[row * 16 + col] = true;
    return 1 + mark( group, row - 1, col, color ) + mark( group, row + 1, col, color ) +
        mark( group, row, col - 1, color ) + mark( group, row, col + 1, color );
  }

  private static int countTiles()
  {
    int count = 0;
    for ( short tile : engine().tiles ) if ( TileBits.getColor( tile ) != 0 ) count++;
    return count;
  }

  /**
   * On level 0 both splits are at 8 and every side falls toward them: no tile may stand beyond
   * a gap, counted outward from a split.
   */
  private static boolean closed()
  {
    for ( int line = 0; line < 16; line++ )
      for ( int i = 1; i < 8; i++ )
        if ( gap( line, 8 - i ) && !gap( line, 7 - i ) || gap( line, 7 + i ) && !gap( line, 8 + i ) ||
            gap( 8 - i, line ) && !gap( 7 - i, line ) || gap( 7 + i, line ) && !gap( 8 + i, line ) )
          return false;
    return true;
  }

  private static boolean gap( int row, int col )
  {
    return TileBits.getColor( engine().tileAt( row, col ) ) == 0;
  }
}
