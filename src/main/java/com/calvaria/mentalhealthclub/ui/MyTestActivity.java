/*
 * "My" screen with three pages, holding orders, tests and online questions, in a ViewPager kept in
 * step with a three-button RadioGroup. Swiping checks radios[position], and checking a radio moves
 * the pager to the matching index. Each direction sets off the other: the check fires
 * onCheckedChanged, which calls setCurrentItem on the page already shown.
 */
package com.calvaria.mentalhealthclub.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;

import java.util.ArrayList;
import java.util.List;

public class MyTestActivity extends FragmentActivity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView;

	private RadioGroup group;
	private RadioButton radioOrder, radioTest, radioAsk;
	/**
	 * Index i here must match fragment i in fragments, because onPageSelected indexes this array
	 * by page position.
	 */
	private RadioButton[] radios;

	private List<Fragment> fragments;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_test);
		HealthApp.getInstance().setActivity(this);

		initTitleBar();
		initView();

	}

	private void initTitleBar() {
		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);

		titleView.setText("我的");
		backButton.setOnClickListener(this);
	}

	private void initView() {

		fragments = new ArrayList<Fragment>();
		MyorderFragment orderFragment = new MyorderFragment();
		MyTestFragment testFragment = new MyTestFragment();
		OnlineAskFragment askFragment = new OnlineAskFragment();

		fragments.add(orderFragment);
		fragments.add(testFragment);
		fragments.add(askFragment);

		viewPager = (ViewPager) findViewById(R.id.viewpage);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		// This listener reads radios, which is only assigned further down in initView, so it
		// depends on that assignment having run before any page change.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				radios[position].setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		group = (RadioGroup) findViewById(R.id.group);
		// The buttons are taken by child position, so their order in the layout must match the
		// fragment order. The checked listener below matches them by id instead.
		radioOrder = (RadioButton) group.getChildAt(0);
		radioTest = (RadioButton) group.getChildAt(1);
		radioAsk = (RadioButton) group.getChildAt(2);

		radios = new RadioButton[] { radioOrder, radioTest, radioAsk };
		// Checked before the group listener is attached, so this does not move the pager, which is
		// already on page 0.
		radios[0].setChecked(true);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.radio_order:
					viewPager.setCurrentItem(0);
					break;
				case R.id.radio_test:
					viewPager.setCurrentItem(1);
					break;
				case R.id.radio_ask:
					viewPager.setCurrentItem(2);
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;
		}
	}

	/**
	 * Serves the three prebuilt fragments by index, and its count is the size of the list.
	 */
	private class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

}
