/*
 * Binder interface for a permission result with two calls, onGranted and onDenied. Stub is the
 * receiving side: onTransact checks the interface token and sends each transaction code to the
 * matching method. Proxy is the sending side: each call writes the token into a Parcel, transacts
 * on the remote binder and waits, and falls back to a registered default implementation when the
 * remote does not handle the code. DefaultImpl does nothing.
 */
package app.util;

public interface PermissionHelper extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements app.util.PermissionHelper {
        /**
         * Interface token that Proxy writes and Stub checks on every call; both sides must use the
         * same string.
         */
        public static final java.lang.String DESCRIPTOR = "OnCheckPermissionResultListener";
        /**
         * Codes start at FIRST_CALL_TRANSACTION, denied at +0 and granted at +1; sender and
         * receiver must agree on them.
         */
        public static final int TRANSACTION_DENIED = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_GRANTED = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registers this object as the local implementation, so asInterface in the same
            // process returns it directly without marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static app.util.PermissionHelper asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds this object only inside its own process; any other binder
            // is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof app.util.PermissionHelper))) {
                return ((app.util.PermissionHelper) iin);
            }
            return new app.util.PermissionHelper.Stub.Proxy(obj);
        }

        public static app.util.PermissionHelper getDefaultImpl() {
            return app.util.PermissionHelper.Stub.Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(app.util.PermissionHelper impl) {
            // The default can be set only once and never to null; later calls return false.
            if (((app.util.PermissionHelper.Stub.Proxy.sDefaultImpl == null) && (impl != null))) {
                app.util.PermissionHelper.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION answers with the descriptor, so callers can check
                    // which interface the binder serves.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_DENIED: {
                    // enforceInterface throws SecurityException on a token mismatch, before the
                    // method runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.onDenied();
                    // Marks success, so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_GRANTED: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onGranted();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        public static class Proxy implements app.util.PermissionHelper {
            public android.os.IBinder mRemote;
            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }
            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onGranted() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that waits for the reply; a false status
                    // means the remote did not handle the code, and then the default
                    // implementation is used if one is set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_GRANTED, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onGranted();
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool and go back in finally, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static app.util.PermissionHelper sDefaultImpl;
            @Override
            public void onDenied() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_DENIED, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDenied();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void onGranted() throws android.os.RemoteException;
    void onDenied() throws android.os.RemoteException;

    class DefaultImpl implements app.util.PermissionHelper {
        @Override
        public void onGranted() throws android.os.RemoteException {

        }

        @Override
        public void onDenied() throws android.os.RemoteException {

        }

        @Override
        public android.os.IBinder asBinder() {
            // No binder backs the no-op default.
            return null;
        }
    }
}
