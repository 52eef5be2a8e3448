/*
 * Shows the user's orders in a pull-to-refresh list with a load-more footer, opens an order's
 * detail screen on tap, and cancels an order after the user confirms in a dialog. Refreshes and
 * footer taps share getList. With pageCount at 1 the reply replaces the list; otherwise it is
 * appended. A refresh counter drops replies sent before the latest refresh, and a failed later
 * page rolls pageCount back so the next tap asks for it again. The adapter calls onDeleteOrder
 * once this fragment is set as its listener.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.calvaria.mentalhealthclub.adapter.MyOrdersAdapter;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.MyOrder;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:我的订单列表
 * 
 * </p>
 */
public class MyorderFragment extends Fragment implements MyOrdersAdapter.DeleteOrderListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView listview;
	private MyOrdersAdapter adapter;
	private View footer;
	private ProgressBar progressBar;
	private TextView moreView;
	/**
	 * Page to ask for next: reset to 1 by a refresh and raised by each footer tap.
	 */
	private int pageCount =1;
	/** Counts the refreshes, so a page asked for before the latest refresh is not shown. */
	private int refreshCount = 0;
	private View view;
	private List<MyOrder> data;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view 	= inflater.inflate(R.layout.fragment_my_order, null);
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
				pageCount++;
				progressBar.setVisibility(View.VISIBLE);
				moreView.setText("数据加载中...");
				getList();
			}
		});
		listview = (PullToRefreshListView) view.findViewById(R.id.test_list);
		listview.addFooterView(footer);
		listview.setFooterDividersEnabled(false);
		data = new ArrayList<MyOrder>();
		adapter = new MyOrdersAdapter(getActivity(), data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageCount = 1;
				refreshCount++;
				// Removing then adding leaves a single footer, even if the last page had dropped
				// it.
				listview.removeFooterView(footer);
				listview.addFooterView(footer);
				getList();
			}
		});
		listview.clickRefresh();
		adapter.setDeleteOrderListener(this);
	}

	// 获取订单列表
	private void getList() {
		// Snapshot of refreshCount when the request is made; the reply compares it with the
		// current count.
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
					// pageCount 1 means a refresh, so the old rows are cleared. A later page keeps
					// them and only resets the footer.
					if (pageCount ==1) {
						adapter.clearData();
					} else {
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
					}
					List<MyOrder> orders = rs.getList();
					// Fewer rows than a page, for example 4 of 10, means no later page, so the
					// footer is removed.
					if (orders.size() < Constant.common_pagesize) {
						listview.removeFooterView(footer);
					}
					adapter.addData(orders);
				} else {
					// A later page that failed is asked for again on the next tap.
					if (pageCount > 1) {
						pageCount--;
						progressBar.setVisibility(View.GONE);
						moreView.setText("加载更多");
					}
					UIHelper.ToastMessage(getActivity(), rs.getMsg());
				}
				// Ends the pull-to-refresh state after success or failure alike.
				listview.onRefreshComplete();
			};
		};
		MentalApi.getMyOrderList(pageCount, Constant.common_pagesize, handler);
	}

	/**
	 * 删除订单的点击事件
	 */
	@Override
	public void onDeleteOrder(final int position) {
		// The order is read when the dialog opens, so its uuid is fixed before the user confirms.
		final MyOrder order = adapter.getItem(position);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 0) {
					// The row is removed only after the server reports success, at the position
					// given when the dialog opened.
					adapter.deleteItem(position);
				} else {
					UIHelper.ToastMessage(getActivity(), rs.getMsg());
				}
			};
		};
		final CharSequence[] items = { "确认", "取消" };
		AlertDialog imageDialog = new AlertDialog.Builder(getActivity())
				.setTitle("确认要取消预约吗？")
				.setIcon(android.R.drawable.btn_star)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Only the first item sends the cancel request; picking the second just
						// closes the dialog.
						if (item == 0) {
							MentalApi.deleteOrderLog(order.uuid, handler);
						}
					}
				}).create();
		imageDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is one below the list position, so position 1 opens adapter item 0.
		MyOrder order = adapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(),
				OrderItemDetailActivity.class);
		// The detail screen receives only the order's uuid.
		intent.putExtra("uuid", order.uuid);
		startActivity(intent);
	}

}
