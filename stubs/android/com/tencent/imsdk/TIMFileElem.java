// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** A file: the sender sets a local path; sending "uploads" its bytes, which getToFile writes out again. */
public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;
    byte[] data;

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }

    /** Reads the file at the path, as an upload does; false when it cannot be read. */
    boolean upload() {
        try {
            data = Files.readAllBytes(new File(path).toPath());
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public void getToFile(String toPath, TIMCallBack cb) {
        if (data == null) {
            LocalImService.post(cb, 6004, "file not uploaded");
            return;
        }
        File file = new File(toPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            LocalImService.post(cb, 6004, e.toString());
            return;
        }
        LocalImService.post(cb, 0, null);
    }

    TIMFileElem copy() {
        TIMFileElem e = new TIMFileElem();
        e.path = path;
        e.fileName = fileName;
        e.data = data;
        return e;
    }
}
