/*
 * Lists Recharge records as rows that show the time and a text line. The row background alternates
 * between two colours. The `type` given at construction decides the wording: Constant.RECHARGE
 * shows a top-up of booking beans, and any other type shows a payment to the named psychiatrist.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.Recharge;
import com.calvaria.mentalhealthclub.util.TimeUtil;

import java.util.List;

public class RechargeListAdapter extends BaseAdapter {

	private List<Recharge> list;
	/**
	 * This is fixed for the adapter's lifetime, so a single adapter never mixes top-up rows and
	 * payment rows.
	 */
	private int type;
	private LayoutInflater layoutInflater;

	public RechargeListAdapter(Context ctx, List<Recharge> list,int type) {
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
		this.type=type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Recharge getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Views are inflated once per row and reused through the ViewHolder tag.
			convertView = layoutInflater.inflate(R.layout.item_recharge_list, null);
			holder.bg=(LinearLayout) convertView.findViewById(R.id.bg);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Recharge recharge = getItem(position);
		holder.timeView.setText(TimeUtil.formatTimeSimple(recharge.addTime));
		if(type==Constant.RECHARGE){
			// The cast drops any fractional part, so a `finalMoney` of 12.9 is shown as 12.
			holder.contentView.setText("预约豆充值:"+(int)recharge.finalMoney);
		}else{
			holder.contentView.setText("向"+recharge.psychiatristName+"支付:"+(int)recharge.finalMoney);
		}
		// alternate row background colours
		if(position%2==0){
			// Both branches set a colour, because recycled rows would otherwise keep the colour of
			// their old position. Positions 0, 2, 4 are white and 1, 3, 5 are blue-grey.
			holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}else{
			holder.bg.setBackgroundColor(Color.parseColor("#E4EDF6"));
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout bg;
		TextView timeView;
		TextView contentView;
	}

	/**
	 * A null argument is ignored; new records are appended and the list is redrawn.
	 */
	public void addData(List<Recharge> recharges) {
		if (recharges != null) {
			list.addAll(recharges);
			notifyDataSetChanged();
		}
	}
	
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

}
