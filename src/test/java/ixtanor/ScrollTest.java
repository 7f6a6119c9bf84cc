/*
 * Builds a TileMap over a 4x3 map of solid-coloured 16-pixel tiles and scrolls it. It checks that
 * the first tile, the offset within that tile and the pixel origin all wrap, both in the map and
 * in the image buffer. It then checks that every visible slot of the buffer shows the map tile it
 * stands for.
 */
package ixtanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ixtanor.me.Bitmap;
import shrink.Phone;

class ScrollTest {
	/**
	 * Reads one pixel and masks off the alpha byte so it can be compared with a plain RGB value.
	 */
	private static int pixel(Bitmap bitmap, int x, int y) {
		int[] rgb = new int[1];
		bitmap.getImage().getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	void scrollingWrapsTheMapAndTheBufferAndDrawsTheRowsItExposes() {
		Phone.start();
		// Tiles 0..3, 16x16, each filled with the colour 0x10 * (tile + 1).
		Bitmap tiles = Game.getInstance().createBitmap(64, 16);
		for (int t = 0; t < 4; ++t) {
			tiles.getPainter().setColor(0x10 * (t + 1));
			tiles.getPainter().fillRect(t * 16, 0, 16, 16);
		}
		int[][] map = { { 0, 1, 2, 3 }, { 1, 2, 3, 0 }, { 2, 3, 0, 1 } };
		TileMap view = new TileMap(40, 24, new Tileset(tiles, 16, 16, 0, 3), map);
		// A 40x24 view gets a buffer of four 16-pixel columns by three rows, so the scroll origin
		// wraps at 64 and 48.
		assertEquals(64, view.image.getWidth());
		assertEquals(48, view.image.getHeight());

		// Scrolling 5 pixels left from the origin wraps the column to 4 - 1 = 3, the offset to 16
		// - 5 = 11 and the origin to 64 - 5 = 59.
		view.scroll(-5, 0);
		assertEquals(3, view.firstCol);
		assertEquals(11, view.subX);
		assertEquals(59, view.scrollX);

		view.scroll(0, 40);
		assertEquals(2, view.firstRow);
		assertEquals(8, view.subY);
		assertEquals(40, view.scrollY);
		// 40 + 20 = 60 pixels down: the offset 8 + 20 = 28 passes one tile, leaving 12, row 2 + 1
		// wraps to 0 of 3, and 60 mod 48 gives 12.
		view.scroll(0, 20);
		assertEquals(0, view.firstRow);
		assertEquals(12, view.subY);
		assertEquals(12, view.scrollY);

		// Every visible slot holds the map tile for its place relative to the scroll origin.
		for (int row = 0; row < view.visibleRows; ++row) {
			for (int col = 0; col < view.visibleCols; ++col) {
				// A slot's buffer position is its place in the view, shifted by the origin less
				// the in-tile offset and wrapped to the buffer size.
				int x = Game.floorMod(col * 16 + view.scrollX - view.subX, 64);
				int y = Game.floorMod(row * 16 + view.scrollY - view.subY, 48);
				int tile = map[(view.firstRow + row) % 3][(view.firstCol + col) % 4];
				assertEquals(0x10 * (tile + 1), pixel(view.image, x, y), "slot " + row + "," + col);
			}
		}
	}
}
