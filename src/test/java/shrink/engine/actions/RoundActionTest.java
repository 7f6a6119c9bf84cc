/*
 * Runs a RoundAction over a board with one large group and checks the score it adds. That is one
 * point for each cell the flood gains beyond the first, plus a bonus that steps up at sizes just
 * past 50, 70, 90 and 100.
 */
package shrink.engine.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import shrink.GameState;
import shrink.Phone;
import shrink.engine.Game;

class RoundActionTest {

    @Test
    void theBonusRewardsLargeGroupsWithExclusiveBounds() {
        Phone.start();
        Game engine = GameState.instance.engine;
        // Cells gained by the flood beyond the first, then the bonus they earn.
        int[][] cases = { { 50, 0 }, { 51, 100 }, { 71, 300 }, { 91, 500 }, { 100, 500 }, { 101, 1000 } };
        for (int[] c : cases) {
            // Every direction floods; nothing falls.
            engine.state = 0xf0;
            Arrays.fill(engine.tiles, (short)2);
            // The first c[0] + 1 cells in row order are colour 1, so the group always includes the
            // cursor cell (2, 8), index 40.
            Arrays.fill(engine.tiles, 0, c[0] + 1, (short)1);
            engine.cursorRow = 2;
            engine.cursorCol = 8;
            int score = engine.score;
            new RoundAction().run();
            // For example, a gain of 71 adds 71 + 300, but a gain of 50 earns no bonus.
            assertEquals(score + c[0] + c[1], engine.score, "gained " + c[0]);
        }
    }
}
