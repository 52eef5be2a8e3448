/*
 * Lists the online questions for one doctor in a pull-to-refresh list with a load-more footer. The
 * doctor id comes from the fragment arguments in onCreate and is sent with every page request.
 * getList serves both refreshes and footer taps. Page 1 replaces the rows and later pages are
 * appended. Replies sent before the latest refresh are dropped, and a failed later page is asked
 * for again on the next tap.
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
import com.calvaria.mentalhealthclub.adapter.OnlineAskListAdapter;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.AskItem;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OnlineAskFragment extends Fragment {
	private PullToRefreshListView listview;
	private OnlineAskListAdapter adapter;
	private View footer;
	private ProgressBar progressBar;
	private TextView moreView;
	private int pageCount = 1;
	/** Counts the refreshes, so a page asked for before the latest refresh is not shown. */
	private int refreshCount = 0;
	private View view;
	/**
	 * Null when the fragment has no arguments; it is passed to the server as it is.
	 */
	private String doctorId;
	private List<AskItem> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		doctorId = bundle != null ? bundle.getString("doctorId") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_online_ask, null);
		initView();
		return view;
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		footer = getActivity().getLayoutInflater().inflate(
				R.layout.lay_pull_to_refresh_footer, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		moreView = (TextView) footer.findViewById(R.id.tv_load_more);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Raised before the request; getList lowers it again if the page fails.
				pageCount++;
				progressBar.setVisibility(View.VISIBLE);
				moreView.setText("数据加载中...");
				getList();
			}
		});
		listview = (PullToRefreshListView) view.findViewById(R.id.test_list);
		listview.addFooterView(footer);
		listview.setFooterDividersEnabled(false);
		data = new ArrayList<AskItem>();
		adapter = new OnlineAskListAdapter(getActivity(), data);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageCount = 1;
				refreshCount++;
				// Removing then adding keeps one footer, restoring it if an earlier short page had
				// removed it.
				listview.removeFooterView(footer);
				listview.addFooterView(footer);
				getList();
			}
		});
		listview.clickRefresh();
	}

	// 获取在线咨询列表
	private void getList() {
		// refreshCount at the time of the request, checked against the current count in the reply.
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
					// On page 1 the old rows are cleared. On later pages the footer goes back to
					// its idle text.
					if (pageCount == 1) {
						adapter.clearData();
					} else {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
					}
					List<AskItem> askItems = rs.getList();
					// A page shorter than common_pagesize, for example 3 of 10, is the last one,
					// so the footer is removed.
					if (askItems.size() < Constant.common_pagesize) {
						listview.removeFooterView(footer);
					}
					adapter.addData(askItems);
				} else {
					// A later page that failed is asked for again on the next tap.
					if (pageCount > 1) {
						pageCount--;
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
					}
					UIHelper.ToastMessage(getActivity(), rs.getMsg());
				}
				// Ends the pull-to-refresh state after success or failure.
				listview.onRefreshComplete();
			};
		};
		MentalApi.getOnlineAskList(doctorId, pageCount, Constant.common_pagesize,
				handler);
	}
}
