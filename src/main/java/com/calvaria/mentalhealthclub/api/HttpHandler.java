/*
 * Runs HTTP requests for the API layer, either on the calling thread or on a shared static thread
 * pool. An async post logs the request and queues a RequestRunnable, which form-encodes the
 * parameters, executes the request through EHttpClient and passes the body to the callback's
 * onParse. I/O and other errors go to onFailed. Image fetches use HttpURLConnection and close the
 * stream only after onParse returns, and uploads create and shut down their own DefaultHttpClient.
 * All callbacks run on pool threads.
 */
package com.calvaria.mentalhealthclub.api;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpHandler {
	private static final int DEFAULT_CORE_POOL_SIZE = 5;
	private static final int DEFAULT_MAXIMUM_POOL_SIZE = 10;
	private static final int DEFAULT_KEEP_ALIVETIME = 0;
	
	 /**
	  * The queue is an unbounded LinkedBlockingQueue, so ThreadPoolExecutor never grows past the
	  * five core threads: at most five requests run at once and the rest wait. The maximum of 10
	  * and the zero keep-alive therefore have no effect. CallerRunsPolicy only applies if a task
	  * is rejected, such as after shutdown.
	  */
	 private static ThreadPoolExecutor pool = new ThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAXIMUM_POOL_SIZE, 
				DEFAULT_KEEP_ALIVETIME, TimeUnit.SECONDS,
	            new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());

	/**
	 * get请求
	 *
	 * @throws IOException
	 * @param uri
	 * @return String
	 */
	public static String get(String uri) throws IOException {
		// Unlike post, this path writes no request log.
		HttpGet request = new HttpGet(uri);
		return sendRequest(request);
	}

	/**
	 * post请求
	 *
	 * @throws IOException
	 * @param uri
	 * @param params
	 * @return String
	 */
	public static String post(String uri, BaseParams params) throws IOException {
		
		debugRequest(uri,params);

		HttpPost request = new HttpPost(uri);
		if (params != null) {
			// With null params the POST is sent with no body.
			request.setEntity(new UrlEncodedFormEntity(params.getPairs(), "UTF-8"));
		}
		return sendRequest(request);
	}
	
	/**
	 * 请求日志
	 * @param uri 
	 * @param params
	 */
	private static void debugRequest(String uri, BaseParams params) {

		Log.i("********request-uri********",uri);
		if (params != null) {
			for(NameValuePair nvp :params.getPairs()){
				// the request signature is not written to the log
				String value = "token".equals(nvp.getName()) ? "***" : nvp.getValue();
				Log.i("********request-param********",nvp.getName()+ ":" + value);
			}
		}
	} 

	/**
	 * 异步请求
	 * @param uri
	 * @param params
	 * @param callBack
	 */
	public static void postAsync(String uri, BaseParams params,HttpCallBack callBack){
		// Logging happens on the caller's thread, while the form entity is built later on the
		// worker thread.
		debugRequest(uri,params);

		HttpPost request = new HttpPost(uri);
		sendRequestAsyn(request,params,callBack);
	}
	/**
	 * 发送请求并返回结果
	 *
	 * @param request
	 * @throws IOException
	 * @return String
	 */
	private static String sendRequest(HttpUriRequest request) throws IOException {
		// A new client is created for each request. EntityUtils reads the whole body into memory
		// and falls back to ISO-8859-1 when the response names no charset.
		EHttpClient client = new EHttpClient();
		HttpResponse response = client.execute(request);
		String respStr = EntityUtils.toString(response.getEntity());
		// The full response body is logged, including any user data it contains.
		Log.i("******response-str***********",respStr);
		return respStr;
	}
	
	/**
	 * 异步请求
	 *
	 * @param request
	 * @param callBack
	 */
	private static void sendRequestAsyn(HttpUriRequest request,HttpCallBack callBack){
		// Sends the request exactly as built, with no parameters attached.
		pool.execute(new RequestRunnable(request,callBack));
	}
	
	/**
	 * 异步请求
	 *
	 * @param request
	 * @param params
	 * @param httpCallBack
	 */
	private static void sendRequestAsyn(HttpUriRequest request,BaseParams params,HttpCallBack httpCallBack) {				
		// getPairs() is evaluated here on the caller's thread, so params must be non-null.
		pool.execute(new RequestRunnable(request,params.getPairs(),httpCallBack));
	}
	

	/**
	 * 获得InputStream
	 *
	 * @throws IOException
	 * @return InputStream
	 */
	public static InputStream getInputStream(String url) throws IOException {
		URL imageUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		// Opening the stream performs the request and throws IOException on connection failure or
		// an HTTP error status.
		return conn.getInputStream();
	}
	
	/**
	 * 异步获得InputStream
	 *
	 * @param url
	 * @param mc
	 */
	public static void getInputStreamAsyn(final String url, final MultimediaCallBack mc) {
		
		pool.execute(new Runnable(){
			@Override
			public void run() {
				InputStream is = null;
				try {
					is = getInputStream(url);
					// onParse must finish reading the stream before it returns, because the
					// finally block below closes it.
					mc.onParse(is);
				} catch (IOException ie) {
					Log.e("***********getInputStreamAsyn**************", ie.getMessage());
					mc.onFailed(ie.getMessage());
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}			
			}
		});
	}
	
	/**
	 * 文件上传
	 *
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @param url
	 * @param entity
	 * @return String
	 */
	public static String doUpload(String url,SimpleMultipartEntity entity) throws ClientProtocolException, IOException {
		HttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost httppost = new HttpPost(url);
			// Asks the server to reply with JSON.
			httppost.setHeader("Accept","application/json");
			httppost.setEntity(entity);
			// localContext is a fresh context, so no cookies or state are shared between uploads.
			HttpResponse response = httpclient.execute(httppost, localContext);
			String respStr = EntityUtils.toString(response.getEntity());
			Log.i("******response-str***********",respStr);
			return respStr;
		} finally {
			if (httpclient != null) {
				// Shutting down in finally releases the client's connections whether execute
				// succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * 异步文件上传.
	 *
	 * @param url
	 * @param entity
	 * @param listener
	 */
	public static void uploadAsync(final String url, final SimpleMultipartEntity entity,
			final HttpCallBack listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				try {
					// doUpload blocks this pool thread until the reply is read; an exception
					// thrown by onParse itself is also caught and reported through onFailed.
					listener.onParse(doUpload(url,entity));
				} catch (IOException e) {
					Log.e("upload",e.getMessage());
					listener.onFailed(e.getMessage());
				} catch (Exception e) {
					Log.e("upload",e.getMessage());
					listener.onFailed(e.getMessage());
				}
			}
			
		});
	}


	/**
	 * 处理 "服务器---客户端" 异步通信请求
	 * 
	 *
	 */
	static class RequestRunnable implements Runnable {

		private HttpUriRequest mRequest;
		private HttpCallBack mCallBack;
		/**
		 * Stays null when the two-argument constructor is used, so no entity is attached.
		 */
		private List<NameValuePair> mParams;
		
		RequestRunnable(HttpUriRequest request,HttpCallBack httpCallBack) {
			mRequest = request;
			mCallBack = httpCallBack;
		}
		
		public RequestRunnable(HttpUriRequest request,
				List<NameValuePair> params, HttpCallBack httpCallBack) {
			mRequest = request;
			mParams = params;
			mCallBack = httpCallBack;
		}

		@Override
		public void run() {
			try {
				if (mParams != null) {
					// Parameters are attached only to requests that can carry a body, such as
					// HttpPost; for a GET they are ignored.
					if(mRequest instanceof HttpEntityEnclosingRequestBase){
						((HttpEntityEnclosingRequestBase)mRequest).setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
					}
				}
				String result = sendRequest(mRequest);							
				// onParse runs on the pool thread, so it must post results to the handler rather
				// than touch views.
				mCallBack.onParse(result);
			} catch (IOException ie) {
				Log.e("RequestRunnable",ie.getMessage());
				mCallBack.onFailed(ie.getMessage());
			} catch (Exception e) {
				Log.e("RequestRunnable",e.getMessage());
				mCallBack.onFailed(e.getMessage());
			}			
		}
	}

}
