/*
 * Shows booking slots (OrderPlan) as cells whose text, colour and background depend on `status`.
 * Status 1 means open, 2 means closed, and 3 means open with a remaining count taken from
 * `number`. `updateItem` replaces one slot and redraws the list.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.OrderPlan;

import java.util.ArrayList;

public class OderListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<OrderPlan>  list ;
	
	public OderListAdapter(Context context,ArrayList<OrderPlan> list){
		inflater=LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderPlan getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and `convertView` is ignored, so no styling can
		// carry over from another slot.
		View view=inflater.inflate(R.layout.item_order_list, null);
		TextView tv=(TextView)view.findViewById(R.id.tv_order);
		OrderPlan op=getItem(position);
		// A status other than 1, 2 or 3 leaves the cell with whatever text and background the
		// layout defines.
		if(op.status==1){
			tv.setText("可预约");
			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setBackgroundResource(R.drawable.order_can);
		}else if(op.status==2){
			tv.setText("不可预约");
			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setBackgroundResource(R.drawable.order_no);
		}else if(op.status==3){
			tv.setText("可预约数"+op.number);
			tv.setTextColor(Color.parseColor("#ff0000"));
			tv.setBackgroundResource(R.drawable.order_check);
		}
		
		return view;
	}
	
	/**
	 * List.set throws IndexOutOfBoundsException when `position` is outside the list; there is no
	 * bounds check here.
	 */
	public void updateItem(int position,OrderPlan op){
		list.set(position, op);
		notifyDataSetChanged();
	}
	
	

}
