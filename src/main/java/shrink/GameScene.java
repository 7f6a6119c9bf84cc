/*
 * Runs the main play stage. The constructor crops the level layout through GameState.cropBoard,
 * which also fixes the cell size and board offset, then adds the tile map, board, health bar and
 * score label. Key and pointer input goes to the shared engine, and each draw method repaints only
 * one element's screen rectangle. onEnter resets the score and level, then loops until finish sets
 * done.
 */
package shrink;

import ixtanor.FrameLimiter;
import ixtanor.Game;
import ixtanor.Stage;
import ixtanor.TileMap;
import ixtanor.Tileset;
import ixtanor.me.GameCanvas;
import javax.microedition.lcdui.Canvas;
import shrink.data.ShapeIndexTable;

/**
 * Represents main game stage.
 */
public final class GameScene extends Stage
{
  private BoardView boardFrame;
  private ScoreLabel scoreLabel;

  private TileMap grid;
  public HealthBar healthBar;

  boolean done;

  public GameScene( GameCanvas output )
  {
    super( output );

    Tileset tileset = new Tileset(
        Game.getInstance().createBitmap( "blk8x8_0-137.png" ),
        8, 8, 0, 137 );

    int displayHeight = getHeight();
    // Height is capped at 240 pixels, and width is rounded up to a multiple of 16, so 170 becomes
    // 176.
    if ( displayHeight > 240 ) displayHeight = 240;

    // cropBoard also sets cellWidth, cellHeight, boardX and boardY, so it must run before
    // BoardView is built and positioned.
    int[][] croppedGrid = GameState.instance.cropBoard(
        ( getWidth() + 15 ) & 0xfff0, displayHeight,
        ShapeIndexTable.rows );
    grid = new TileMap(
        croppedGrid[0].length * tileset.tileWidth, croppedGrid.length * tileset.tileHeight,
        tileset,
        croppedGrid );
    // Centers the map on the stage; a map larger than the stage gets a negative offset.
    grid.offsetX = ( getWidth() - grid.width ) / 2;
    grid.offsetY = ( getHeight() - grid.height ) / 2;

    boardFrame = new BoardView();
    // boardX and boardY are the board's pixel offset inside the grid.
    boardFrame.offsetX = GameState.instance.boardX + grid.offsetX;
    boardFrame.offsetY = GameState.instance.boardY + grid.offsetY;

    scoreLabel = new ScoreLabel();
    // The score label is right-aligned with the board, 8 pixels above it; the health bar sits 18
    // pixels above the board and 1 pixel in.
    scoreLabel.offsetX = boardFrame.offsetX + boardFrame.width -
        scoreLabel.width;
    scoreLabel.offsetY = boardFrame.offsetY - 8;

    healthBar = new HealthBar( 31, 4 );
    healthBar.offsetX = boardFrame.offsetX + 1;
    healthBar.offsetY = boardFrame.offsetY - 18;

    add( grid );
    add( boardFrame );
    add( healthBar );
    add( scoreLabel );
  }

  public final void drawBoardFrame()
  {
    getCanvas().repaintRect(
        boardFrame.offsetX, boardFrame.offsetY,
        boardFrame.width, boardFrame.height );
  }

  /**
   * Repaints two cells: the one at lastRow and lastCol, and the cursor cell. Each is turned into
   * screen pixels by cell size plus board offset.
   */
  public final void drawCursors()
  {
    getCanvas().repaintRect(
        GameState.instance.engine.lastCol *
            GameState.instance.cellWidth + boardFrame.offsetX,
        GameState.instance.engine.lastRow *
            GameState.instance.cellHeight + boardFrame.offsetY,
        GameState.instance.cellWidth,
        GameState.instance.cellHeight
    );
    getCanvas().repaintRect(
        GameState.instance.engine.cursorCol *
            GameState.instance.cellWidth + boardFrame.offsetX,
        GameState.instance.engine.cursorRow *
            GameState.instance.cellHeight + boardFrame.offsetY,
        GameState.instance.cellWidth,
        GameState.instance.cellHeight
    );
  }

  public final void drawHealthBar()
  {
    // Copies the timer's remaining milliseconds into the bar before its rectangle is repainted.
    healthBar.value = GameState.instance.ticker.remainingMillis;
    getCanvas().repaintRect(
        healthBar.offsetX, healthBar.offsetY,
        healthBar.width, healthBar.height );
  }

  public final void drawScoreLabel()
  {
    scoreLabel.score = GameState.instance.engine.score;
    getCanvas().repaintRect(
        scoreLabel.offsetX, scoreLabel.offsetY,
        scoreLabel.width, scoreLabel.height );
  }

  public final void drawGrid()
  {
    getCanvas().repaintRect(
        grid.offsetX, grid.offsetY,
        grid.width, grid.height );
  }

  /**
   * Only the four directions and fire are handled; any other game action is ignored.
   */
  public final void onKey( int gameAction )
  {
    switch ( gameAction )
    {
      case Canvas.UP:
        GameState.instance.engine.moveUp();
        break;
      case Canvas.LEFT:
        GameState.instance.engine.moveLeft();
        break;
      case Canvas.RIGHT:
        GameState.instance.engine.moveRight();
        break;
      case Canvas.DOWN:
        GameState.instance.engine.moveDown();
        break;
      case Canvas.FIRE:
        GameState.instance.engine.select();
        break;
    }
  }

  public final void sweepGrid()
  {
    boardFrame.visible = false;
    scoreLabel.visible = false;
    healthBar.visible = false;

    // The limiter gets half of frameMillis. The loop makes height/2 steps of 2 pixels, so a
    // 240-pixel grid takes 120 steps to scroll its full height.
    FrameLimiter restrainer = new FrameLimiter(
        GameState.instance.frameMillis / 2 );
    int untilRepaint = GameState.instance.skipFrames;
    for ( int i = 0; i < grid.height / 2; i++ )
    {
      grid.scroll( 0, 2 );

      restrainer.tick();
      untilRepaint--;

      // The grid is repainted only once every skipFrames + 1 steps.
      if ( untilRepaint < 0 )
      {
        drawGrid();
        untilRepaint = GameState.instance.skipFrames;
      }
    }

    // A last repaint covers any steps made since the previous one; if the loop ended right after a
    // repaint, it is skipped.
    if ( untilRepaint != GameState.instance.skipFrames )
    {
      drawGrid();
    }

    boardFrame.visible = true;
    scoreLabel.visible = true;
    healthBar.visible = true;

    drawScoreLabel();
  }

  public final void onPointer( int x, int y )
  {
    selectCell( x, y );
    GameState.instance.engine.select();
  }

  /**
   * Converts a screen point to a cell, clamping to the board edges so a point outside picks the
   * nearest cell. With board offset 8 and 8-pixel cells, x 3 clamps to 0, which is column 0.
   */
  public final void selectCell( int x, int y )
  {
    x = Math.max( 0, x - boardFrame.offsetX );
    x = Math.min( x, boardFrame.width - 1 );
    y = Math.max( 0, y - boardFrame.offsetY );
    y = Math.min( y, boardFrame.height - 1 );

    GameState.instance.engine.moveCursor(
        y / GameState.instance.cellHeight,
        x / GameState.instance.cellWidth );
  }

  public final void finish()
  {
    done = true;
  }

  public final void onEnter()
  {
    GameState.instance.engine.level = 0;
    GameState.instance.engine.score = 0;
    GameState.instance.engine.loadLevel( 0 );
    drawScoreLabel();
    getCanvas().repaint();

    // Calls tick repeatedly until finish sets done, so onEnter does not return before finish runs.
    FrameLimiter restrainer = new FrameLimiter(
        GameState.instance.tickMillis );
    done = false;
    while ( !done ) restrainer.tick();
  }
}
