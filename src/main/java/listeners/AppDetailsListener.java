/*
 * Callback for app details: onStart, and onEnd with result, success and message strings.
 */
package listeners;

public interface AppDetailsListener {
    void onStart();

    void onEnd(String result, String success, String msg);
}
