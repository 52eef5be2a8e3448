/*
 * Two-tab screen of recharge and spending records. A ViewPager holds the recharge list at index 0
 * and the spending list at index 1. Tapping a text tab moves the pager, and the pager's
 * onPageSelected sets which tab looks selected, so swiping and tapping stay in step.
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
import android.widget.TextView;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;

import java.util.ArrayList;
import java.util.List;

public class MyPayListActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageButton backButton;
	private TextView titleView;
	
	private TextView rechargeView;
	private TextView payView;
	
	private List<Fragment> fragments;
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_list);
		HealthApp.getInstance().setActivity(this);

		initHead();
		initView();
	}

	private void initHead() {
		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);

		titleView.setText("充值消费记录");
		backButton.setOnClickListener(this);
	}
	
	private void initView() {
		
		// The order in which fragments are added fixes the page indices that onClick and
		// onPageSelected rely on: 0 for recharge and 1 for spending.
		fragments = new ArrayList<Fragment>();
		RechargeListFragment rechargeFragment = new RechargeListFragment();
		ConsumeListFragment consumeListFragment = new ConsumeListFragment();
		
		fragments.add(rechargeFragment);
		fragments.add(consumeListFragment);
		
		rechargeView = (TextView) findViewById(R.id.tv_recharge);
		payView = (TextView) findViewById(R.id.tv_pay);
		rechargeView.setOnClickListener(this);
		payView.setOnClickListener(this);
		
		// The starting tab state is set by hand because the page listener is attached only after
		// setCurrentItem(0).
		rechargeView.setSelected(true);
		payView.setSelected(false);
		
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;
			
		case R.id.tv_pay:
			viewPager.setCurrentItem(1);
			break;
			
		case R.id.tv_recharge:
			viewPager.setCurrentItem(0);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Serves the prebuilt fragments by index, and its count is the size of that list.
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

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Any page other than 0 marks the spending tab as selected.
		if (position == 0) {
			rechargeView.setSelected(true);
			payView.setSelected(false);
		} else {
			rechargeView.setSelected(false);
			payView.setSelected(true);
		}
	}
	
}
