/*
 * Callback for an average rating: onStart, and onResult with status strings and a float.
 */
package listeners;

public interface RatingListener {
    void onStart();

    void onResult(String result, String success, String msg, float rateAvg);
}
