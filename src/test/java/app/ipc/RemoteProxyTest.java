package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J31: a transaction through RemoteProxy reaches RemoteStub; DrawableLruCache drops the least used. */
@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {

    static final String DESCRIPTOR = "app.ipc.Test";

    static class Counter extends RemoteStub {
        final List<String> calls = new ArrayList<>();

        Counter() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
            calls.add(code + ":" + data.readString());
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }

    static class Client extends RemoteProxy {
        Client(Counter remote, String descriptor) {
            super(remote, descriptor);
        }

        void call(int code, String text) throws RemoteException {
            Parcel data = newRequestParcel();
            data.writeString(text);
            transactAndReadReply(code, data);
        }

        void send(int code, String text) {
            Parcel data = newRequestParcel();
            data.writeString(text);
            transactOneway(code, data);
        }
    }

    @Test
    public void transactionsPassThroughWithTheirCode() throws Exception {
        Counter stub = new Counter();
        Client client = new Client(stub, DESCRIPTOR);
        assertSame(stub, client.asBinder());
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
        client.call(1, "play");
        client.send(2, "stop");
        assertEquals(List.of("1:play", "2:stop"), stub.calls);

        // A request with another interface's token is refused before it is handled.
        try {
            new Client(stub, "other.Interface").call(4, "x");
            fail("the token was not checked");
        } catch (SecurityException expected) {
            assertEquals(2, stub.calls.size());
        }
    }

    @Test
    public void drawableCacheKeepsTheTenMostRecentlyUsed() {
        DrawableLruCache cache = new DrawableLruCache();
        Drawable first = new ColorDrawable();
        cache.put("k0", first);
        for (int i = 1; i <= 9; i++) {
            cache.put("k" + i, new ColorDrawable());
        }
        assertSame(first, cache.get("k0"));
        cache.put("k10", new ColorDrawable());
        assertSame(first, cache.get("k0"));
        assertNull(cache.get("k1"));
        assertEquals(10, cache.size());
    }
}
