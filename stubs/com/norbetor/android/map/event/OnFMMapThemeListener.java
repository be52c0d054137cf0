// Stand-in for the norbetor map SDK's OnFMMapThemeListener callback.
package com.norbetor.android.map.event;

public interface OnFMMapThemeListener {
    void onSuccess(String path);

    void onFailure(String path, int errorCode);
}
