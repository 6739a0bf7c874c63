// Stand-in for the binder interface of the vendor's remote service (not served by any registry).
// OpcodeDispatcher reads only its descriptors, which follow the AIDL convention (the interface's
// name).
package app.remote;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {

    String descriptor = "app.remote.RemoteInterface";

    abstract class Stub extends android.os.Binder implements RemoteInterface {
        public static final String descriptor = RemoteInterface.descriptor;
    }
}
