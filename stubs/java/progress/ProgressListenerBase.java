// Stand-in for a progress-reporting response body (the callers' API resembles CoreProgress,
// io.github.lizhangqu:coreprogress: ProgressHelper.withProgress / ProgressUIListener), which no registry
// serves here. Built on the served OkHttp 4 / Okio 3.
package progress;

/**
 * Hears how a body wrapped by {@link ProgressResponseBody#wrap} is read. Every callback arrives on
 * the main thread, in this order: onStalled once when reading starts, onProgress as bytes arrive
 * (at most about every 100 ms, and always for the last bytes), onComplete once when the body is
 * read to its end.
 */
public abstract class ProgressListenerBase {

    /**
     * @param bytesRead bytes read so far
     * @param total     the body's length, or -1 when unknown
     * @param fraction  bytesRead / total, from 0 to 1 (0 while the length is unknown, 1 at the end)
     * @param speed     bytes per second since reading started
     */
    public abstract void onProgress(long bytesRead, long total, float fraction, float speed);

    /** The body has been read to its end. */
    public void onComplete() {
    }

    /**
     * Reading has started.
     *
     * @param total the body's length, or -1 when unknown
     */
    public void onStalled(long total) {
    }
}
