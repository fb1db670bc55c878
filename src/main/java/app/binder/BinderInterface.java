package app.binder;

import android.os.IInterface;

/**
 * The interface that BinderStub serves and BinderProxy calls.
 */
public interface BinderInterface extends IInterface {
}
