/*
 * Lets the signed-in user edit nickname, birthday, sex and avatar, starting from the User held by
 * HealthApp. An avatar comes from the album or camera, is written to a temporary file and uploaded
 * with MultimediaApi, and the returned URL is stored in imageUrl and shown. Saving validates the
 * fields, turns the birthday into its parsed value and sends a new User with UserApi.userUpdate.
 * On success it copies the values into the shared current user and finishes with RESULT_OK. Until
 * save, the chosen sex is held only by which of the two sex views has a background.
 */
package com.calvaria.mentalhealthclub.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.MultimediaApi;
import com.calvaria.mentalhealthclub.api.UserApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.BitmapManage;
import com.calvaria.mentalhealthclub.util.FileUtil;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.calvaria.mentalhealthclub.util.UIHelper;

import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 编辑资料
 * 
 */
public class UserInfoActivity extends Activity {
	private Context ctx;
	private EditText userinfo_nickname, userinfo_birthday;
	private TextView userinfo_sex_male, userinfo_sex_female;
	/**
	 * Built on the first birthday tap and reused after that.
	 */
	private DatePickerDialog dpd = null;
	/**
	 * Set at save time to 1 for male or 2 for female.
	 */
	private int sex = 0;
	private String picPath, nickName, birthday;
	private ImageView userinfo_head;
	private ProgressDialog mProgressDialog;
	private User curUser;
	/**
	 * The avatar URL sent on save; it starts as the current headImg and is replaced only by a
	 * successful upload.
	 */
	private String imageUrl = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_layout);
		HealthApp.getInstance().setActivity(this);
		ctx = this;
		curUser = HealthApp.getInstance().getCurUser();

		mProgressDialog = new ProgressDialog(this);

		// 返回操作
		ImageButton common_back = (ImageButton) findViewById(R.id.common_back);
		common_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivity.this.finish();
			}
		});

		// 保存操作
		ImageButton common_sure = (ImageButton) findViewById(R.id.common_sure);
		common_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userUpdate();
			}
		});

		// 头像上传
		userinfo_head = (ImageView) findViewById(R.id.userinfo_head);
		userinfo_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CharSequence[] items = { "相册", "拍照" };
				imageChooseItem(items);
			}
		});
		if (!StringUtils.isEmpty(curUser.headImg)) {
			// The thumbnail is loaded only when the user already has an avatar URL.
			BitmapManage.getThumbnail(curUser.headImg, userinfo_head);
		}

		// 点击进入修改密码页面
		RelativeLayout userinfo_changepwd = (RelativeLayout) findViewById(R.id.userinfo_changepwd);
		userinfo_changepwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.toActivityCommon(ctx, ChangePwdAcitivity.class);
			}
		});

		// 昵称编辑框
		userinfo_nickname = (EditText) findViewById(R.id.userinfo_nickname);
		userinfo_nickname.setText(curUser.username);

		// Seeded so that saving without a new upload keeps the existing avatar.
		imageUrl = curUser.headImg;
		// 生日编辑框
		userinfo_birthday = (EditText) findViewById(R.id.userinfo_birthday);
		birthday = curUser.birthday;
		// An empty birthday or "0" is treated as unset and leaves the field blank.
		if (!StringUtils.isEmpty(birthday) && !birthday.equals("0")) {
			userinfo_birthday.setText(TimeUtil.formatDateSimple(birthday));
		}

		// 点击生日编辑框
		userinfo_birthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dpd == null) {
					// dpdInit must run before show, because dpd stays null until then.
					dpdInit();
				}
				dpd.show();
			}
		});

		// 点此选择性别事件
		userinfo_sex_male = (TextView) findViewById(R.id.userinfo_sex_male);
		userinfo_sex_female = (TextView) findViewById(R.id.userinfo_sex_female);
		// Only sex 2 changes the initial highlight, and any other value leaves both views as the
		// layout sets them.
		if (curUser.sex == 2) {// 如果选择性别为女时
			userinfo_sex_female.setBackgroundResource(R.drawable.sex);
			userinfo_sex_male.setBackground(null);
		}
		// 处理选择性别为男时的操作
		userinfo_sex_male.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The highlight is the stored choice, and userUpdate reads it back from the male
				// view's background.
				userinfo_sex_male.setBackgroundResource(R.drawable.sex);
				userinfo_sex_female.setBackground(null);

			}
		});
		// 处理选择性别为女时的操作
		userinfo_sex_female.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userinfo_sex_female.setBackgroundResource(R.drawable.sex);
				userinfo_sex_male.setBackground(null);

			}
		});
	}

	/**
	 * 初始化日期选择控件
	 */
	private void dpdInit() {
		DatePickerDialog.OnDateSetListener otsl = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// 此处也可以输出日期选择情况,但是月份是从0开始计数，所以要在当前选择的月份上+1
				userinfo_birthday.setText(new StringBuilder().append(year)
						.append("-").append(monthOfYear + 1).append("-")
						.append(dayOfMonth));
				dpd.dismiss();
			}
		};
		// The dialog opens on today's date in the device time zone.
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		dpd = new DatePickerDialog(this, otsl, year, month, day);
	}

	/**
	 * 保存操作
	 */
	private void userUpdate() {
		// 获得的性别
		sex = userinfo_sex_male.getBackground() != null ? 1 : 2;
		// 输入的昵称
		nickName = userinfo_nickname.getText().toString();
		// 选择的生日
		birthday = userinfo_birthday.getText().toString();
		if (StringUtils.isEmpty(nickName)) {
			UIHelper.ToastMessage(ctx, "请输入您的姓名或昵称");
		} else if (StringUtils.isEmpty(birthday)) {
			UIHelper.ToastMessage(ctx, "请选择您的生日");
		} else if (TimeUtil.parseDateSimple(TimeUtil.formateToday()) < TimeUtil
				.parseDateSimple(birthday)) {
			UIHelper.ToastMessage(ctx, "生日应该在当前日期之前");
		} else {
			// From here birthday holds the parsed value as a string, and the success handler
			// writes that string into curUser.
			birthday = String.valueOf(TimeUtil.parseDateSimple(birthday));
			User user = new User();
			user.sex = sex;
			user.birthday = birthday;
			user.username = nickName;
			user.headImg = imageUrl;

			// On errorcode 0 the reply's values are copied into the same User object that
			// HealthApp returned, then the activity closes.
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					if (rs != null) {
						UIHelper.ToastMessage(ctx, rs.getMsg());
						if (rs.getErrorcode() == 0) {
							User responseUser = (User) rs.getObj();
							// completePercentage is the only field taken from the server's user;
							// the rest come from this form.
							curUser.completePercentage = responseUser.completePercentage;
							curUser.birthday = birthday;
							curUser.username = nickName;
							curUser.sex = sex;
							curUser.headImg = imageUrl;
							// The activity's own starting intent is returned as the result data.
							setResult(RESULT_OK, UserInfoActivity.this
									.getIntent());
							UserInfoActivity.this.finish();
						}
					}
				}
			};
			UserApi.userUpdate(user, handler);
		}
	}

	/**
	 * 触发选择头像
	 * 
	 * @param items
	 */
	public void imageChooseItem(CharSequence[] items) {
		AlertDialog imageDialog = new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.btn_star)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The indexes follow the order of the items array, so 0 is the album and 1
						// is the camera.
						if (item == 0) {
							// 选择本地照片
							Intent intent = new Intent();
							// 开启Pictures画面Type设定为image
							intent.setType("image/*");
							// 使用Intent.ACTION_GET_CONTENT这个Action
							intent.setAction(Intent.ACTION_GET_CONTENT);
							// 取得相片后返回到本画面
							startActivityForResult(intent, Constant.album);
						} else if (item == 1) {
							/**
							 * 跳转至系统拍照
							 */
							Intent i_camera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 启动拍照
							startActivityForResult(i_camera, Constant.camera);
						}
					}
				}).create();
		imageDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or empty result returns before the progress dialog appears.
		if (data == null || resultCode != Activity.RESULT_OK) {
			return;
		}
		mProgressDialog.setMessage("图片加载中...");
		mProgressDialog.show();
		// The request codes match the album and camera choices in imageChooseItem.
		if (Constant.album == requestCode) {// 相册返回
			Uri uri = data.getData();
			try {
				ContentResolver cr = this.getContentResolver();
				InputStream in = cr.openInputStream(uri);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// A fixed file name, so each album pick overwrites the previous temporary image.
				picPath = FileUtil.writeBitmap(ctx, "head_album_tmp.png",
						bitmap);
				/**
				 * 执行上传操作
				 */
				uploadHeadImg(picPath);
			} catch (Exception e) {
				// A failure to open, decode or write the image ends here and closes the dialog
				// without uploading.
				UIHelper.ToastMessage(ctx, "图片加载失败");
				mProgressDialog.dismiss();
			}

		} else if (Constant.camera == requestCode) {// 照相机返回
			// Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap in
			// the "data" extra.
			Bitmap photo = (Bitmap) data.getExtras().get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
			picPath = FileUtil.writeBitmap(ctx, "head_camera_tmp.png", photo);
			/**
			 * 执行上传操作
			 */
			uploadHeadImg(picPath);
		}
	}

	/**
	 * 上传 头像
	 * 
	 * @param picPath
	 */
	private void uploadHeadImg(String picPath) {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs != null) {
					UIHelper.ToastMessage(ctx, rs.getMsg());
					if (rs.getErrorcode() == 0) {
						// On success the reply object is expected to be the uploaded image's URL
						// string.
						Object obj = rs.getObj();
						if (obj != null) {
							showHeadImg((String) obj);
						}
					}
				}
				// Every reply ends the loading shown in onActivityResult, a failed one too.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		};
		MultimediaApi.imageUpload(picPath, handler);
	}

	/**
	 * 显示上传头像
	 * 
	 * @param url
	 *            头像
	 */
	private void showHeadImg(String url) {
		// An empty URL leaves imageUrl unchanged, so saving keeps the previous avatar.
		if (!StringUtils.isEmpty(url)) {
			imageUrl = url;
			BitmapManage.getThumbnail(url, userinfo_head);
		} else {
			UIHelper.ToastMessage(ctx, "头像加载失败");
		}
		// The upload's handler dismisses the loading dialog opened in onActivityResult as well.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
