/*
 * Provides static shortcuts that show a short toast and start screens: plainly, for a result, with
 * one Serializable extra, or in the dialer.
 */
package com.calvaria.mentalhealthclub.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.Serializable;

/**
 * 界面跳转与提示
 */
public class UIHelper {

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toActivityCommon(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void toActivityCommonForResult(Activity activity, Class<?> cls, int requestCode) {
		// The result comes back to that activity's onActivityResult under requestCode.
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	/**
	 * The object travels under "obj", where the target screens read it.
	 */
	public static void toActivitySerialCommon(Context context, Class<?> cls, Serializable obj) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("obj", obj);
		context.startActivity(intent);
	}

	/**
	 * 打开拨号界面
	 */
	public static void toActivityCall(Context context, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still places the
		// call, so no call permission is needed.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
