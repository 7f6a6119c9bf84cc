/*
 * Keeps a 16x16 grid of tile codes and a packed 64-bit level descriptor, and applies the board
 * rules to them. loadState fills the grid and the shared palette from encoded level data.
 * floodFill grows a marked same-color region one step per call. Its MARKER cells count as gaps for
 * applyGravity, which closes one gap per line and direction per call, and clearMarkers empties any
 * markers left over. Direction flags are read from GameState.instance.engine.
 */
package shrink.engine;

import lorredor.indimg.IndexedImageCodec;
import shrink.GameState;

public class Board {

    // Layout (16x16): cell index = row * 16 + col
    public short[]  tiles;
    public long     state;
    /**
     * Rises by one for each cell floodFill adds, and nothing here resets it after construction.
     */
    public int      score;

    public Board() {
        tiles = new short[256];
        score = 0;
    }

    /**
     * State bytes, from the top: the X split for gravity, the Y split, the level seconds, the
     * reload bonus seconds, an unused byte, then the most frames of the flood and fall loops. The
     * low byte holds flags: bits 4-7 flood directions, bits 0-3 fall directions.
     */
    public final int splitX()         { return (int)((state >> 56) & 0xff); }
    public final int splitY()         { return (int)((state >> 48) & 0xff); }
    public final int levelSeconds()   { return (int)((state >> 40) & 0xff); }
    public final int bonusSeconds()   { return (int)((state >> 32) & 0xff); }
    public final int maxFloodFrames() { return (int)((state >> 16) & 0xff); }
    public final int maxFallFrames()  { return (int)((state >>  8) & 0xff); }

    public final boolean spreadsPlusX()  { return (state & 0x80) != 0; }
    public final boolean spreadsMinusX() { return (state & 0x40) != 0; }
    public final boolean spreadsMinusY() { return (state & 0x20) != 0; }
    public final boolean spreadsPlusY()  { return (state & 0x10) != 0; }

    public final boolean fallsTowardHighX() { return (state & 8) != 0; }
    public final boolean fallsTowardLowX()  { return (state & 4) != 0; }
    public final boolean fallsTowardLowY()  { return (state & 2) != 0; }
    public final boolean fallsTowardHighY() { return (state & 1) != 0; }

    /**
     * levelData holds the packed image, then the palette bytes starting at the byte index
     * unpackPixels returns. The palette size sits in the top four bits of levelData[0].
     */
    public final void loadState(long stateMetadata, long[] levelData) {
        state = stateMetadata;

        // Unpack the indexed 16x16 image into the tile array
        byte[] decodedTiles = new byte[256];
        int nextDataIndex = IndexedImageCodec.unpackPixels(16, 16, levelData, decodedTiles);
        for (int i = 0; i < 256; ++i) tiles[i] = (short)decodedTiles[i];

        // Decode palette: RGB565 -> 24-bit RGB, scaled to 3/4 and lifted by 32
        int paletteColorCount = ((int)(levelData[0] >> 60)) & 15;
        int byteIndex = nextDataIndex;
        byte[] packed = new byte[30];
        int k, color;
        int red, green;
        for (k = 0; k < paletteColorCount * 2; ++k) {
            // Byte n is taken big-endian from levelData[n / 8]; for n = 10 that is levelData[1]
            // shifted right by 40.
            packed[k] = (byte)((levelData[byteIndex >> 3] >> (56 - ((byteIndex & 7) << 3))) & 0xFF);
            ++byteIndex;
        }
        for (color = 0; color < paletteColorCount; ++color) {
            // OR-ing in its own top three bits stretches 5-bit red to the range 0..255, so 0xF8
            // becomes 0xFF.
            red = packed[color * 2] & 0xF8;
            red = red | (red >> 5);
            // Green has six bits: the first byte's low three land in bits 5-7, the second byte's
            // top three land in bits 2-4, and green >> 6 fills bits 0-1.
            green = (packed[color * 2] & 0x07) << 5;
            green = ((packed[color * 2 + 1] & 0xE0) >> 3) | green;
            green = green | (green >> 6);
            int blue = packed[color * 2 + 1] & 0x1F;
            blue = blue << 3;
            blue = blue | (blue >> 5);

            // Entry 0 is not touched. Each channel maps 0..255 to 32..223, since 255 * 3 / 4 + 32
            // = 223. Addition binds tighter than the shift.
            GameState.instance.colors[color + 1] =
                (red * 3 / 4 + 32 << 16) |
                (green * 3 / 4 + 32 << 8) |
                (blue * 3 / 4 + 32);
        }
        GameState.instance.colorCount = 1 + paletteColorCount;

        // Runs after colors and colorCount hold the new palette.
        GameState.instance.buildCellImages();
    }

    public final short tileAt(int row, int col) {
        return tiles[row * 16 + col];
    }

    public final void setTile(int row, int col, short value) {
        tiles[row * 16 + col] = value;
    }

    /**
     * Covers all 256 cells; true means no two orthogonal neighbours share a nonzero color.
     */
    public final boolean hasNoPairs() {
        for (int row = 0; row < 16; ++row) {
            for (int col = 0; col < 16; ++col) {
                if (countSameNeighbours(col, row) >= 1) return false;
            }
        }
        return true;
    }

    /**
     * Compares whole codes with EMPTY, so a cell holding MARKER or any nonzero group, tier or flag
     * bits counts as occupied.
     */
    public final boolean isEmpty() {
        for (int row = 0; row < 16; ++row) {
            for (int col = 0; col < 16; ++col) {
                if (tileAt(col, row) != TileBits.EMPTY) return false;
            }
        }
        return true;
    }

    /**
     * Compares color bits only, so the cursor's group 2 mark does not matter. Returns 0..4, and 0
     * for a color-0 cell. For example, a color-3 cell in row 0 with color-3 cells below it and to
     * its right gives 2.
     */
    protected final int countSameNeighbours(int row, int col) {
        int count = 0;
        short color = TileBits.getColor(tileAt(row, col));
        if (color == 0) return 0;
        if (row > 0)      { if (TileBits.getColor(tileAt(row - 1, col)) == color) ++count; }
        if (row + 1 < 16) { if (TileBits.getColor(tileAt(row + 1, col)) == color) ++count; }
        if (col > 0)      { if (TileBits.getColor(tileAt(row, col - 1)) == color) ++count; }
        if (col + 1 < 16) { if (TileBits.getColor(tileAt(row, col + 1)) == color) ++count; }
        return count;
    }

    /**
     * Each call turns cells equal to markedCell into MARKER, then gives markedCell to same-colored
     * cells that touch a MARKER. Cells added in this pass are not MARKER yet, so the region grows
     * one step per call, and false means nothing was added. Nothing grows unless some cell already
     * equals markedCell or MARKER.
     */
    public final boolean floodFill(short cell) {
        boolean expanded = false;
        short color = TileBits.getColor(cell);
        short markedCell = TileBits.withGroup(cell, 1);
        markTiles(markedCell);
        for (int row = 0; row < 16; ++row) {
            for (int col = 0; col < 16; ++col) {
                if (TileBits.getColor(tileAt(row, col)) == color && tileAt(row, col) != markedCell) {
                    // Each neighbour test needs its own flag. With only spreadsPlusX set, a cell
                    // joins only when the cell at row + 1 is MARKER.
                    if ((row > 0  && GameState.instance.engine.spreadsMinusX() && tileAt(row - 1, col) == TileBits.MARKER) ||
                        (row < 15 && GameState.instance.engine.spreadsPlusX()  && tileAt(row + 1, col) == TileBits.MARKER) ||
                        (col > 0  && GameState.instance.engine.spreadsMinusY() && tileAt(row, col - 1) == TileBits.MARKER) ||
                        (col < 15 && GameState.instance.engine.spreadsPlusY()  && tileAt(row, col + 1) == TileBits.MARKER))
                    {
                        setTile(row, col, markedCell);
                        expanded = true;
                        ++score;
                    }
                }
            }
        }
        return expanded;
    }

    public final void markTiles(short tile) {
        for (int i = 0; i < 256; ++i) {
            if (tiles[i] == tile) tiles[i] = TileBits.MARKER;
        }
    }

    /**
     * For each line and enabled direction, finds the first MARKER or EMPTY cell walking away from
     * the split. It then shifts every cell beyond that gap one place toward the split and empties
     * the end of the line. Returns true when a value other than EMPTY was copied, markers
     * included.
     */
    public final boolean applyGravity() {
        boolean cellMoved = false;

        // Y axis (column-wise gravity)
        for (int col = 0; col < 16; ++col) {
            if (GameState.instance.engine.fallsTowardLowY()) {
                boolean sawGap = false;
                // With split 4 and the line A, B, EMPTY, C: index 2 is the gap, B moves to 2, A
                // moves to 1, and index 0 becomes EMPTY.
                int row = splitY() - 1;
                for (; row >= 0; --row) {
                    short current = tileAt(col, row);
                    if (sawGap) {
                        setTile(col, row + 1, current);
                        if (current != TileBits.EMPTY) cellMoved = true;
                    } else {
                        if (current == TileBits.MARKER || current == TileBits.EMPTY) sawGap = true;
                    }
                }
                if (sawGap) setTile(col, row + 1, TileBits.EMPTY);
            }
            if (GameState.instance.engine.fallsTowardHighY()) {
                boolean sawGap = false;
                // Starting at the split keeps this branch on indices split..15 and the other
                // branch on 0..split-1, so both can run on one line.
                int row = splitY();
                for (; row < 16; ++row) {
                    short current = tileAt(col, row);
                    if (sawGap) {
                        setTile(col, row - 1, current);
                        if (current != TileBits.EMPTY) cellMoved = true;
                    } else {
                        if (current == TileBits.MARKER || current == TileBits.EMPTY) sawGap = true;
                    }
                }
                if (sawGap) setTile(col, row - 1, TileBits.EMPTY);
            }
        }

        // X axis (row-wise gravity) — same pattern, with splitX in place of splitY
        for (int row = 0; row < 16; ++row) {
            if (GameState.instance.engine.fallsTowardLowX()) {
                boolean sawGap = false;
                int col = splitX() - 1;
                for (; col >= 0; --col) {
                    short current = tileAt(col, row);
                    if (sawGap) {
                        setTile(col + 1, row, current);
                        if (current != TileBits.EMPTY) cellMoved = true;
                    } else {
                        if (current == TileBits.MARKER || current == TileBits.EMPTY) sawGap = true;
                    }
                }
                if (sawGap) setTile(col + 1, row, TileBits.EMPTY);
            }
            if (GameState.instance.engine.fallsTowardHighX()) {
                boolean sawGap = false;
                int col = splitX();
                for (; col < 16; ++col) {
                    short current = tileAt(col, row);
                    if (sawGap) {
                        setTile(col - 1, row, current);
                        if (current != TileBits.EMPTY) cellMoved = true;
                    } else {
                        if (current == TileBits.MARKER || current == TileBits.EMPTY) sawGap = true;
                    }
                }
                if (sawGap) setTile(col - 1, row, TileBits.EMPTY);
            }
        }

        return cellMoved;
    }

    /**
     * Turns MARKER cells that applyGravity did not overwrite into EMPTY.
     */
    public final void clearMarkers() {
        for (int i = 0; i < 256; ++i) {
            if (tiles[i] == TileBits.MARKER) tiles[i] = TileBits.EMPTY;
        }
    }

}
