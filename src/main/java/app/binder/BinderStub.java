/*
 * Abstract local Binder base for BinderInterface implementations, with transaction code zero as a
 * shared constant.
 */
package app.binder;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements BinderInterface, IInterface {

    public static final int transactionId = 0;

    public BinderStub() {
    }
}
