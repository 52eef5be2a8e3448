/*
 * Hosts the hotspot list. On first creation it registers itself with HealthApp and places one
 * HotspotFragment into the fragment container. viewBack only finishes the screen.
 */
package com.calvaria.mentalhealthclub.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;

public class HotSpotActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_spot);
		HealthApp.getInstance().setActivity(this);
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.fragment_container, new HotspotFragment());
			transaction.commit();
		}
	}

	/**
	 * The clicked View only fills the click-handler signature and is never read.
	 */
	public void viewBack(View v) {
		finish();
	}
}
