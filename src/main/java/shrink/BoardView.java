/*
 * Draws the 16 by 16 board. For each visible cell it reads the tile from the engine and draws the
 * prebuilt bitmap in GameState.cellImages, picked by the tile's group and color. Empty cells are
 * skipped. Cell size comes from GameState.instance, so that instance must hold its final cell size
 * before a BoardView is built.
 */
package shrink;

import ixtanor.Element;
import ixtanor.me.Painter;
import shrink.engine.TileBits;

/**
 * Draws the cells of the game board.
 */
public final class BoardView extends Element
{
  /**
   * A board of 16x16 cells.
   */
  public BoardView()
  {
    super(
        16 * GameState.instance.cellWidth,
        16 * GameState.instance.cellHeight);
  }

  public final void paint( Painter painter )
  {
    // Only the cells under the clip are drawn, including those it covers in part.
    int rowTop = painter.clipY() / GameState.instance.cellHeight;
    int colLeft = painter.clipX() / GameState.instance.cellWidth;
    // Row and column bounds round up and are exclusive. For example, clip y 5 and height 10 with
    // 8-pixel cells give rows 0 and 1, since (5+10+7)/8 is 2.
    int rowBottom =
        ( painter.clipY() + painter.clipHeight() + GameState.instance.cellHeight - 1 ) /
        GameState.instance.cellHeight;
    int colRight =
        ( painter.clipX() + painter.clipWidth() + GameState.instance.cellWidth - 1 ) /
        GameState.instance.cellWidth;

    for ( int row = rowTop; row < rowBottom; row++ )
    {
      for ( int col = colLeft; col < colRight; col++ )
      {
        short tile = GameState.instance.engine.tileAt( row, col );
        int x = col * GameState.instance.cellWidth;
        int y = row * GameState.instance.cellHeight;

        // The clip is narrowed to the current cell before drawing, so each bitmap stays inside its
        // own cell.
        painter.setClip(
            x,
            y,
            GameState.instance.cellWidth,
            GameState.instance.cellHeight );

        if ( tile == TileBits.EMPTY ) continue;

        short color = TileBits.getColor( tile );
        short groupIndex = TileBits.getGroup( tile );

        painter.drawBitmap(
            GameState.cellImages[ groupIndex ][ color ],
            x, y );
      }
    }
  }
}
