// Stand-in for FileDownloader's FileDownloadConfiguration (org.wlf.filedownloader, wlfcolin's downloader, not
// served by Maven Central), written from its callers: where files are saved, how many download at once and
// the connect timeout, each at its default.
package org.wlf.filedownloader;

import android.content.Context;

import java.io.File;

public class FileDownloadConfiguration {

    final String fileDownloadDir;
    final int downloadTaskSize;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        fileDownloadDir = builder.fileDownloadDir;
        downloadTaskSize = builder.downloadTaskSize;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        private String fileDownloadDir;
        private int downloadTaskSize = 2;
        private int connectTimeout = 15000;

        public Builder(Context context) {
            File dir = context.getExternalFilesDir(null);
            fileDownloadDir = new File(dir != null ? dir : context.getFilesDir(), "file_downloader").getPath();
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
