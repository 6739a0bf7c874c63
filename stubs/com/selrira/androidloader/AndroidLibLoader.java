// Stand-in for the vendor's packed-library loader (com.selrira.androidloader, not served by any
// registry). The SDK's core is a Java stand-in (SdkInterface), so there is no library to unpack:
// it reports the library as loaded.
package com.selrira.androidloader;

import sdkbridge.LibLoader;

public class AndroidLibLoader implements LibLoader {
    @Override
    public int loadLibrary(String name) {
        return 0;
    }
}
