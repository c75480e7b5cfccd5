// Stand-in for FileDownloader's OnDetectBigUrlFileListener (org.wlf.filedownloader, not served by Maven
// Central), written from its callers: what detect found out about a url, reported on the main thread.
package org.wlf.filedownloader.listener;

public interface OnDetectBigUrlFileListener {

    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    /** The url already has a download; start(url) runs it. */
    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    class DetectBigUrlFileFailReason extends Exception {
        public DetectBigUrlFileFailReason(String url, Throwable cause) {
            super(url + ": " + cause, cause);
        }
    }
}
