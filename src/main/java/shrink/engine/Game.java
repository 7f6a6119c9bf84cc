/*
 * Drives play on the board by moving a cursor, acting on selections, and loading, wrapping or
 * reloading levels while keeping the shared ticker and scene in step. The cell under the cursor
 * carries group 2 on the board. A selection runs the action for the tile's tier, then advances
 * when the board is empty or reloads with bonus time when no pairs remain.
 */
package shrink.engine;

import shrink.GameState;
import shrink.data.EncodedTables;
import shrink.data.LevelHeaders;

public final class Game extends Board {

    public int cursorRow;
    public int cursorCol;
    /**
     * Holds the tile from under the cursor before group 2 is applied; moveCursor writes it back.
     */
    public short cursorTile;

    public int level;

    public int lastRow;
    public int lastCol;

    public Game() {
        super();
        level = 0;
    }

    public final void select() {
        short tile = tileAt(cursorRow, cursorCol);
        // Ignores empty, flagged and isolated tiles; the cursor's group bits do not affect the
        // neighbour count.
        if (!TileBits.isPlayable(tile) || countSameNeighbours(cursorRow, cursorCol) == 0) return;

        Action.runAction(TileBits.getTier(tile));

        if (isEmpty()) { nextLevel(); return; }
        if (hasNoPairs()) { reloadLevel(); return; }
        setCursor(cursorRow, cursorCol);
    }

    public final void nextLevel() {
        loadLevel(level + 1);
    }

    public final void moveUp() {
        if (cursorRow > 0) moveCursor(cursorRow - 1, cursorCol);
    }

    public final void moveDown() {
        if (cursorRow < 15) moveCursor(cursorRow + 1, cursorCol);
    }

    public final void moveLeft() {
        if (cursorCol > 0) moveCursor(cursorRow, cursorCol - 1);
    }

    public final void moveRight() {
        if (cursorCol < 15) moveCursor(cursorRow, cursorCol + 1);
    }

    public final void moveCursor(int row, int col) {
        // Returning here keeps cursorTile from being replaced by the already marked cell.
        if (row == cursorRow && col == cursorCol) return;
        setTile(cursorRow, cursorCol, cursorTile);
        lastRow = cursorRow;
        lastCol = cursorCol;
        cursorRow = row;
        cursorCol = col;
        cursorTile = tileAt(row, col);
        setTile(row, col, TileBits.withGroup(tileAt(row, col), 2));
        GameState.instance.scene.drawCursors();
    }

    /**
     * Unlike moveCursor, it does not restore the previous cell, so it suits a freshly loaded board
     * or an unchanged position.
     */
    public final void setCursor(int row, int col) {
        lastRow = row;
        lastCol = col;
        cursorRow = row;
        cursorCol = col;
        cursorTile = tileAt(row, col);
        setTile(row, col, TileBits.withGroup(tileAt(row, col), 2));
        GameState.instance.scene.drawCursors();
    }

    public final void loadLevel(int newLevel) {
        GameState.instance.ticker.pause();
        if (newLevel != level) GameState.instance.scene.sweepGrid();
        level = newLevel;
        // Wraps in both directions, so nextLevel after the last level gives level 0, and -1 gives
        // the last level.
        if (level >= LevelHeaders.headers.length) level = 0;
        if (level < 0) level = LevelHeaders.headers.length - 1;
        loadState(LevelHeaders.headers[level], EncodedTables.tables[level]);
        // The level time is in seconds, so 90 gives 90000 ms.
        GameState.instance.ticker.schedule(levelSeconds() * 1000);
        GameState.instance.scene.healthBar.maxValue = levelSeconds() * 1000;
        GameState.instance.scene.drawHealthBar();
        GameState.instance.scene.drawBoardFrame();
        setCursor(7, 7);
    }

    /**
     * Restores the current level's tiles while keeping its remaining time, unlike loadLevel, which
     * resets the time.
     */
    public final void reloadLevel() {
        GameState.instance.ticker.pause();
        loadState(LevelHeaders.headers[level], EncodedTables.tables[level]);
        // Keeps the time left and adds the bonus seconds. For example, 12000 ms left with a bonus
        // of 10 gives 22000.
        GameState.instance.ticker.schedule(bonusSeconds() * 1000 + GameState.instance.ticker.remainingMillis);
        GameState.instance.scene.drawHealthBar();
        GameState.instance.scene.drawBoardFrame();
        setCursor(7, 7);
    }

    public final void onGameOver() {
        GameState.instance.ticker.pause();
        GameState.instance.scene.finish();
    }

}
