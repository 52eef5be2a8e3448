/*
 * Downloads images by URL and uploads image files, reporting results through handler callbacks.
 * getBitMap streams the URL on the pool, and BitMapCallBack decodes it into a Bitmap that is
 * delivered with errorcode 1. imageUpload wraps an empty JSON payload and the file in a signed
 * multipart entity, and ImageUploadCallBack pulls ret.imageUrl from the reply when errorcode is 0.
 */
package com.calvaria.mentalhealthclub.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.calvaria.mentalhealthclub.bean.Result;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MultimediaApi extends BaseApi {	
	/**
	 * @param indexStr
	 * @param handler
	 */
	public static void getBitMap(String indexStr,Handler handler){
		BitMapCallBack cb = new BitMapCallBack(handler);
		// indexStr is used as the image URL.
		HttpHandler.getInputStreamAsyn(indexStr, cb);
	}
	
	
	public static void imageUpload(String indexStr, Handler handler) {
		ImageUploadCallBack cb = new ImageUploadCallBack(handler);

		try {
			// indexStr is a local file path; building the entity needs a current user, and a
			// failure here is reported on the caller's thread.
			HttpHandler.uploadAsync(Urls.IMAGE_UPLOAD, wrapUserParam(new JSONObject(),new File(indexStr)), cb);
		} catch (JSONException je) {
			Log.e("**********imageUpload*******", je.toString());
			cb.onFailed(je.toString());
		} catch (Exception e) {
			Log.e("**********imageUpload*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	/**
	 * Returns null for a nonzero errorcode; a missing ret or imageUrl throws, which the callback
	 * reports as a parse failure.
	 */
	private static String parseImageUpload(String responeStr)
			throws IOException, JSONException {
		String imageUrl = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			JSONObject jso_ret = jso_root.getJSONObject("ret");
			imageUrl = jso_ret.getString("imageUrl");
		}
		return imageUrl;
	}
	
	
	
	
	
	static class ImageUploadCallBack extends HttpCallBack {
		public ImageUploadCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {
			try {
				Result rs = MultimediaApi.parseResult(responseStr);
				if(rs.getErrorcode() == 0){
					// On success the handler reads the uploaded image's URL as the Result's
					// object.
					rs.setObj(MultimediaApi.parseImageUpload(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******ImageUploadCallBack-onParse*********",e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}
	
	/**
	 * bitmap callback
	  */
	
	static class BitMapCallBack extends MultimediaCallBack {

		public BitMapCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(InputStream is) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				// decodeStream returns null for data it cannot decode; throwing turns that into a
				// PARSE_MESSAGE failure rather than a success with no bitmap.
				if (bitmap == null) {
					throw new IOException("not an image");
				}
				super.onSuccess(bitmap);
			} catch (Exception e) {
				Log.e("*******BitMapCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}
}
