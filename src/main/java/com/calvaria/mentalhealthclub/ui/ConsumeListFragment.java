/*
 * Shows the user's consumption records, one page at a time, in a pull-to-refresh list. Pulling
 * resets to page 1 and bumps refreshCount, while tapping the footer asks for the next page. Both
 * paths go through getList. Its handler drops replies to requests made before the latest refresh.
 * It replaces the list on page 1, appends later pages, and removes the footer once a page comes
 * back shorter than Constant.common_pagesize.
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

public class ConsumeListFragment extends Fragment {

	private View view;
	private PullToRefreshListView listview;
	private List<Recharge> data;
	private RechargeListAdapter adapter;
	private View footer;
	private TextView moreView;
	private ProgressBar progressBar;
	/**
	 * The 1-based number of the page most recently asked for. A footer tap raises it before the
	 * request, and a failed later page lowers it again.
	 */
	private int pageCount=1;
	/** Counts the refreshes, so a page asked for before the latest refresh is not shown. */
	private int refreshCount = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_consume_list, null);
		initView();
		return view;
	}

	private void initView() {
		// A single footer view is inflated without a parent and reused: it is removed when data
		// runs out and added back on refresh.
		footer = getActivity().getLayoutInflater().inflate(
				R.layout.lay_pull_to_refresh_footer, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		moreView = (TextView) footer.findViewById(R.id.tv_load_more);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Raised before getList so the request carries the new page number. For example, a
				// tap after page 1 asks for page 2.
				pageCount++;
				progressBar.setVisibility(View.VISIBLE);
				moreView.setText("数据加载中...");						
				getList();	
			}
		});		
		listview = (PullToRefreshListView) view.findViewById(R.id.test_list);
		listview.addFooterView(footer);
		listview.setFooterDividersEnabled(false);
		data = new ArrayList<Recharge>();
		adapter = new RechargeListAdapter(getActivity(), data,Constant.CONSUME);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageCount=1;
				refreshCount++;
				// Removing before adding leaves exactly one footer, whether or not a short page
				// had already removed it.
				listview.removeFooterView(footer);
				listview.addFooterView(footer);
				getList();
			}
		});
		listview.clickRefresh();
	}

	private void getList() {
		// Captures the refresh count at request time so the handler can tell whether a newer
		// refresh has started since.
		final int refresh = refreshCount;
		Handler handler = new Handler() {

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
					// pageCount is read when the reply arrives. A page-1 reply therefore clears
					// the old rows before adding the new ones, so the list is not doubled.
					if (pageCount == 1) {
						adapter.clearData();						
					} else {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");						
					}
					List<Recharge> recharges = rs.getList();
					// A short page means nothing more follows. If common_pagesize were 10 and 7
					// records came back, the footer would be removed.
					if(recharges.size()<Constant.common_pagesize){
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
				// Called on success and failure alike, so the pull header always closes once a
				// reply for the current refresh arrives.
				listview.onRefreshComplete();
			}
		};
		MentalApi.getConsumeList(pageCount, Constant.common_pagesize, handler);
	}
}
