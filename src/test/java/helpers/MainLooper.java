package helpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainLooper {

	/** Runs what other threads post to the main looper until done, for 30 seconds at most. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// The deadline is fixed once up front, so the 30 seconds count the whole wait and not each
		// round.
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Idle once more so work posted along with whatever made done true runs before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
