/*
 * Paces a loop by sleeping until a given delay has passed since the previous call returned.
 */
package shrink.engine;

public final class Throttle {

    private int  periodMillis;
    private long lastTickMillis;

    public Throttle(int periodMillis) {
        this.periodMillis = periodMillis;
        lastTickMillis = 0;
    }

    public final void throttle(long delayMillis) {
        // With a delay of 50 and 20 ms elapsed, it sleeps 30. The first call sees lastTickMillis
        // as 0 and does not sleep.
        long sleepMillis = delayMillis - (System.currentTimeMillis() - lastTickMillis);
        if (sleepMillis > 0) {
            try { Thread.sleep(sleepMillis); } catch (InterruptedException ie) {}
        }
        lastTickMillis = System.currentTimeMillis();
    }

    public final void waitPeriod() {
        throttle(periodMillis);
    }

}
