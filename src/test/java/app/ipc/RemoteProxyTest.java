/*
 * Calls RemoteProxy and RemoteStub in the same process. The proxy is built directly on the stub,
 * so each transaction reaches handleTransaction with its code and data. queryLocalInterface with
 * the same descriptor returns the stub itself. The second test fills DrawableLruCache with ten
 * drawables, touches the first, then adds an eleventh. The one evicted is therefore k1, the least
 * recently used, and not k0, the oldest put.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Public calls with no screen: a transaction through RemoteProxy reaches RemoteStub; DrawableLruCache drops the least used. */
@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {

    @Test
    public void transactionsPassThroughWithTheirCode() throws Exception {
        StringBuilder calls = new StringBuilder();
        RemoteStub stub = new RemoteStub("app.ipc.Test") {
            @Override
            protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
                // Recording the code followed by the string shows the order of the calls and that
                // each one kept its code.
                calls.append(code).append(data.readString()).append(' ');
                return true;
            }
        };
        RemoteProxy client = new RemoteProxy(stub, "app.ipc.Test") {
        };
        Parcel data = client.newRequestParcel();
        data.writeString("play");
        client.transactAndReadReply(1, data);
        data = client.newRequestParcel();
        data.writeString("stop");
        client.transactOneway(2, data);
        // The two-way call and the one-way call both arrived, in order, with codes 1 and 2.
        assertEquals("1play 2stop ", calls.toString());
        assertSame(stub, client.asBinder().queryLocalInterface("app.ipc.Test"));
    }

    @Test
    public void drawableCacheKeepsTheTenMostRecentlyUsed() {
        DrawableLruCache cache = new DrawableLruCache();
        Drawable first = new ColorDrawable();
        cache.put("k0", first);
        for (int i = 1; i <= 9; i++) {
            cache.put("k" + i, new ColorDrawable());
        }
        // Getting k0 marks it as recently used, so adding k10 evicts k1 instead of k0.
        assertSame(first, cache.get("k0"));
        cache.put("k10", new ColorDrawable());
        assertSame(first, cache.get("k0"));
        assertNull(cache.get("k1"));
    }
}
