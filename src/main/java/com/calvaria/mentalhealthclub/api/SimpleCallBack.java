/*
 * Delivers request outcomes to an Android Handler as a Message whose data Bundle holds a
 * serializable Result under Constant.HTTP_BACK_RS. Receivers tell outcomes apart by errorcode:
 * server codes pass through unchanged, 1 marks a multimedia success, 102 a parse failure and 105 a
 * transport failure. The methods are called from worker threads, and the Handler's Looper decides
 * which thread reads the message.
 */
package com.calvaria.mentalhealthclub.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.bean.Result;

public class SimpleCallBack {
    protected final int SUCCESS_MESSAGE = 1;
    
    protected final int FAILURE_MESSAGE = 105;
    
    protected final int START_MESSAGE = 101;
    
    protected final int FINISH_MESSAGE = 103;
    
    protected final int PARSE_MESSAGE = 102;
    
    protected Handler handler;
    
    public SimpleCallBack(Handler handler) {
        this.handler = handler;
    }
    
    public void onStart() {
    }

    public void onFinish() {
    }
    
    public void onFinish(Result rs) {
    	sendMessage(rs);
    }

    public void onFailed(String msg) {
    		// Used for transport and request-building errors, which are tagged with code 105.
    		onFailed(FAILURE_MESSAGE, msg);
    }
    
    protected void onFailed(int code, String msg) {
    	Result rs = new Result();
        rs.setErrorcode(code);
        rs.setMsg(msg);
    	sendMessage(rs);
    }

    private void sendMessage(Result rs) {
    	sendMessage(Constant.HTTP_BACK_RS,rs);
    }
    
    private void sendMessage(String key,Result rs) {
    	// handler must be non-null; obtainMessage takes a pooled Message already targeted at this
    	// handler.
    	Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putSerializable(key,rs);
        message.setData(data);
        handler.sendMessage(message);
    }
}
