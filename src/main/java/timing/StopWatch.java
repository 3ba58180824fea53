/*
 * Forwards each mark to T.m, which logs the elapsed times.
 */
package timing;

public class StopWatch {
	public static void mark(String message) {
		T.m(message);
	}
}
