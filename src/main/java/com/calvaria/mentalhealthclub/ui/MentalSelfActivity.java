/*
 * Shows a static self-help screen: it sets the layout and title, registers the activity with
 * HealthApp, and closes when the back button is pressed. No data is loaded here.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;

public class MentalSelfActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mental_self);
		HealthApp.getInstance().setActivity(this);

		initTitleBar();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.mainname);
		titleView.setText("心理自助");
		
		backButton = (ImageButton) findViewById(R.id.menu_button);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is given this listener, so every other id falls to the empty
		// default.
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;

		default:
			break;
		}
	}
}
