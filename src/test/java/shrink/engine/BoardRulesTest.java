/*
 * Calls the board rules of the engine directly, starting each test from an all-empty board.
 * floodFill grows a mark one step in the directions the low state bits name. applyGravity moves
 * tiles one step toward the X and Y splits. hasNoPairs and isEmpty scan the cells.
 */
package shrink.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import shrink.GameState;
import shrink.Phone;

/**
 * The board's rules, on the engine of the program idling on its title screen.
 */
class BoardRulesTest {

    private Game board;

    @BeforeEach
    void emptyBoard() {
        Phone.start();
        board = GameState.instance.engine;
        // Every test starts from an all-empty board, whatever the title screen left.
        Arrays.fill(board.tiles, TileBits.EMPTY);
    }

    private static long splits(int x, int y, int flags) {
        // Packs the splits as the level headers do, X in the top byte and Y in the next: splits(8,
        // 8, 3) is 0x0808000000000003.
        return (long)x << 56 | (long)y << 48 | flags;
    }

    @Test
    void eachFloodBitSpreadsTheMarkToOneSideOnly() {
        // bit, then the cell it reaches from the seed at (3, 5): X is the row, Y the column
        int[][] cases = { { 0x80, 2, 5 }, { 0x40, 4, 5 }, { 0x20, 3, 6 }, { 0x10, 3, 4 } };
        // The seed and any cell the flood reaches carry colour 1 with group 1.
        short marked = TileBits.withGroup((short)1, 1);
        for (int[] c : cases) {
            // The rest of the board is colour 2, so only the four neighbours of (3, 5) could take
            // the mark.
            Arrays.fill(board.tiles, (short)2);
            for (int[] cell : new int[][] { { 2, 5 }, { 4, 5 }, { 3, 4 }, { 3, 6 } }) {
                board.setTile(cell[0], cell[1], (short)1);
            }
            board.setTile(3, 5, marked);
            // The state holds one flood bit and no splits.
            board.state = c[0];
            int score = board.score;

            // The flood reports growth, turns the seed into MARKER and marks exactly the one
            // neighbour its bit names.
            assertTrue(board.floodFill((short)1));
            assertEquals(TileBits.MARKER, board.tileAt(3, 5));
            for (int i = 0; i < 256; ++i) {
                boolean reached = i == c[1] * 16 + c[2];
                assertEquals(reached, board.tiles[i] == marked, "cell " + i + " for bit " + c[0]);
            }
            // Each cell gained scores one point.
            assertEquals(score + 1, board.score);
            // With no direction set nothing grows, and the flood reports it.
            board.state = 0;
            assertFalse(board.floodFill((short)1));
        }
    }

    @Test
    void gravityClosesEachSideTowardItsSplit() {
        // Y falls close the rows toward column 8, X falls the columns toward row 8; a MARKER is a
        // gap like EMPTY.
        for (int flags : new int[] { 0x3, 0xc }) {
            Arrays.fill(board.tiles, TileBits.EMPTY);
            board.state = splits(8, 8, flags);
            int[] line = { 2, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 4 };
            for (int i = 0; i < 16; ++i) {
                board.setTile(flags == 3 ? 5 : i, flags == 3 ? i : 5, (short)line[i]);
            }
            board.setTile(flags == 3 ? 5 : 1, flags == 3 ? 1 : 5, TileBits.MARKER);
            // applyGravity moves tiles one step a call and returns true while anything moved, so
            // the loop runs until the line settles.
            while (board.applyGravity()) {
            }
            // The low side's 2 and 1 end at 6 and 7 in their order, and the high side's 3 and 4 at
            // 8 and 9.
            int[] closed = { 0, 0, 0, 0, 0, 0, 2, 1, 3, 4, 0, 0, 0, 0, 0, 0 };
            for (int i = 0; i < 16; ++i) {
                assertEquals(closed[i], board.tileAt(flags == 3 ? 5 : i, flags == 3 ? i : 5));
            }
        }
    }

    @Test
    void gravityMovesOneStepACallAndOnlyTheSidesItsBitsName() {
        // Bit 0x2 alone, with the Y split at 8: only tiles left of column 8 move, each one column
        // right, while the tile at column 9 stays.
        board.state = splits(16, 8, 0x2);
        board.setTile(4, 0, (short)1);
        board.setTile(4, 9, (short)2);
        board.setTile(0, 6, (short)3);
        assertTrue(board.applyGravity());
        assertEquals(1, board.tileAt(4, 1));
        assertEquals(2, board.tileAt(4, 9));
        assertEquals(3, board.tileAt(0, 7));
        assertEquals(TileBits.EMPTY, board.tileAt(4, 0));

        // A split of 0 leaves nothing on the low side.
        board.state = splits(0, 0, 0x6);
        assertFalse(board.applyGravity());
    }

    @Test
    void pairsCountColourAloneAndEmptinessSeesEveryCell() {
        assertTrue(board.isEmpty());
        assertTrue(board.hasNoPairs());
        board.setTile(0, 15, TileBits.MARKER);
        assertFalse(board.isEmpty());
        assertTrue(board.hasNoPairs());

        for (int i = 0; i < 256; ++i) {
            // (i / 16 + i) % 2 has the parity of row + col, a checkerboard of colours 1 and 2 with
            // no equal neighbours.
            board.tiles[i] = (short)(1 + (i / 16 + i) % 2);
        }
        assertTrue(board.hasNoPairs());
        // Giving (9, 3) the colour of (9, 4) with group 2 set still forms a pair, since only the
        // colour is compared.
        board.setTile(9, 3, TileBits.withGroup(board.tileAt(9, 4), 2));
        assertFalse(board.hasNoPairs());
    }
}
