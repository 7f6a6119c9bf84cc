/*
 * Runs the handler at a given index of a fixed table, pausing the level ticker while it runs and
 * resuming it afterwards.
 */
package shrink.engine;

import shrink.GameState;
import shrink.engine.actions.RoundAction;

public abstract class Action {

    private static Action[] actions = {
        new RoundAction(),
    };

    public abstract void run();

    public static final void runAction(int actionIndex) {
        GameState.instance.ticker.pause();
        actions[actionIndex].run();
        GameState.instance.ticker.unpause();
    }

}
