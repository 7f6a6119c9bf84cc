/*
 * Drives a TimerThread against a stub Stage that counts onKey calls per key code. It checks that a
 * scheduled key keeps firing until it is cancelled, and that stopThread ends the thread.
 */
package ixtanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimerThreadTest {
	@Test
	void aHeldKeyRepeatsUntilItIsReleased() throws InterruptedException {
		int[] fired = new int[14];
		TimerThread timer = new TimerThread(new Stage(null) {
			public void onKey(int key) {
				fired[key]++;
			}
		});
		timer.start();
		timer.schedule(6);
		long end = System.currentTimeMillis() + 5000;
		while (fired[6] < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		timer.cancel(6);
		// The wait lets any firing already under way land before the count is read; the later 300
		// ms wait shows that none follow.
		Thread.sleep(150);
		int count = fired[6];
		assertTrue(count >= 3);
		Thread.sleep(300);
		assertEquals(count, fired[6]);

		timer.stopThread();
		timer.join(2000);
		assertFalse(timer.isAlive());
	}
}
