/*
 * Shows the user's tests in a pull-to-refresh list with a tap-to-load-more footer, and opens a
 * result screen for a tapped test. A refresh first fills the list from the local database. When
 * the network is up, it then replaces those rows with page 1 from the server and stores that page
 * locally. A footer tap fetches the next page and appends it. pageCount tracks the last page asked
 * for, and the footer stays only while the server may have more rows; server replies come back
 * through Handlers built in the request methods.
 */
package com.calvaria.mentalhealthclub.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.adapter.MyTestListAdapter;
import com.calvaria.mentalhealthclub.api.TestApi;
import com.calvaria.mentalhealthclub.bean.MyTest;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.db.DBManager;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyTestFragment extends Fragment implements AdapterView.OnItemClickListener {
	private PullToRefreshListView myTest_list;
	private MyTestListAdapter myTestListAdapter;
	private List<MyTest> dataList;
	private View footer;
	private ProgressBar progressBar;
	private TextView moreView;
	/**
	 * Last page asked for: set to 1 by each refresh, raised before a load-more request and lowered
	 * again when that request fails or cannot be sent.
	 */
	private int pageCount = 1;
	/** Counts the refreshes, so a page asked for before the latest refresh is not shown. */
	private int refreshCount = 0;
	private DBManager manager;
	private Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity serves as the context for the database, the adapter and the toasts.
		context = getActivity();
		manager = new DBManager(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_layout, container, false);
		footer = inflater.inflate(R.layout.lay_pull_to_refresh_footer, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		moreView = (TextView) footer.findViewById(R.id.tv_load_more);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page number is raised before the request; getListByLoadMore lowers it again
				// if the page is not obtained.
				pageCount++;
				progressBar.setVisibility(View.VISIBLE);
				moreView.setText("数据加载中...");
				getListByLoadMore();
			}
		});
		myTest_list = (PullToRefreshListView) view
				.findViewById(R.id.fragment_list);
		myTest_list.addFooterView(footer);
		myTest_list.setFooterDividersEnabled(false);
		dataList = new ArrayList<MyTest>();
		myTestListAdapter = new MyTestListAdapter(context, dataList);
		myTest_list.setAdapter(myTestListAdapter);
		myTest_list.setOnItemClickListener(this);

		myTest_list
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						pageCount = 1;
						refreshCount++;
						// Removing before adding leaves exactly one footer, whether or not a short
						// page had removed it earlier.
						myTest_list.removeFooterView(footer);
						myTest_list.addFooterView(footer);
						getListByRefresh();
					}
				});
		myTest_list.clickRefresh();
		return view;
	}

	private void getListByRefresh() {
		// Cached rows are shown at once, so the list has content while offline or while waiting
		// for the server.
		myTestListAdapter.clearData();
		List<MyTest> myTests = manager.getMyTestList(">", 0,
				Constant.common_pagesize);
		// The footer stays off when offline, since no further page can be fetched.
		myTest_list.removeFooterView(footer);
		myTestListAdapter.addData(myTests);
		myTest_list.onRefreshComplete();
		if (StringUtils.checkNetwork(getActivity())) {
			myTest_list.addFooterView(footer);
			Handler listHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					// On success the cached rows are replaced by the server's page 1, and that
					// page is written to the database. For example, with a page size of 10 and 6
					// rows returned, the footer is removed because no later page exists.
					if (rs.getErrorcode() == 0) {
						myTestListAdapter.clearData();
						List<MyTest> myTests = rs.getList();
						if (myTests.size() < Constant.common_pagesize) {
							myTest_list.removeFooterView(footer);
						}
						myTestListAdapter.addData(myTests);
						manager.addMyTestList(myTests);
					} else {
						UIHelper.ToastMessage(context, rs.getMsg());
					}
					myTest_list.onRefreshComplete();
				}
			};
			// pageCount is 1 here because onRefresh reset it before calling this method.
			TestApi.getMyTestList(pageCount, Constant.common_pagesize, listHandler);
		}
	}

	private void getListByLoadMore() {
		if (StringUtils.checkNetwork(getActivity())) {
			// The refresh count at request time, compared with the current count when the reply
			// arrives.
			final int refresh = refreshCount;
			Handler listHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					// A refresh came after this request, so its page belongs to the old list.
					if (refresh != refreshCount) {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						return;
					}
					if (rs.getErrorcode() == 0) {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						List<MyTest> myTests = rs.getList();
						// A page shorter than common_pagesize is the last one, so the footer that
						// asks for more is dropped.
						if (myTests.size() < Constant.common_pagesize) {
							myTest_list.removeFooterView(footer);
						}
						myTestListAdapter.addData(myTests);
						manager.addMyTestList(myTests);
					} else {
						// The failed page is asked for again on the next tap.
						pageCount--;
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						UIHelper.ToastMessage(context, rs.getMsg());
					}
				}
			};
			TestApi.getMyTestList(pageCount, Constant.common_pagesize, listHandler);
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
		// The adapter index is one below the list position, so position 3 reads adapter item 2. A
		// null item opens nothing.
		MyTest mt = myTestListAdapter.getItem(position - 1);

		if (mt != null)
			UIHelper.toActivitySerialCommon(context, TestResultActivity.class,
					mt);
	}
}
