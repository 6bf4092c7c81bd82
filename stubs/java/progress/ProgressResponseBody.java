// Stand-in for a progress-reporting response body (the callers' API resembles CoreProgress,
// io.github.lizhangqu:coreprogress: ProgressHelper.withProgress / ProgressUIListener), which no registry
// serves here. Built on the served OkHttp 4 / Okio 3.
package progress;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that counts the bytes read through it and reports them to a listener.
 */
public class ProgressResponseBody extends ResponseBody {

    /**
     * Wraps an OkHttp ResponseBody. source() lazily builds one buffered CountingSource, whose
     * reads post callbacks to the main looper: onStalled before the first read, onProgress at most
     * every INTERVAL_MS and at the end, and onComplete once, when read returns -1 or the count
     * reaches a known length.
     */
    private static final long INTERVAL_MS = 100;

    private final ResponseBody body;
    private final ProgressListenerBase listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BufferedSource source;

    private ProgressResponseBody(ResponseBody body, ProgressListenerBase listener) {
        this.body = body;
        this.listener = listener;
    }

    /** Wraps the body so that reading it reports progress to the listener on the main thread. */
    public static ResponseBody wrap(ResponseBody body, ProgressListenerBase listener) {
        return new ProgressResponseBody(body, listener);
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public synchronized BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new CountingSource(body.source()));
        }
        return source;
    }

    private final class CountingSource extends ForwardingSource {
        private long bytesRead = 0;
        private long startTime = -1;
        private long lastReport = 0;
        private boolean completed = false;

        CountingSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            final long total = contentLength();
            if (startTime < 0) {
                startTime = SystemClock.elapsedRealtime();
                mainHandler.post(() -> listener.onStalled(total));
            }
            long n = super.read(sink, byteCount);
            if (completed) {
                return n;
            }
            if (n > 0) {
                bytesRead += n;
            }
            boolean end = n == -1 || (total > 0 && bytesRead >= total);
            long now = SystemClock.elapsedRealtime();
            if (end || now - lastReport >= INTERVAL_MS) {
                lastReport = now;
                final long read = bytesRead;
                final float fraction = total > 0 ? Math.min(1f, read / (float) total) : (end ? 1f : 0f);
                long elapsed = Math.max(1, now - startTime);
                final float speed = read * 1000f / elapsed;
                mainHandler.post(() -> listener.onProgress(read, total, fraction, speed));
            }
            if (end) {
                completed = true;
                mainHandler.post(listener::onComplete);
            }
            return n;
        }
    }
}
