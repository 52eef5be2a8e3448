/*
 * Shows a paged list of doctors, filtered by one of the radio choices. Each refresh first fills
 * the list from the local database, then replaces it with the server's page when the network is
 * available. A pull-to-refresh or a filter change resets to page 1 and calls getListByRefresh,
 * while a tap on the footer raises pageCount and calls getListByLoadMore, which appends the next
 * page. Both paths read the shared filter fields isOrder, isTel and isAsk, save server rows back
 * through DBManager, and compare refreshCount so that replies made stale by a later refresh are
 * dropped. Tapping a row opens DoctorDetailActivity for that doctor.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.adapter.MentalDoctorAdapter;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.MentalDoctor;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.db.DBManager;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MentalDoctorActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {

	private ImageButton backButton, rightButton;
	private TextView titleView;
	private RadioGroup group;
	private RadioButton radioAll, radioOrder, radioTel, radioAsk;

	private PullToRefreshListView listview;

	private List<MentalDoctor> dataList;
	private MentalDoctorAdapter adapter;

	private DBManager manager;

	private View footer;
	private ProgressBar progressBar;
	private TextView moreView;

	/**
	 * A null filter means the feature is not filtered on; onCheckedChanged sets at most one of the
	 * three to 1 at a time.
	 */
	private Integer isOrder = null;
	private Integer isTel = null;
	private Integer isAsk = null;
	private Context context = null;

	/**
	 * One-based number of the last page asked for. Load-more raises it before the request and
	 * lowers it again when the request fails or cannot be sent.
	 */
	private int pageCount = 1;

	/**
	 * Counts the refreshes, so a reply to a request made before the latest refresh or filter
	 * change is known as out of date.
	 */
	private int refreshCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mental_doctor);
		HealthApp.getInstance().setActivity(this);

		context = this;
		manager = new DBManager(context);

		initHead();
		initView();
	}

	private void initHead() {

		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);
		rightButton = (ImageButton) findViewById(R.id.right_btn);
		rightButton.setBackgroundResource(R.drawable.btn_search);
		rightButton.setVisibility(View.VISIBLE);

		titleView.setText("心理医生");
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.INVISIBLE);

		group = (RadioGroup) findViewById(R.id.group_choose);
		radioAll = (RadioButton) findViewById(R.id.radio_all);
		radioOrder = (RadioButton) findViewById(R.id.radio_appoint);
		radioTel = (RadioButton) findViewById(R.id.radio_telphone);
		radioAsk = (RadioButton) findViewById(R.id.radio_ask);
		// The button is checked before the listener is attached, so this first check does not
		// start a refresh of its own.
		radioAll.setChecked(true);
		group.setOnCheckedChangeListener(this);

	}

	private void initView() {
		// The footer is the load-more row. It is removed whenever a page comes back short, and it
		// is put back on refresh.
		footer = LayoutInflater.from(context).inflate(
				R.layout.lay_pull_to_refresh_footer, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		moreView = (TextView) footer.findViewById(R.id.tv_load_more);

		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The page number is raised before the request, because getListByLoadMore sends
				// pageCount as it stands.
				pageCount++;
				progressBar.setVisibility(View.VISIBLE);
				moreView.setText("数据加载中...");
				getListByLoadMore(isOrder, isAsk, isTel);
			}
		});

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.addFooterView(footer);
		listview.setFooterDividersEnabled(false);

		dataList = new ArrayList<>();
		adapter = new MentalDoctorAdapter(context, dataList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageCount = 1;
				// Removing before adding keeps the footer attached exactly once, even when it is
				// still present from an earlier load.
				listview.removeFooterView(footer);
				listview.addFooterView(footer);
				getListByRefresh(isOrder, isAsk, isTel);
			}
		});

		// onCreate starts no load of its own, so the first list shown depends on this refresh.
		listview.clickRefresh();

	}

	/**
	 * Clears the adapter, shows up to one page of rows from the database at once, and ends the
	 * refresh indicator. When online, it puts the footer back and asks the server for page
	 * pageCount, which every caller has set to 1. When offline, the footer stays removed, so
	 * load-more cannot be tapped.
	 */
	private void getListByRefresh(final Integer isOrder, final Integer isAsk,
			final Integer isTel) {
		// 首先加载本地的数据
		adapter.clearData();
		List<MentalDoctor> list = manager.getMentalDoctorList(isOrder, isAsk,
				isTel, ">", 0, Constant.common_pagesize);

		listview.removeFooterView(footer);
		adapter.addData(list);
		listview.onRefreshComplete();

		// The counter rises even when offline, so a load-more reply still pending from before this
		// refresh is dropped.
		final int refresh = ++refreshCount;
		if (StringUtils.checkNetwork(context)) {
			listview.addFooterView(footer);

			// 加载网络数据
			Handler listHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					// A later refresh has asked again, and its reply fills the list.
					if (refresh != refreshCount) {
						return;
					}
					if (rs.getErrorcode() == 0) {
						// On success the local rows shown earlier are replaced, not merged, by the
						// server page.
						adapter.clearData();
						List<MentalDoctor> doctors = rs.getList();

						// A short page means there is no next page. For example, with a page size
						// of 10 and 7 rows returned, the footer is removed.
						if (doctors.size() < Constant.common_pagesize) {
							listview.removeFooterView(footer);
						}

						adapter.addData(doctors);
						
						// 保存到本地数据库
						manager.addMentalDoctorList(doctors);
					} else {
						UIHelper.ToastMessage(context, rs.getMsg());
					}

					// The refresh indicator is ended on both success and error.
					listview.onRefreshComplete();
				}
			};

			MentalApi.getMentalDoctorList(isOrder, isAsk, isTel, pageCount,
					Constant.common_pagesize, listHandler);
		}
	}

	/**
	 * Expects pageCount to have been raised already by the footer tap. It keeps the current
	 * refreshCount without raising it, so a reply that arrives after any later refresh is ignored.
	 * On success it appends the rows rather than replacing the list.
	 */
	private void getListByLoadMore(final Integer isOrder, final Integer isAsk,
			final Integer isTel) {
		if (StringUtils.checkNetwork(context)) {
			final int refresh = refreshCount;
			// 加载网络数据
			Handler listHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					// The footer spinner and label are reset on every reply.
					progressBar.setVisibility(View.GONE);
					moreView.setText("加载更多");
					// After a refresh or filter change this page belongs to the old list.
					if (refresh != refreshCount) {
						return;
					}
					if (rs.getErrorcode() == 0) {
						List<MentalDoctor> doctors = rs.getList();

						if (doctors.size() < Constant.common_pagesize) {
							listview.removeFooterView(footer);
						}
						
						adapter.addData(doctors);
						
						manager.addMentalDoctorList(doctors);
						
					} else {
						// The failed page is asked for again on the next tap.
						pageCount--;
						UIHelper.ToastMessage(context, rs.getMsg());
					}
				}
			};

			MentalApi.getMentalDoctorList(isOrder, isAsk, isTel, pageCount,
					Constant.common_pagesize, listHandler);
		} else {
			// Offline nothing is asked for, so the footer goes back to how it was.
			pageCount--;
			progressBar.setVisibility(View.GONE);
			moreView.setText("加载更多");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one before indexing the adapter, so position 1 maps
		// to the first doctor.
		MentalDoctor item = adapter.getItem(position - 1);
		Intent intent = new Intent(getApplicationContext(),
				DoctorDetailActivity.class);
		intent.putExtra("uid", item.id);
		startActivity(intent);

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
	 * Each choice sets one filter to 1 and clears the other two, while "all" and any other id
	 * clear all three. The list then restarts from page 1.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		switch (id) {
		case R.id.radio_all:
			radioAll.setChecked(true);
			isOrder = null;
			isTel = null;
			isAsk = null;
			break;
		case R.id.radio_appoint:
			radioOrder.setChecked(true);
			isOrder = 1;
			isTel = null;
			isAsk = null;
			break;
		case R.id.radio_telphone:
			radioTel.setChecked(true);
			isOrder = null;
			isTel = 1;
			isAsk = null;
			break;
		case R.id.radio_ask:
			radioAsk.setChecked(true);
			isOrder = null;
			isTel = null;
			isAsk = 1;
			break;

		default:
			radioAll.setChecked(true);
			isOrder = null;
			isTel = null;
			isAsk = null;
			break;
		}
		
		// Reset here because getListByRefresh requests page pageCount.
		pageCount = 1;
		getListByRefresh(isOrder, isAsk, isTel);
	}
}
