// Stand-in for the vendor's native-library loader interface (not served by any registry).
// Member: the one LoaderHolder/NativeLoader call.
package sdkbridge;

public interface LibLoader {
    /** Loads the named library; a negative result is the loader's error code. */
    int loadLibrary(String name);
}
