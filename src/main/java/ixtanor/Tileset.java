/*
 * Draws tiles or glyphs cut from one sheet bitmap laid out row by row. Codes firstChar..lastChar
 * map to consecutive tiles. drawChar shows one tile by offsetting the whole sheet under a
 * tile-sized clip, and drawString lays characters side by side.
 */
package ixtanor;

import ixtanor.me.Bitmap;
import ixtanor.me.Painter;

public final class Tileset {
	private Bitmap image;
	public int tileWidth;
	public int tileHeight;
	private int firstChar;
	private int lastChar;
	private int charsPerRow;
	
	public Tileset(Bitmap bitmap, int tileWidth, int tileHeight, int firstChar, int lastChar) {
		this.image = bitmap;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.firstChar = firstChar;
		this.lastChar = lastChar;
		// Tiles per sheet row; any partial tile at the right edge is ignored.
		this.charsPerRow = bitmap.getWidth() / tileWidth;
	}
	
	/**
	 * Char bounds are widened to their code values.
	 */
	public Tileset(Bitmap bitmap, int tileWidth, int tileHeight, char firstChar, char lastChar) {
		this(bitmap, tileWidth, tileHeight, (int)firstChar, (int)lastChar);
	}

	public final void drawChar(Painter p, int c, int x, int y) {
		// Codes outside the range draw nothing, but in drawString they still take up a tile's
		// width.
		if (c < firstChar || c > lastChar) {
			return;
		}
		// With firstChar 32, 16 tiles per row and code 65: index 33, so tx=1 and ty=2.
		int tx = (c - firstChar) % charsPerRow;
		int ty = (c - firstChar) / charsPerRow;
		// Narrows the caller's clip to the tile, so the element box still clips it, and then
		// restores it for the next char.
		int clipX = p.clipX(), clipY = p.clipY(), clipWidth = p.clipWidth(), clipHeight = p.clipHeight();
		p.clipRect(x, y, tileWidth, tileHeight);
		// The sheet is shifted so the chosen tile lands at (x, y), and the clip hides the rest.
		p.drawBitmap(image, x - tx * tileWidth, y - ty * tileHeight);
		p.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	
	/**
	 * Characters advance by tileWidth on a single line; the text does not wrap.
	 */
	public final void drawString(Painter p, String s, int x, int y) {
		for (int i = 0; i < s.length(); ++i) {
			drawChar(p, s.charAt(i), x + i * tileWidth, y);
		}
	}
}
