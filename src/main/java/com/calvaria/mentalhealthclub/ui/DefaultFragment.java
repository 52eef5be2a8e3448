/*
 * Lists test catalogues from a local cache and the network. A refresh first shows up to one page
 * from DBManager. Then, if a network is available, it fetches page 1, replaces the rows with it
 * and stores it back. Footer taps fetch further pages, which are appended and stored too, and
 * refreshCount drops load-more replies that a newer refresh has overtaken. Tapping a row opens
 * DefaultTestActivity, and a RESULT_OK from it marks that row with hasLog = 1.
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
import com.calvaria.mentalhealthclub.adapter.TestListAdapter;
import com.calvaria.mentalhealthclub.api.TestApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.TestCatlog;
import com.calvaria.mentalhealthclub.db.DBManager;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DefaultFragment extends Fragment implements AdapterView.OnItemClickListener{
	private Context context;
	private TestListAdapter testListAdapter;
	private PullToRefreshListView test_list;
	private List<TestCatlog> dataList;
	private DBManager manager;
	private View footer;	
	private TextView moreView;
	private ProgressBar progressBar;
	private int pageCount = 1;
	/** Counts the refreshes, so a page asked for before the latest refresh is not shown. */
	private int refreshCount = 0;
	/**
	 * The adapter index of the row last opened, or -1 before any. onActivityResult reads it to
	 * know which row to update.
	 */
	private int currentIndex = -1;
	/**
	 * Request code that ties the test screen's result back to this fragment.
	 */
	private static final int REQUEST_TEST = 999;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The database manager is made in onCreate so it already exists when onCreateView starts
		// the first refresh.
		manager = new DBManager(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.default_fragment_layout, container,false);
		
		footer = inflater.inflate(R.layout.lay_pull_to_refresh_footer, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		moreView = (TextView) footer.findViewById(R.id.tv_load_more);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Raised before the request so getListByLoadMore asks for the next page. Failure
				// or no network lowers it again.
				pageCount++;
				progressBar.setVisibility(View.VISIBLE);
				moreView.setText("数据加载中...");
				
				getListByLoadMore();	
			}
		});
	
		test_list = (PullToRefreshListView) view.findViewById(R.id.test_list);
		test_list.addFooterView(footer);
		test_list.setFooterDividersEnabled(false);
		
		dataList = new ArrayList<TestCatlog>();
		
		testListAdapter = new TestListAdapter(context,dataList);
		test_list.setAdapter(testListAdapter);
		test_list.setOnItemClickListener(this);
		test_list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {


			@Override
			public void onRefresh() {
				pageCount = 1;
				refreshCount++;
				// Removing and re-adding leaves exactly one footer. getListByRefresh may still
				// remove it again.
				test_list.removeFooterView(footer);
				test_list.addFooterView(footer);
				getListByRefresh();				
			}
		});
		
		test_list.clickRefresh();		
		return view;
	}

	private void getListByRefresh(){
		// Cached rows are shown before any network reply, so the list has content even offline.
		testListAdapter.clearData();
		// 加载数据库里数据
		List<TestCatlog> testCatlogList = manager.getCatlogList(">",0,Constant.common_pagesize);
		// The footer is removed here and added back only when a network is present, so load more
		// is offered only online.
		test_list.removeFooterView(footer);
		testListAdapter.addData(testCatlogList);
		// The pull header closes at once. When online it is closed again after the network reply.
		test_list.onRefreshComplete();
		if(StringUtils.checkNetwork(getActivity())){
			test_list.addFooterView(footer);
			//评测列表网络请求
			Handler listHandler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					Result rs = (Result) msg
							.getData().getSerializable(Constant.HTTP_BACK_RS);
					if (rs.getErrorcode()==0) {
						// Network rows replace the cached ones shown a moment earlier, so the two
						// sets are never mixed.
						testListAdapter.clearData();
						List<TestCatlog> testCatlogList = rs.getList();
						if(testCatlogList.size()<Constant.common_pagesize){
							test_list.removeFooterView(footer);
						}
						testListAdapter.addData(testCatlogList);
						// Each fetched page is written to the database, so the next offline
						// refresh can show it.
						manager.addCatlogList(testCatlogList);
					}else {
						UIHelper.ToastMessage(context, rs.getMsg());
					}
					test_list.onRefreshComplete();
				}			
			};
			TestApi.getTestCatlogList(pageCount, Constant.common_pagesize, listHandler);
		}
	}
	private void getListByLoadMore(){
		if(StringUtils.checkNetwork(getActivity())){
			//评测列表网络请求
			final int refresh = refreshCount;
			Handler listHandler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					Result rs = (Result) msg
							.getData().getSerializable(Constant.HTTP_BACK_RS);
					// A refresh came after this request, so its page belongs to the old list.
					if (refresh != refreshCount) {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						return;
					}
					if (rs.getErrorcode()==0) {
						// The footer goes back to its idle text before rows are appended. The
						// footer is removed as well if this page was short.
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						List<TestCatlog> testCatlogList = rs.getList();
						if(testCatlogList.size()<Constant.common_pagesize){
							test_list.removeFooterView(footer);
						}
						testListAdapter.addData(testCatlogList);
						manager.addCatlogList(testCatlogList);
					}else {
						// The failed page is asked for again on the next tap.
						pageCount--;
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
						UIHelper.ToastMessage(context, rs.getMsg());
					}
				}			
			};
			TestApi.getTestCatlogList(pageCount, Constant.common_pagesize, listHandler);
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
		// Here list position 1 maps to adapter item 0. For example, tapping the first row opens
		// item 0.
		currentIndex = position - 1;
		TestCatlog tc = testListAdapter.getItem(currentIndex);
		
		Intent intent = new Intent(context, DefaultTestActivity.class);
		intent.putExtra("id",tc.uuid);
		intent.putExtra("name", tc.name);
		// Started from the fragment, so the result comes back to this fragment's onActivityResult
		// with REQUEST_TEST.
		startActivityForResult(intent,REQUEST_TEST);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_TEST){
			if(resultCode == getActivity().RESULT_OK){
				// The row opened last is fetched again by currentIndex and updated in place
				// through updateItem, with no reload.
				TestCatlog tc = testListAdapter.getItem(currentIndex);
				tc.hasLog = 1;
				testListAdapter.updateItem(currentIndex, tc);
			}
		}
	}
}
