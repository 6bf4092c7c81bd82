/*
 * Callback with onStart, and an onEnd taking result, success and message strings.
 */
package listeners;

public interface ApiCallback {
    void onStart();

    void onEnd(String result, String success, String msg);
}
