/*
 * Streams a URL into a file on a new thread and reports back through a listener, on the thread of
 * the given handler. Callers set the URL, the target path, the listener and the handler with the
 * chained setters, then call download(). fetch() does the transfer, and progress() and fail() post
 * the callbacks. A progress report goes out each time the whole percent changes, then once more
 * with 100 at the end; a failure goes to onDownloadFail with a code.
 */
package com.lorlerel.downloadmanager;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** Downloads a URL into a file on a worker thread and reports to the listener on the handler. */
public class DownloadRequest {

    private String downloadPath, filepath;
    private OnDownloadCompleteListener listener;
    private Handler handler;

    public DownloadRequest downloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadRequest filepath(String filepath) {
        this.filepath = filepath;
        return this;
    }

    public DownloadRequest listener(OnDownloadCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadRequest handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Each call starts a new thread, and nothing here cancels it. The handler and the listener
     * must be set first, because every outcome is posted through both.
     */
    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch();
                } catch (MalformedURLException e) {
                    // MalformedURLException is an IOException, so it has to be caught first to
                    // report -2 instead of -1.
                    fail(-2);
                } catch (IOException e) {
                    fail(-1);
                }
            }
        }).start();
    }

    private void fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(downloadPath).openConnection();
        try {
            // The server may send no length, which gives -1; percent then stays 0 until the final
            // report.
            int totalSize = connection.getContentLength();
            File file = new File(filepath);
            file.getParentFile().mkdirs();
            int downloadedSize = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloadedSize += n;
                    // Multiplied as a long so that large files don't overflow an int: 30,000,000 ×
                    // 100 is past the int range, yet 15,000,000 of 30,000,000 gives 50.
                    int percent = totalSize > 0 ? (int) (downloadedSize * 100L / totalSize) : 0;
                    // Reports only when the whole percent changes, so there are at most about a
                    // hundred posts. The chunk that reaches the known length is skipped, because
                    // the report after the loop covers it.
                    if (downloadedSize != totalSize && percent != lastPercent) {
                        lastPercent = percent;
                        progress(downloadedSize, totalSize, percent);
                    }
                }
            }
            // Runs after both streams are closed, so the file is complete when 100 arrives.
            // totalSize is the byte count actually read, which also holds when the length was
            // unknown.
            progress(downloadedSize, downloadedSize, 100);
        } finally {
            connection.disconnect();
        }
    }

    private void progress(final int downloadedSize, final int totalSize, final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadComplete(downloadedSize, totalSize, percent, downloadPath, filepath);
            }
        });
    }

    private void fail(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFail(code);
            }
        });
    }
}
