package timing;

import android.util.Log;

/**
 * Logs how long has passed since the launch and since the previous mark.
 */
public class T {
	public static long start = System.currentTimeMillis();
	public static long current = start;

	public static void m(String message) {
		long now = System.currentTimeMillis();
		Log.d("timing", message + ": " + (now - current) + " ms, " + (now - start) + " ms since start");
		current = now;
	}
}
