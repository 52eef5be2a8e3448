/*
 * Shows a paged list of recharge records in a pull-to-refresh list, where a pull reloads from page
 * 1 and a tap on the footer asks for the next page. Both paths set pageCount and call getList,
 * which sends the request through MentalApi with a Handler that applies the reply to the shared
 * adapter. A reply for page 1 replaces the rows and a later page is appended. A page shorter than
 * the page size removes the footer, and each refresh adds it back.
 */
package com.calvaria.mentalhealthclub.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.adapter.RechargeListAdapter;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.Recharge;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RechargeListFragment extends Fragment {
	/**
	 * 1-based page number that getList sends; a refresh resets it to 1, a footer tap raises it,
	 * and a failed later page lowers it again.
	 */
	private int pageCount = 1;
	/** Counts the refreshes, so a page asked for before the latest refresh is not shown. */
	private int refreshCount = 0;
	private View view, footer;
	private ProgressBar progressBar;
	private TextView moreView;
	private PullToRefreshListView listview;
	private List<Recharge> data;
	private RechargeListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_recharge_list, null);
		// initView looks the list up inside view, so view must be inflated first.
		initView();

		return view;
	}

	private void initView() {
		footer = getActivity().getLayoutInflater().inflate(
				R.layout.lay_pull_to_refresh_footer, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		moreView = (TextView) footer.findViewById(R.id.tv_load_more);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Raised before the request so getList asks for the following page, e.g. with page
				// 1 shown a tap requests page 2.
				pageCount++;
				progressBar.setVisibility(View.VISIBLE);
				moreView.setText("数据加载中...");
				getList();
			}
		});

		listview = (PullToRefreshListView) view.findViewById(R.id.test_list);

		// The footer is added before setAdapter is called, which older ListView versions require.
		listview.addFooterView(footer);
		listview.setFooterDividersEnabled(false);

		data = new ArrayList<Recharge>();
		adapter = new RechargeListAdapter(getActivity(), data, Constant.RECHARGE);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageCount = 1;
				refreshCount++;
				// Removing before adding keeps a single footer, and brings it back after a short
				// last page took it away.
				listview.removeFooterView(footer);
				listview.addFooterView(footer);
				getList();
			}
		});
		listview.clickRefresh();
	}

	private void getList() {
		// The refresh count at send time, which the reply is compared against.
		final int refresh = refreshCount;
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				// A refresh came after this request, so its page belongs to the old list.
				if (refresh != refreshCount) {
					progressBar.setVisibility(View.GONE);
					moreView.setText("加载更多");
					return;
				}
				if (rs.getErrorcode() == 0) {
					// Page 1 is a refresh reply, so the old rows go before the new ones are added.
					if (pageCount == 1) {
						// 删除原有数据
						adapter.clearData();
					} else {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
					}
					List<Recharge> recharges = rs.getList();
					// A short page means no more data, e.g. with a page size of 10 a reply of 4
					// rows drops the footer, so no further page can be asked for until the next
					// refresh.
					if (recharges.size() < Constant.common_pagesize) {
						listview.removeFooterView(footer);
					}
					adapter.addData(recharges);
				} else {
					// A later page that failed is asked for again on the next tap.
					if (pageCount > 1) {
						pageCount--;
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
					}
					UIHelper.ToastMessage(getActivity(), rs.getMsg());
				}
				// Reached for both success and error replies, while a stale reply returns before
				// it.
				listview.onRefreshComplete();
			}
		};
		// pageCount is read when the request is sent.
		MentalApi.getRechargeList(pageCount, Constant.common_pagesize, handler);
	}
}
