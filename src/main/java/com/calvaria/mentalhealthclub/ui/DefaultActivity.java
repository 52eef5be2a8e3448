/*
 * Shows the test catalogue by adding a DefaultFragment into fragment_container on first creation.
 * It also registers itself with HealthApp on every creation.
 */
package com.calvaria.mentalhealthclub.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;

/**
 * 心理测评: hosts the test catalogue.
 */
public class DefaultActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		HealthApp.getInstance().setActivity(this);
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			// Adding the fragment without this check would put a second DefaultFragment on top of
			// the restored one after recreation.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, new DefaultFragment());
			transaction.commit();
		}
	}

	/**
	 * Its public (View) signature is the form an android:onClick attribute requires; it simply
	 * finishes the screen.
	 */
	public void viewBack(View v) {
		finish();
	}
}
