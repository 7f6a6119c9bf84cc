package shrink.engine;

import shrink.GameState;

// Counts the level time down while running and ends the game when it reaches zero.
public final class GameTimer extends Thread {

    public int remainingMillis;

    private boolean paused;

    /**
     * Starts paused, so the thread blocks until schedule or unpause notifies it.
     */
    public GameTimer() {
        paused = true;
        remainingMillis = 0;
    }

    @Override
    public final void run() {
        long startMillis;
        while (true) {
            synchronized (this) {
                while (paused) {
                    try { wait(); } catch (InterruptedException ie) {}
                }
            }
            startMillis = System.currentTimeMillis();
            synchronized (this) {
                // Waits up to GameState.instance.tickMillis ms per tick. A notify can end the wait
                // early, which is why the real elapsed time is subtracted below.
                try { wait(GameState.instance.tickMillis); } catch (InterruptedException ie) {}
                remainingMillis -= (System.currentTimeMillis() - startMillis);
                if (remainingMillis <= 0) {
                    // Clamped so remainingMillis never goes negative.
                    remainingMillis = 0;
                    GameState.instance.engine.onGameOver();
                }
            }
            GameState.instance.scene.drawHealthBar();
        }
    }

    public final synchronized void schedule(int millis) {
        remainingMillis = millis;
        paused = false;
        notify();
    }

    public final synchronized void pause() {
        paused = true;
        notify();
    }

    public final synchronized void unpause() {
        paused = false;
        notify();
    }

}
