// Stand-in for FileDownloader (org.wlf.filedownloader, wlfcolin's downloader, not served by Maven Central),
// written from its callers: detect asks the server for a url's file name and size; createAndStart/start
// fetch the url with HttpURLConnection on a worker thread into <saveDir>/<fileName> (through a .temp file)
// and report preparing, downloading, paused, completed or failed to the registered listeners on the main
// thread. Downloads are remembered for the life of the process; a started download begins again from zero.
package org.wlf.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class FileDownloader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<OnFileDownloadStatusListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Map<String, DownloadFileInfo> DOWNLOADS = new ConcurrentHashMap<>();
    private static FileDownloadConfiguration configuration;
    private static ExecutorService executor;

    private FileDownloader() {
    }

    public static synchronized void init(FileDownloadConfiguration configuration) {
        FileDownloader.configuration = configuration;
        executor = Executors.newFixedThreadPool(configuration.downloadTaskSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "FileDownloader");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            throw new IllegalStateException("FileDownloader.init(FileDownloadConfiguration) was not called");
        }
        return executor;
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        LISTENERS.remove(listener);
    }

    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                if (DOWNLOADS.containsKey(url)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectUrlFileExist(url);
                        }
                    });
                    return;
                }
                try {
                    HttpURLConnection connection = connect(url);
                    final long size = connection.getContentLength();
                    final String fileName = fileName(url, connection.getHeaderField("Content-Disposition"));
                    connection.disconnect();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectNewDownloadFile(url, fileName, configuration.fileDownloadDir, size);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectUrlFileFailed(url, new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason(url, e));
                        }
                    });
                }
            }
        });
    }

    public static void createAndStart(String url, String saveDir, String fileName) {
        DOWNLOADS.put(url, new DownloadFileInfo(url, saveDir, fileName));
        start(url);
    }

    public static void start(final String url) {
        final DownloadFileInfo info = DOWNLOADS.get(url);
        if (info == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (OnFileDownloadStatusListener l : LISTENERS) {
                        l.onFileDownloadStatusFailed(url, null, new OnFileDownloadStatusListener.FileDownloadStatusFailReason(url,
                                new IllegalStateException("no download was created for this url")));
                    }
                }
            });
            return;
        }
        synchronized (info) {
            if (info.running) {
                return;
            }
            info.running = true;
            info.paused = false;
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    public static void pauseAll() {
        for (DownloadFileInfo info : DOWNLOADS.values()) {
            info.paused = true;
        }
    }

    private static void download(final DownloadFileInfo info) {
        notifyStatus(info, 0, null);
        File file = new File(info.getFilePath());
        File temp = new File(file.getPath() + ".temp");
        try {
            HttpURLConnection connection = connect(info.url);
            // Each run sets the count back to zero and rewrites the .temp file from its first
            // byte, so what a paused run saved is lost. The library resumes a partial file
            // instead.
            info.downloadedSize = 0;
            info.fileSize = connection.getContentLength();
            file.getParentFile().mkdirs();
            long started = System.nanoTime() / 1000000;
            long reported = started - 100;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (info.paused) {
                        notifyStatus(info, 2, null);
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                    long now = System.nanoTime() / 1000000;
                    if (now - reported >= 100 || info.downloadedSize == info.fileSize) {
                        reported = now;
                        float speed = info.downloadedSize / 1024f * 1000 / Math.max(1, now - started);
                        long left = info.fileSize - info.downloadedSize;
                        notifyStatus(info, 1, null, speed, info.fileSize > 0 ? (long) (left / 1024f / speed) : -1);
                    }
                }
            } finally {
                connection.disconnect();
                info.running = false;
            }
            if (info.fileSize >= 0 && info.downloadedSize != info.fileSize) {
                throw new IOException("got " + info.downloadedSize + " of " + info.fileSize + " bytes");
            }
            info.fileSize = info.downloadedSize;
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            notifyStatus(info, 3, null);
        } catch (IOException | RuntimeException e) {
            info.running = false;
            notifyStatus(info, 4, e);
        }
    }

    private static void notifyStatus(DownloadFileInfo info, int status, Exception error) {
        notifyStatus(info, status, error, 0, -1);
    }

    /** status: 0 preparing, 1 downloading, 2 paused, 3 completed, 4 failed. */
    private static void notifyStatus(final DownloadFileInfo info, final int status, final Exception error,
                                     final float speed, final long remaining) {
        post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : LISTENERS) {
                    switch (status) {
                        case 0:
                            l.onFileDownloadStatusPreparing(info);
                            break;
                        case 1:
                            l.onFileDownloadStatusDownloading(info, speed, remaining);
                            break;
                        case 2:
                            l.onFileDownloadStatusPaused(info);
                            break;
                        case 3:
                            l.onFileDownloadStatusCompleted(info);
                            break;
                        default:
                            l.onFileDownloadStatusFailed(info.url, info,
                                    new OnFileDownloadStatusListener.FileDownloadStatusFailReason(info.url, error));
                    }
                }
            }
        });
    }

    private static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(configuration.connectTimeout);
        connection.setReadTimeout(configuration.connectTimeout);
        int code = connection.getResponseCode();
        if (code >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    /** The name from Content-Disposition, else the url's last path segment. */
    private static String fileName(String url, String disposition) {
        if (disposition != null && disposition.contains("filename=")) {
            String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
            if (!name.isEmpty()) {
                return new File(name).getName();
            }
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null || segment.isEmpty() ? "download" : segment;
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
