/*
 * Loads a bitmap by key through MultimediaApi and shows it in an ImageView once the reply reports
 * success. The first overload also stores the bitmap in the caller's LruCache under the same key.
 * Each Handler binds to the calling thread's Looper, so these methods are meant to be called from
 * the UI thread.
 */
package com.calvaria.mentalhealthclub.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.api.MultimediaApi;
import com.calvaria.mentalhealthclub.bean.Result;

/***
 * 图片处理Manage
 *
 * 
 */
public class BitmapManage
{
	/**
	 * description: 获取资源的Bitmap，显示到ImageView并存入内存缓存
	 *
	 * @param indexStr  存入内存缓存的key
	 */
	public static void getThumbnail(final String indexStr, final ImageView iv,final LruCache<String, Bitmap> mMemoryCache)
	{
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				// Here error code 1 marks success. On any other code the ImageView and the cache
				// are left unchanged.
				if (rs.getErrorcode() == 1)
				{
					iv.setImageBitmap((Bitmap) rs.getObj());
					// The request key doubles as the cache key, so a later lookup with the same
					// indexStr finds this bitmap.
					mMemoryCache.put(indexStr, (Bitmap) rs.getObj());
				}
			}
		};
		MultimediaApi.getBitMap(indexStr, handler);
	}

	/**
	 * description: 获取资源的Bitmap并显示到ImageView
	 * 
	 * @param indexStr  资源的key
	 */
	public static void getThumbnail(String indexStr,final ImageView iv)
	{
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 1)
				{
					iv.setImageBitmap((Bitmap) rs.getObj());
				}
			}
		};
		MultimediaApi.getBitMap(indexStr, handler);
	}
	

}
