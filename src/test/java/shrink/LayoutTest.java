/*
 * Checks how GameState fits the board to the screen and how two HUD elements paint. cropBoard
 * keeps a window of ShapeIndexTable.rows. On a small screen it drops whole rows and columns and
 * shrinks the cells. The health bar and score label are painted over a known background colour,
 * and single pixels are read back.
 */
package shrink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import ixtanor.Element;
import ixtanor.Game;
import ixtanor.Tileset;
import ixtanor.me.Bitmap;
import ixtanor.me.Painter;
import shrink.data.ShapeIndexTable;

class LayoutTest
{
  /**
   * cropBoard changes the cell size, so each call starts again from 8x8 cells.
   */
  private static int[][] crop( int width, int height )
  {
    GameState.instance.cellWidth = 8;
    GameState.instance.cellHeight = 8;
    return GameState.instance.cropBoard( width, height, ShapeIndexTable.rows );
  }

  @Test
  void aLargeScreenKeepsTheCellsAndCentresTheWindow()
  {
    Phone.start();
    int[][] rows = ShapeIndexTable.rows;
    // On a 240x240 screen the 30 rows keep their columns 5 to 34, the cells stay 8x8, and the
    // board sits at (56, 24).
    int[][] level = crop( 240, 240 );
    assertEquals( 30, level.length );
    for ( int i = 0; i < 30; i++ )
      assertEquals( Arrays.toString( Arrays.copyOfRange( rows[i], 5, 35 ) ),
          Arrays.toString( level[i] ) );
    assertEquals( 8, GameState.instance.cellWidth );
    assertEquals( 8, GameState.instance.cellHeight );
    assertEquals( 56, GameState.instance.boardX );
    assertEquals( 24, GameState.instance.boardY );
  }

  @Test
  void aSmallScreenDropsRowsAndColumnsAndShrinksTheCells()
  {
    Phone.start();
    int[][] rows = ShapeIndexTable.rows;
    // On a 96x176 screen the board keeps 22 rows and 12 columns with 5x7 cells.
    int[][] level = crop( 96, 176 );
    assertEquals( 22, level.length );
    assertEquals( 12, level[0].length );
    assertEquals( 5, GameState.instance.cellWidth );
    assertEquals( 7, GameState.instance.cellHeight );
    assertEquals( 8, GameState.instance.boardX );
    // Rows 10 and 11 went, and rows 21 to 26; columns 17 to 22.
    assertEquals( rows[9][16], level[9][5] );
    // Level row 10 is source 12, since rows 10 and 11 went; with rows 21 to 26 also gone, level
    // rows 20 and 21 are source 28 and 29.
    assertEquals( rows[12][23], level[10][6] );
    assertEquals( rows[28][11], level[20][0] );
    assertEquals( rows[29][28], level[21][11] );
    // A height of 21 rows keeps 8-pixel cells: three rows go at once instead.
    assertEquals( 21, crop( 96, 168 ).length );
    assertEquals( 8, GameState.instance.cellHeight );
  }

  /**
   * Fills the bitmap with 0x123456 first, so any pixel the element leaves unpainted reads back as
   * that colour.
   */
  private static int paintAt( Element element, int width, int x )
  {
    Bitmap bitmap = Game.getInstance().createBitmap( width, 8 );
    Painter painter = bitmap.getPainter();
    painter.setColor( 0x123456 );
    painter.fillRect( 0, 0, width, 8 );
    element.paint( painter );
    int[] pixel = new int[1];
    bitmap.getImage().getRGB( pixel, 0, 1, x, 0, 1, 1 );
    return pixel[0] & 0xffffff;
  }

  @Test
  void theHealthBarIsGreenAboveHalfYellowAboveAQuarterRedBelow()
  {
    Phone.start();
    HealthBar bar = new HealthBar( 31, 4 );
    bar.maxValue = 1000;
    // Each case gives the value, the expected colour and the filled width on a 31-pixel bar out of
    // 1000. For example, 31 * 600 / 1000 = 18.6 truncates to 18. 500 and 250 sit exactly on the
    // half and the quarter, so green and yellow need values strictly above them.
    int[][] cases = { { 600, 0x00ff00, 18 }, { 500, 0xffff00, 15 }, { 250, 0xff0000, 7 } };
    for ( int[] c : cases )
    {
      bar.value = c[0];
      // The last filled pixel has the bar's colour, and the one after it is still background.
      assertEquals( c[1], paintAt( bar, 40, c[2] - 1 ) );
      assertEquals( 0x123456, paintAt( bar, 40, c[2] ) );
    }
  }

  @Test
  void theScorePadsToSixDigitsAndKeepsTheLastSix()
  {
    Phone.start();
    // A font whose tile for each char is filled with the char's code as its colour.
    Bitmap font = Game.getInstance().createBitmap( 43 * 8, 8 );
    for ( int c = '0'; c <= 'Z'; c++ )
    {
      font.getPainter().setColor( c );
      font.getPainter().fillRect( ( c - '0' ) * 8, 0, 8, 8 );
    }
    GameState.instance.font = new Tileset( font, 8, 8, '0', 'Z' );
    ScoreLabel label = new ScoreLabel();
    label.score = 42;
    // 42 is right-aligned in a six-place, 48-pixel field: pixels 32 to 47 hold '4' and '2', and
    // the four leading places leave the background.
    assertEquals( 0x123456, paintAt( label, 48, 31 ) );
    assertEquals( '4', paintAt( label, 48, 32 ) );
    assertEquals( '2', paintAt( label, 48, 47 ) );
    // With seven digits only the last six, 234567, are drawn, from '2' at pixel 0 to '7' at pixel
    // 47.
    label.score = 1234567;
    assertEquals( '2', paintAt( label, 48, 0 ) );
    assertEquals( '7', paintAt( label, 48, 47 ) );
  }
}
