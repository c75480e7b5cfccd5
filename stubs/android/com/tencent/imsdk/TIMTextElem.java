// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
