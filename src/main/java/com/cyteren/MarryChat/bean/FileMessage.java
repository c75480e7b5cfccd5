/*
 * Adapts a TIMMessage that carries a file element, received or built from a local path, to the
 * Message base class. The file element is always read at index 0. save fetches the file into the
 * downloads folder unless a file of that name is already there, and showMessage puts the file name
 * as text in the bubble.
 */
package com.cyteren.MarryChat.bean;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.MessageAdapter;
import com.cyteren.MarryChat.utils.AudioFiles;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message. The file name is the text after the last slash, so
     * "/sdcard/a/b.txt" becomes "b.txt"; a path with no slash gives lastIndexOf of -1, and the
     * whole path is used.
     */
    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        elem.setFileName(path.substring(path.lastIndexOf("/") + 1));
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return App.getInstance().getString(R.string.summary_file);
    }

    @Override
    public void save(){
        if (message != null) {
            TIMFileElem e = (TIMFileElem) message.getElement(0);
            String[] strArr = e.getFileName().split("/");
            String file = strArr[strArr.length-1];
            // An existing file stops the download with a toast instead of overwriting it.
            if (AudioFiles.fileExists(file, Environment.DIRECTORY_DOWNLOADS)) {
                Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
                return;
            }
            // The download runs asynchronously; success does nothing and failure only logs, so the
            // user gets no feedback on the result.
            e.getToFile(AudioFiles.getFullPath(file), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    Log.e("Message", "getFile failed. code: " + code + " errmsg: " + desc);
                }
                @Override
                public void onSuccess() {
                }
            });
        }
    }


    @Override
    public void showMessage(MessageAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;

        TIMFileElem e = (TIMFileElem)message.getElement(0);
        TextView text = new TextView(App.getInstance());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Text colour follows the sender: white for the user's own messages, black for others.
        text.setTextColor(App.getInstance().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text.setText(e.getFileName());
        getBubbleView(viewHolder).addView(text);
        showStatus(viewHolder);
    }


}
