/*
 * Callback for a rating: onStart, and onResult with status strings and an int rate.
 */
package listeners;

public interface RateListener {
    void onStart();

    void onResult(String result, String success, String msg, int rate);
}
