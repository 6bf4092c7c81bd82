/*
 * Callback for track details: onStart, and onResult with status and each detail field as a string.
 */
package listeners;

public interface Mp3DetailsListener {
    void onStart();

    void onResult(String success, String msg, String mp3Type, String title, String thumbnail, String artist, String totalRate, String rateAvg, String views, String downloads, String categoryName);
}
