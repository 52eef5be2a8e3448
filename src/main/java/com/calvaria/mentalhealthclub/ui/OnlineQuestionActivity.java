/*
 * Hosts one doctor's online question list under a header whose back button closes the screen. The
 * activity's intent extras are handed to the fragment as its arguments, which is where the
 * fragment reads the doctor id. Without extras the screen finishes at once.
 */
package com.calvaria.mentalhealthclub.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;

/**
 * <p>
 * Description:当前这个医生在线咨询列表
 * 
 * </p>
 */
public class OnlineQuestionActivity extends FragmentActivity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_question);
		HealthApp.getInstance().setActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle== null) {
			// Nothing else is set up after finish, so no fragment is added.
			finish();
		}else if (savedInstanceState != null) {
			// A recreated screen gets its fragment back from the saved state.
			initHead();
		}else {
			initHead();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			Fragment fragment = new OnlineAskFragment();
			// The same extras bundle becomes the fragment arguments.
			fragment.setArguments(bundle);
			fragmentTransaction.add(R.id.fragment_container, fragment);
			fragmentTransaction.commit();
		}
	}

	private void initHead() {
		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);
		titleView.setText("在线咨询");
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;
		default:
			break;
		}
	}
}
