// Stand-in for the vendor's unpacker of the helper libraries (libnb2/libnb3), not served by any
// registry. The core is a Java stand-in, so there is nothing to unpack or repair.
package app.sdk;

import android.content.Context;

public final class NativeLibUnpacker {

    public static void unpackLibraries(Context context) {
    }

    /** True when the library is usable again; the Java core needs no repair. */
    public static boolean repairLibrary(Context context, String libName) {
        return true;
    }
}
