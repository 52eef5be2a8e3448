/*
 * Callback base for stream responses: subclasses read the stream in onParse and report the decoded
 * object with onSuccess, which wraps it in a Result with errorcode 1 and sends it to the handler.
 */
package com.calvaria.mentalhealthclub.api;

import android.os.Handler;

import com.calvaria.mentalhealthclub.bean.Result;

import java.io.InputStream;

public abstract class MultimediaCallBack extends SimpleCallBack {
    public String indexStr=null;
    public MultimediaCallBack(Handler handler) {
        super(handler);
    }
    
    protected abstract void onParse(InputStream is);

    public void onSuccess(Object obj) {
    	Result rs = new Result();
    	rs.setErrorcode(SUCCESS_MESSAGE);  //set errorcode to qualify the success condition
    	rs.setObj(obj);
    	// Goes through the same handler message path as text responses, under the same Bundle key.
    	super.onFinish(rs);
	}
}
