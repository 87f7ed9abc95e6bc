/*
 * Callbacks that DownloadRequest posts on its handler for progress, completion and failure.
 */
package com.lorlerel.downloadmanager;

public interface OnDownloadCompleteListener {

    /** Progress as bytes arrive, and once more with downloadedSize == totalSize at the end. */
    void onDownloadComplete(int downloadedSize, int totalSize, int percent, String downloadPath, String filepath);

    /** -1: an I/O fault; -2: a malformed URL. */
    void onDownloadFail(int code);
}
