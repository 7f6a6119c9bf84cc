/*
 * Paces a loop. throttle sleeps for whatever is left of timeoutMillis since its previous call,
 * then stamps the time; tick uses the fixed frame length.
 */
package ixtanor;

public final class FrameLimiter {
	private int frameMillis;
	private long lastFrameTime;
	
	public FrameLimiter(int frameMillis) {
		this.frameMillis = frameMillis;
		this.lastFrameTime = 0;
	}
	
	public final void throttle(long timeoutMillis) {
		// With a 40 ms frame and 15 ms elapsed, it sleeps 25 ms. On the first call lastFrameTime
		// is 0, so no sleep happens.
		long sleepMillis = timeoutMillis - (System.currentTimeMillis() - lastFrameTime);
		if (sleepMillis > 0) {
			try {
				Thread.sleep(sleepMillis);
			} catch (InterruptedException e) {
			}
		}
		lastFrameTime = System.currentTimeMillis();
	}
	
	public final void tick() {
		throttle(frameMillis);
	}
}
