// Stand-in for the norbetor map SDK's download callback.
package com.norbetor.android.data;

public interface OnFMDownloadProgressListener {
    void onCompleted(String path);

    void onProgress(long downloadSize, long totalSize);

    void onFailure(String message, int errorCode);
}
