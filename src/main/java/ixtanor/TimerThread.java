/*
 * Turns held keys into repeated Stage.onKey calls on its own thread. Each slot, indexed by the
 * value given to schedule, holds a countdown in steps of 2. schedule arms a slot; each pass of run
 * subtracts 2, calls onKey on reaching 0 and re-arms the slot. cancel makes the count odd so it
 * skips 0 and stops.
 */
package ixtanor;

public final class TimerThread extends Thread {
	Stage stage;
	private int[] timers = new int[14];
	private boolean[] active = new boolean[14];
	private boolean stopped = false;
	private boolean idle = true;
	
	public TimerThread(Stage stage) {
		this.stage = stage;
		for (int i = 0; i < active.length; ++i) {
			active[i] = true;
			timers[i] = 0;
		}
	}
	
	public final void run() {
		while (!stopped) {
			synchronized (this) {
				try {
					if (idle) {
						// With no running slot the thread waits until schedule or stopThread
						// notifies it; otherwise it waits about 100 ms between passes.
						wait();
					} else {
						wait(100);
					}
				} catch (InterruptedException e) {
				}
				if (stopped) {
					return;
				}
				// Assumed idle until this pass sees a running slot.
				idle = true;
			}
			for (int i = 0; i < timers.length; ++i) {
				synchronized (this) {
					if (timers[i] <= 0) {
						continue;
					}
					idle = false;
					timers[i] -= 2;
					if (timers[i] != 0) {
						continue;
					}
				}
				// Called outside the lock, so onKey may schedule or cancel slots without deadlock,
				// and key events are not held up meanwhile.
				stage.onKey(i);
				synchronized (this) {
					if (active[i]) {
						timers[i] += 2;
					}
				}
			}
		}
	}
	
	public final synchronized void stopThread() {
		stopped = true;
		notify();
	}
	
	public final synchronized void schedule(int i) {
		// Only a slot at 0 or below restarts at 2; a running slot keeps its countdown.
		if (timers[i] <= 0) {
			timers[i] = 2;
		}
		if (idle) {
			idle = false;
			notify();
		}
	}
	
	/**
	 * Only an even count is decremented, so a second cancel does nothing. A slot at 2 goes to 1,
	 * and the next pass takes it to -1 with no onKey call, which stops it.
	 */
	public final synchronized void cancel(int i) {
		if ((timers[i] & 1) == 0) {
			timers[i]--;
		}
	}
}
