/*
 * Exercises level flow and level data through the running game. Clearing the last pair moves on to
 * the next level and wraps after the last. Stranding a lone tile reloads the level with bonus
 * seconds. Each LevelHeaders entry with its EncodedTables entry decodes into tiles, a palette and
 * cell images, and the test also decodes a hand-built table that uses all 15 colours.
 */
package shrink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shrink.Phone.engine;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.Test;

import ixtanor.TileMap;
import shrink.data.EncodedTables;
import shrink.data.LevelHeaders;
import shrink.engine.TileBits;

class LevelTest
{
  /**
   * Leaves only a pair at (7, 7) and (7, 8), the cursor on it, and the given tiles.
   */
  private static void leavePair( int... rowColColor )
  {
    Arrays.fill( engine().tiles, TileBits.EMPTY );
    engine().setTile( 7, 8, (short)1 );
    engine().setTile( 7, 7, (short)1 );
    for ( int i = 0; i < rowColColor.length; i += 3 )
      engine().setTile( rowColColor[i], rowColColor[i + 1], (short)rowColColor[i + 2] );
    engine().setCursor( 7, 7 );
  }

  @Test
  void aClearedBoardGoesOnToTheNextLevelAndTheLastWrapsToTheFirst()
  {
    Phone.startGame( true );
    TileMap grid = (TileMap)Phone.field( GameState.instance.scene, "grid" );
    // Each pair is the level played and the level expected next, so the second pair checks that
    // the last level wraps to 0.
    for ( int[] levels : new int[][] { { 0, 1 }, { 2, 0 } } )
    {
      if ( engine().level != levels[0] ) engine().loadLevel( levels[0] );
      int scrolled = (Integer)Phone.field( grid, "scrollY" );
      leavePair();
      // Tapping the only pair empties the board, which loads the next level.
      Phone.tapCell( 7, 7 );
      assertEquals( levels[1], engine().level );
      assertEquals( LevelHeaders.headers[levels[1]], engine().state );
      // The bar's maximum is the level's seconds in milliseconds, taken from header byte 5: level
      // 1's 0x4B gives 75000.
      assertEquals( engine().levelSeconds() * 1000, GameState.instance.scene.healthBar.maxValue );
      // The grid scrolls by one full grid height, wrapped to its image buffer.
      assertEquals( ( scrolled + grid.height ) % grid.image.getHeight(), Phone.field( grid, "scrollY" ) );
    }
  }

  @Test
  void aBoardWithNoPairsLeftReloadsTheLevelWithBonusSeconds()
  {
    Phone.startGame( true );
    // The tile of colour 2 at (0, 0) stays alone once the pair goes, so no pair is left.
    leavePair( 0, 0, 2 );
    // The ticker is paused so that only the bonus changes the remaining time.
    GameState.instance.ticker.pause();
    Phone.pause( 100 );
    int left = GameState.instance.ticker.remainingMillis;
    Phone.tapCell( 7, 7 );
    int now = GameState.instance.ticker.remainingMillis;
    // Level 0's bonus byte is 0x0A, ten seconds, and the window accepts a gain between 9000 and
    // 10000 ms.
    assertTrue( now > left + 9000 && now <= left + 10000, left + " -> " + now );
    assertEquals( 0, engine().level );
    assertFalse( engine().hasNoPairs() );
  }

  @Test
  void eachLevelsDataGivesItsTilesPaletteAndCellImages()
  {
    Phone.start();
    for ( int level = 0; level < LevelHeaders.headers.length; level++ )
    {
      engine().loadState( LevelHeaders.headers[level], EncodedTables.tables[level] );
      // The colour count includes index 0 for an empty cell, so the usable colours are 1 to
      // colorCount - 1.
      int colors = GameState.instance.colorCount - 1;
      assertTrue( colors >= 3 && colors <= 4 );
      boolean[] used = new boolean[colors + 1];
      // Indexing by the raw tile value needs tiles that hold a bare colour with no group bits, as
      // loadState leaves them here.
      for ( short tile : engine().tiles ) used[tile] = true;
      assertFalse( used[0] );
      for ( int color = 1; color <= colors; color++ )
      {
        assertTrue( used[color] );
        for ( int other = 1; other < color; other++ )
          assertNotEquals( GameState.instance.colors[other], GameState.instance.colors[color] );
        int[] pixel = new int[1];
        for ( int group = 0; group < 3; group++ )
        {
          // Each colour has three cell images, one per group, all as tall as a cell; only group 0
          // is checked to show the plain palette colour.
          Image image = GameState.cellImages[group][color].getImage();
          assertEquals( GameState.instance.cellHeight, image.getHeight() );
          image.getRGB( pixel, 0, 1, 3, 3, 1, 1 );
          if ( group == 0 ) assertEquals( GameState.instance.colors[color], pixel[0] & 0xffffff );
        }
      }
      assertFalse( engine().hasNoPairs() );
    }
    // The colour count is a 4-bit field: 15 colours fill every colour index a tile has.
    long[] fifteen = new long[20];
    // The top nibble of the first long is the colour count, here 15.
    fifteen[0] = 15L << 60;
    for ( int nibble = 1; nibble <= 256; nibble++ )
      fifteen[nibble >> 4] |= (long)( ( nibble - 1 ) % 15 + 1 ) << ( 60 - ( ( nibble & 15 ) << 2 ) );
    // The 30 bytes from byte 129, just after the tile nibbles, are all set to 0xFF; with them
    // colour 15 decodes to 0xDFDFDF.
    for ( int at = 129; at < 159; at++ ) fifteen[at >> 3] |= 0xFFL << ( 56 - ( ( at & 7 ) << 3 ) );
    engine().loadState( LevelHeaders.headers[0], fifteen );
    assertEquals( 16, GameState.instance.colorCount );
    assertEquals( 15, engine().tileAt( 0, 14 ) );
    assertEquals( 0xDFDFDF, GameState.instance.colors[15] );
    assertEquals( GameState.instance.cellHeight, GameState.cellImages[2][15].getHeight() );

    engine().loadState( LevelHeaders.headers[0], EncodedTables.tables[0] );
    assertEquals( 1, engine().tileAt( 0, 0 ) );
    assertEquals( 3, engine().tileAt( 0, 1 ) );
    assertEquals( 2, engine().tileAt( 15, 15 ) );
  }
}
