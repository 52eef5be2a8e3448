/*
 * Callback base for text responses: subclasses implement onParse to turn a response body into a
 * handler Result.
 */
package com.calvaria.mentalhealthclub.api;

import android.os.Handler;

public abstract class HttpCallBack extends SimpleCallBack {
    public HttpCallBack(Handler handler) {
        super(handler);
    }
    
    protected abstract void onParse(String responseStr);
}
