// Stand-in for FileDownloader's DownloadFileInfo (org.wlf.filedownloader, not served by Maven Central),
// written from its callers: one download's file and progress.
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {

    final String url;
    final String fileDir;
    final String fileName;
    volatile long downloadedSize;
    volatile long fileSize;
    volatile boolean running;
    volatile boolean paused;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public String getFilePath() {
        return new File(fileDir, fileName).getPath();
    }
}
