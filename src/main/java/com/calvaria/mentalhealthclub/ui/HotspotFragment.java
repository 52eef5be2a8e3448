/*
 * Shows a paged list of hotspot articles and opens an article when a row is tapped. The list is
 * filled first from the local database and then from the server. A pull refresh resets to page one
 * and calls getListByRefresh, while a tap on the footer advances pageCount and calls
 * getListByLoadMore. Both paths append server pages to the shared adapter and save them through
 * DBManager. The listeners and the reply handlers share pageCount and refreshCount, and the
 * handlers run on the main thread because each Handler is created there.
 */
package com.calvaria.mentalhealthclub.ui;

import android.content.Context;
import android.content.Intent;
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
import com.calvaria.mentalhealthclub.adapter.HotspotListAdapter;
import com.calvaria.mentalhealthclub.api.ArticleApi;
import com.calvaria.mentalhealthclub.bean.Hotspot;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.db.DBManager;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HotspotFragment extends Fragment implements AdapterView.OnItemClickListener {

	private Context context = null;
	private View footer;
	private PullToRefreshListView hotspot_list;
	private ProgressBar progressBar;
	private TextView moreView;
	private List<Hotspot> hotspotList = new ArrayList<Hotspot>();
	private HotspotListAdapter hotspotListAdapter;
	/**
	 * Number of the last page asked for. It starts at 1 and a refresh sets it back to 1.
	 */
	private int pageCount = 1;
	/** Counts the refreshes, so a page asked for before the latest refresh is not shown. */
	private int refreshCount = 0;
	/**
	 * Created in onCreate because it needs the Activity as its context.
	 */
	private DBManager manager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		manager = new DBManager(context);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_layout, container, false);
		// Inflated without a parent so the same footer view can be removed from and added back to
		// the list many times.
		footer = inflater.inflate(R.layout.lay_pull_to_refresh_footer, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		moreView = (TextView) footer.findViewById(R.id.tv_load_more);

		footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The page number is raised before the request, and getListByLoadMore lowers it
				// again when nothing arrives. For example, 2 becomes 3, and falls back to 2 if the
				// request fails.
				pageCount+=1;
				progressBar.setVisibility(View.VISIBLE);
				moreView.setText("数据加载中...");
				getListByLoadMore();
			}
		});

		hotspot_list = (PullToRefreshListView) v
				.findViewById(R.id.fragment_list);
		hotspot_list.addFooterView(footer);
		hotspot_list.setFooterDividersEnabled(false);
		hotspotListAdapter = new HotspotListAdapter(context,hotspotList);
		hotspot_list.setAdapter(hotspotListAdapter);
		hotspot_list.setOnItemClickListener(this);

		hotspot_list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				pageCount=1;
				refreshCount++;
				// Removing before adding leaves exactly one footer, even when a short page had
				// already removed it.
				hotspot_list.removeFooterView(footer);
				hotspot_list.addFooterView(footer);
				getListByRefresh();
			}
		});
		hotspot_list.clickRefresh();
		return v;
	}

	/**
	 * Clears the adapter and shows up to one page of cached rows from DBManager at once. When
	 * online, it then asks the server for page pageCount, and a successful reply replaces the
	 * cached rows.
	 */
	private void getListByRefresh(){
		hotspotListAdapter.clearData();
		List<Hotspot> hotspots = manager.getHotspotList(">", 0, Constant.common_pagesize);
		// While offline the footer stays off, so no load-more tap can happen.
		hotspot_list.removeFooterView(footer);
		hotspotListAdapter.addData(hotspots);
		hotspot_list.onRefreshComplete();
		if(StringUtils.checkNetwork(getActivity())){
			hotspot_list.addFooterView(footer);
			Handler listHandler = new Handler() {
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					if (rs.getErrorcode() == 0) {
						hotspotListAdapter.clearData();
						List<Hotspot> hotspots = rs.getList();
						// A short page means the server has nothing more. With a page size of 10
						// and 7 rows returned, the footer is removed.
						if (hotspots.size() < Constant.common_pagesize) {
							hotspot_list.removeFooterView(footer);
						}
						hotspotListAdapter.addData(hotspots);
						// Saved through DBManager, the same source the next refresh reads its
						// cached rows from.
						manager.addHotspotList(hotspots);
					} else {
						UIHelper.ToastMessage(context, rs.getMsg());
					}
					hotspot_list.onRefreshComplete();
				}
			};
			ArticleApi.getHotspotList(pageCount,Constant.common_pagesize,listHandler);
		}
	}

	private void getListByLoadMore(){
		if(StringUtils.checkNetwork(getActivity())){
			// Captures the refresh count at request time so the reply handler can compare it with
			// the current value.
			final int refresh = refreshCount;
			Handler listHandler = new Handler() {
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					// A refresh came after this request, so its page belongs to the old list.
					if (refresh != refreshCount) {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						return;
					}
					// Only a reply to the current list reaches here. Its rows are appended after
					// the existing ones rather than replacing them.
					if (rs.getErrorcode() == 0) {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						List<Hotspot> hotspots = rs.getList();
						if (hotspots.size() < Constant.common_pagesize) {
							hotspot_list.removeFooterView(footer);
						}
						hotspotListAdapter.addData(hotspots);
						manager.addHotspotList(hotspots);
					} else {
						// The failed page is asked for again on the next tap.
						pageCount--;
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						UIHelper.ToastMessage(context, rs.getMsg());
					}
				}
			};

			ArticleApi.getHotspotList(pageCount,Constant.common_pagesize,listHandler);
		} else {
			// Offline nothing is asked for, so the footer goes back to how it was.
			pageCount--;
			progressBar.setVisibility(View.GONE);
			moreView.setText("加载更多");
		}
	}

	/**
	 * The adapter index is position minus one, so list position 1 opens the adapter's first item.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Hotspot hotspot = hotspotListAdapter.getItem(position - 1);
		Intent intent = new Intent(context, ArticleActivity.class);
		intent.putExtra("id", hotspot.id);
		intent.putExtra("titlename", hotspot.name);
		context.startActivity(intent);
	}
}
