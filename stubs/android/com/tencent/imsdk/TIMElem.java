// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
