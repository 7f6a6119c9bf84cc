/*
 * A scrolling tile map. It draws into an off-screen buffer one tile wider and taller than the
 * view, and the Viewport shows that buffer wrapped. Scrolling redraws only the rows and columns
 * that newly enter the view, and the map wraps at its edges in both directions.
 */
package ixtanor;

public final class TileMap extends Viewport {
	public Tileset tileset;
	public int[][] map;
	public int firstCol = 0;
	public int subX = 0;
	public int firstRow = 0;
	public int subY = 0;
	public int visibleCols;
	public int visibleRows;
	
	public TileMap(int width, int height, Tileset tileset, int[][] map) {
		// Buffer size is the view size rounded up to whole tiles, plus one tile. With a width of
		// 100 and 16 px tiles: (100+15)/16 = 7, plus 1 is 8 tiles, so 128 px and visibleCols 8.
		super(Game.getInstance().createBitmap((((width + tileset.tileWidth - 1) / tileset.tileWidth) + 1) * tileset.tileWidth,
				(((height + tileset.tileHeight - 1) / tileset.tileHeight) + 1) * tileset.tileHeight));
		// Viewport set the box to the full buffer size. Narrowing it back lets the stage clip away
		// the spare tile that takes up partial scrolls.
		this.width = width;
		this.height = height;
		this.tileset = tileset;
		this.map = map;
		this.visibleCols = this.image.getWidth() / tileset.tileWidth;
		this.visibleRows = this.image.getHeight() / tileset.tileHeight;
		this.drawAll();
	}

	public final void drawTile(int mapRow, int mapCol) {
		// scrollX/tileWidth is the buffer column holding firstCol, and other columns follow it
		// with wrap. With 16 px tiles, scrollX 40, firstCol 5 and mapCol 7: (7-5+2)*16 = 64.
		int x = Game.floorMod((mapCol - firstCol + scrollX / tileset.tileWidth) * tileset.tileWidth, 
				image.getWidth());
		int y = Game.floorMod((mapRow - firstRow + scrollY / tileset.tileHeight) * tileset.tileHeight,
				image.getHeight());
		// Map indices wrap, so columns past the map width repeat. Every row is taken to be
		// map[0].length long, and indices must not be negative.
		tileset.drawChar(image.getPainter(), map[mapRow % map.length][mapCol % map[0].length], x, y);
	}
	
	public final void drawAll() {
		for (int row = 0; row < visibleRows; ++row) {
			drawRow(row + firstRow);
		}
	}
	
	public final void drawRow(int mapRow) {
		for (int col = 0; col < visibleCols; ++col) {
			drawTile(mapRow, col + firstCol);
		}
	}

	public final void drawColumn(int mapCol) {
		for (int row = 0; row < visibleRows; ++row) {
			drawTile(row + firstRow, mapCol);
		}
	}
	
	public final void scroll(int dx, int dy) {
		super.scroll(dx, dy);
		int oldFirstCol = firstCol;
		int oldFirstRow = firstRow;

		// subX keeps the pixel offset within the first tile, and whole tiles crossed move
		// firstCol. With 16 px tiles, subX 10 and dx 9: subX 19 gives firstCol+1 and subX 3. Then
		// dx -12 gives -9, which is firstCol-1 and subX 7.
		subX += dx;
		firstCol += Game.floorDiv(subX, tileset.tileWidth);
		subX = Game.floorMod(subX, tileset.tileWidth);
		firstCol = Game.floorMod(firstCol, map[0].length);

		subY += dy;
		firstRow += Game.floorDiv(subY, tileset.tileHeight);
		subY = Game.floorMod(subY, tileset.tileHeight);
		firstRow = Game.floorMod(firstRow, map.length);
				
		// Each loop walks the old first row one tile at a time toward the new one, so every row
		// crossed in a large scroll is drawn. The sign of the delta picks which loop runs.
		while (firstRow != oldFirstRow && dy > 0) {
			if (++oldFirstRow >= map.length) {
				oldFirstRow -= map.length;
			}
			// The entering bottom row is drawn into the buffer slot the top row left. With
			// visibleRows 8 and firstRow moving from 3 to 4, row 11 is drawn.
			drawRow(oldFirstRow - 1 + visibleRows);
		}
		while (firstRow != oldFirstRow && dy < 0) {
			if (--oldFirstRow < 0) {
				oldFirstRow += map.length;
			}
			drawRow(oldFirstRow);
		}
		while (firstCol != oldFirstCol && dx > 0) {
			if (++oldFirstCol >= map[0].length) {
				oldFirstCol -= map[0].length;
			}
			drawColumn(oldFirstCol - 1 + visibleCols);
		}
		// Scrolling left or up draws the new first column or row instead.
		while (firstCol != oldFirstCol && dx < 0) {
			if (--oldFirstCol < 0) {
				oldFirstCol += map[0].length;
			}
			drawColumn(oldFirstCol);
		}
	}
}
