/*
 * Runs a BinderProxy against an in-process stub. One test checks that a reply written by
 * onTransact reaches the caller; the other checks that an exception written into the reply is
 * thrown from transactAndRead.
 */
package app.binder;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderProxyTest {

    /** Doubles the int it is sent; a negative one is refused. */
    private static final class Doubler extends BinderStub {
        @Override
        public IBinder asBinder() {
            // The stub returns itself as its binder, which is the object the proxy is built
            // around.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            int value = data.readInt();
            if (value < 0) {
                // The exception is written in place of a result; the second test expects
                // transactAndRead to rethrow it as IllegalArgumentException.
                reply.writeException(new IllegalArgumentException("negative"));
            } else {
                reply.writeNoException();
                reply.writeInt(value * 2);
            }
            return true;
        }
    }

    private static Parcel request(int value) {
        Parcel request = Parcel.obtain();
        request.writeInt(value);
        return request;
    }

    @Test
    public void theStubsReplyComesBack() throws Exception {
        BinderProxy proxy = new BinderProxy(new Doubler());
        // The request 21 comes back doubled as 42. The reply is recycled because Parcels are
        // obtained from a pool.
        Parcel reply = proxy.transactAndRead(request(21), BinderStub.transactionId);
        assertEquals(42, reply.readInt());
        reply.recycle();
    }

    @Test(expected = IllegalArgumentException.class)
    public void anExceptionWrittenByTheStubIsRethrown() throws Exception {
        new BinderProxy(new Doubler()).transactAndRead(request(-1), BinderStub.transactionId);
    }
}
