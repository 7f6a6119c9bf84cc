/*
 * Holds client-wide state reached through the static instance, which the constructor sets: the
 * engine, a started timer, the font, cell size, board offset, frame timing and a color palette.
 * cropBoard fits the fixed 40 by 30 layout to the display, shrinking cells, removing rows and
 * columns and recording the board position. buildCellImages then draws bevelled bitmaps at the
 * current cellWidth and cellHeight.
 */
package shrink;

import ixtanor.Game;
import ixtanor.Tileset;
import ixtanor.me.Bitmap;
import ixtanor.me.Painter;
import shrink.engine.GameTimer;

/**
 * Client data.
 */
public final class GameState
{
  public shrink.engine.Game engine;

  public GameTimer ticker;

  public int cellWidth, cellHeight;

  public Tileset font;
  public static GameState instance;

  public int skipFrames, tickMillis;
  public int boardX, boardY;

  public int frameMillis;

  public int[] colors = new int[ 16 ];
  public int colorCount;

  /**
   * Indexed first by style (0 plain, 1 tinted, 2 dimmed with light and dark swapped), then by
   * palette color; buildCellImages never builds entry [0][0].
   */
  public static Bitmap[][] cellImages = new Bitmap[ 3 ][ 16 ];

  public GameScene scene;

  /**
   * Accessible in game engine.
   */
  public GameState( int skipFrames, int tickMillis )
  {
    instance = this;

    frameMillis = 60;

    this.skipFrames = skipFrames;
    this.tickMillis = tickMillis;

    cellWidth = 8;
    cellHeight = 8;

    font = new Tileset(
        Game.getInstance().createBitmap( "ab8x8_0Z.png" ), 8, 8,
        '0', 'Z' );

    engine = new shrink.engine.Game();
    ticker = new GameTimer();
    ticker.start();

    // Only palette entry 0 is set here, and colorCount starts at 0, so buildCellImages draws
    // nothing until colorCount is raised.
    colors[0] = 0x333333;
  }

  /**
   * Draws images with tints.
   */
  public final void buildCellImages()
  {
    for ( int i = 0; i < cellImages.length; i++ )
    {
      for ( int j = 0; j < colorCount; j++ )
      {
        if ( i == 0 && j == 0 ) continue;

        Bitmap image = Game.getInstance().createBitmap( cellWidth, cellHeight );
        Painter painter = image.getPainter();

        int lastX = cellWidth - 1;
        int lastY = cellHeight - 1;
        int
            mainColor = colors[j],
            lightColor = Game.brighten( colors[j], 32 ),
            darkColor = Game.darken( colors[j], 32 );

        switch ( i )
        {
          case 1:
            mainColor = Game.tint( mainColor );
            lightColor = Game.tint( lightColor );
            darkColor = Game.tint( darkColor );
            break;
          case 2:
            mainColor = Game.dimColor( mainColor );
            int temp = Game.dimColor( lightColor );

            // The dimmed style swaps the light and dark edge colors, which inverts the bevel
            // shading.
            lightColor = Game.dimColor( darkColor );
            darkColor = temp;
            break;
        }

        painter.setColor( mainColor );
        // Fills the interior inside a one-pixel border: light edges on the top and left, dark
        // edges on the right and bottom.
        painter.fillRect( 1, 1, lastX - 1, lastY - 1 );

        painter.setColor( lightColor );
        painter.drawLine( 0, 0, lastX, 0 );
        painter.drawLine( 0, 0, 0, lastY );

        painter.setColor( darkColor );
        painter.drawLine( lastX, 0, lastX, lastY );
        painter.drawLine( 0, lastY, lastX, lastY );

        cellImages[i][j] = image;
      }
    }
  }

  /**
   * Adjusts size of cells and selects central area of grid.
   */
  final int[][] cropBoard( int pixelWidth, int pixelHeight,
                           int[][] originalLevel )
  {
    // These are the board's pixel offsets in the full layout; boardX is lowered at the end by the
    // columns cut off on the left.
    boardX = 96;
    boardY = 24;

    final int originalWidth = 40, originalHeight = 30;

    // Counts of 8-pixel tiles, rounded up; 176 by 240 gives 22 by 30.
    int targetWidth = ( pixelWidth + 7 ) / 8;
    int targetHeight = ( pixelHeight + 7 ) / 8;

    int rowCount = originalHeight;

    // Rows are copied into new arrays, so the shifts below leave originalLevel unchanged.
    int[][] croppedLevel = new int[originalLevel.length][originalLevel[0].length];
    for ( int i = 0; i < croppedLevel.length; i++ )
    {
      int[] originalRow = originalLevel[ i ];
      int[] targetRow = croppedLevel[ i ];

      System.arraycopy( originalRow, 0, targetRow, 0, targetRow.length );
    }

    // Removes rows and shrinks cells until the board fits the height
    int removedRows;
    // Each pass removes `removedRows` rows starting at row index `firstRemoved` and lowers
    // rowCount. With cellHeight 8, heights 30 to 24 only drop rows; otherwise the cell shrinks by
    // one, stopping at 3.
    // Example: targetHeight 20 goes 30, 28, 26, 24, then drops 3 rows to 21.
    for ( ; cellHeight > 3 && targetHeight < rowCount - 1; rowCount -= removedRows )
    {
      removedRows = 2;
      int firstRemoved;
      label: switch ( cellHeight )
      {
        case 5:
          cellHeight--;
          firstRemoved = 9;
          break label;
        case 6:
          cellHeight--;
          firstRemoved = 7;
          break label;
        case 7:
          cellHeight--;
          firstRemoved = 8;
          break label;
        case 8:
          switch ( rowCount )
          {
            case 24:
              if ( targetHeight < rowCount - 2 )
              {
                removedRows = 3;
                firstRemoved = 20;
                break label;
              }
              break;
            case 26:
              firstRemoved = 21;
              break label;
            case 28:
              firstRemoved = 22;
              break label;
            case 30:
              firstRemoved = 24;
              break label;
          }
          firstRemoved = 10;
          cellHeight--;
          break;
        default:
          firstRemoved = 8;
          cellHeight--;
      }

      // Moves later rows up over the removed band by reassigning row references.
      for ( int i = firstRemoved; i < croppedLevel.length - removedRows; i++ )
        croppedLevel[ i ] = croppedLevel[ i + removedRows ];
    }

    // Drops an even number of columns, at most 8, from the middle when fewer than 18 fit. For
    // targetWidth 11, 7 rounds down to 6, the cut starts at column 17, and cellWidth shrinks by 3
    // to 5.
    int removedCols = 18 - targetWidth;
    if ( removedCols > 0 )
    {
      if (( removedCols & 1 ) != 0 ) removedCols--;
      if ( removedCols > 8 ) removedCols = 8;

      int firstRemovedCol = (( originalWidth / 2 ) - removedCols / 2);
      for ( int i = 0; i < rowCount; i++ )
      {
        for ( int j = firstRemovedCol; j < originalWidth - removedCols; j++ )
          croppedLevel[ i ][ j ] = croppedLevel[ i ][ j + removedCols ];
      }

      cellWidth -= removedCols / 2;
    }

    int[][] level = new int[targetHeight][targetWidth];

    // The copy window starts at column 11 unless 30 or more columns fit, in which case it is
    // centered; 32 columns start at 4.
    int offX = 11;
    if ( targetWidth >= 30 )
      offX = ( originalWidth - targetWidth ) / 2;

    for ( int i = 0; i < level.length; i++ )
    {
      for ( int j = 0; j < targetWidth; j++ )
        level[ i ][ j ] = croppedLevel[ i ][ j + offX ];
    }

    // Example: offX 11 leaves boardX 8; offX 5 leaves 56.
    boardX -= offX * 8;
    return level;
  }
}
