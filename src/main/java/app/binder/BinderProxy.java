/*
 * Client-side proxy that sends parcels to a remote IBinder and returns replies after rethrowing
 * any exception written into them.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderProxy implements BinderInterface, IInterface {

    public final IBinder remote;

    public BinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Always recycles request; the returned reply belongs to the caller, and is recycled here only
     * when the call throws.
     */
    public final Parcel transactAndRead(Parcel request, int transactionId) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            remote.transact(transactionId, request, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }
}
