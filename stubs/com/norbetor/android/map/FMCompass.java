// Stand-in for the norbetor map SDK's FMCompass: the handle of the compass the engine draws.
package com.norbetor.android.map;

class FMCompass {
    final long mHandle;

    FMCompass(long handle) {
        this.mHandle = handle;
    }
}
