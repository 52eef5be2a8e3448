/*
 * Shows the help screen and fetches a hotline number from MentalApi. The call view stays hidden
 * and unclickable until a successful reply supplies a number. Once the number arrives, the view is
 * shown and a tap on it dials that number through UIHelper.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MentalHelpActivity extends Activity implements View.OnClickListener{

	private ImageButton backButton;
	private TextView titleView;
	private TextView callView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mental_help);
		HealthApp.getInstance().setActivity(this);
		
		initTitleBar();
		getHotline();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.mainname);
		titleView.setText("心理求助");
		
		backButton = (ImageButton) findViewById(R.id.menu_button);
		backButton.setOnClickListener(this);
		
		callView = (TextView) findViewById(R.id.call);
		// The click listener is only attached once a number arrives, so the call case in onClick
		// cannot run while the text is still empty.
		callView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;
			
		case R.id.call:
			// Dials whatever text the view currently shows, which is the hotline set from the
			// reply.
			UIHelper.toActivityCall(this, callView.getText().toString());
			break;

		default:
			break;
		}
	}
	
	private void getHotline() {

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 0) {
					
					// The reply object is turned into a string and parsed as JSON. The number is
					// read from "hotline" inside "ret", and optString gives an empty string when
					// that key is absent.
					String result = rs.getObj().toString();
					String phone;
					try {
						JSONObject rootObject = new JSONObject(result);
						JSONObject retObject = rootObject.optJSONObject("ret");
						phone = retObject.optString("hotline");
						callView.setText(phone);
						callView.setVisibility(View.VISIBLE);
						callView.setOnClickListener(MentalHelpActivity.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					UIHelper.ToastMessage(getApplicationContext(),
							rs.getMsg());
				}
			}
			
		};
		MentalApi.getHotline(handler);
	}

}
