/*
 * Lists the user's orders with a portrait, name, time and a cancel button. A tap on the button
 * reports the row's position to a DeleteOrderListener. The caller is expected to call `deleteItem`
 * with that position to drop the order and refresh the list.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.MyOrder;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyOrdersAdapter extends BaseAdapter{
	
	private List<MyOrder> list;
	private LayoutInflater	layoutInflater;
	/**
	 * This must be set through `setDeleteOrderListener` before any cancel button is clicked,
	 * because `onClick` calls it without a null check.
	 */
	private DeleteOrderListener listener ;
	private Context context ;
	
	public MyOrdersAdapter(Context ctx,List<MyOrder> list){
		this.list=list;
		layoutInflater=LayoutInflater.from(ctx);
		this.context=ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyOrder getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.item_my_order_list, null);
			holder.headView=(ImageView)convertView.findViewById(R.id.user_head);
			holder.nameView=(TextView)convertView.findViewById(R.id.tv_name);
			holder.timeView=(TextView)convertView.findViewById(R.id.tv_time);
			holder.delButton=(Button)convertView.findViewById(R.id.btn_cancle);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		MyOrder order=getItem(position);
		holder.nameView.setText(order.name);
		// `orderTime` is converted to a String before TimeUtil.splitTime formats it.
		holder.timeView.setText("时间: "+TimeUtil.splitTime(String.valueOf(order.orderTime)));
		Picasso.with(context).load(order.imgUrl).into(holder.headView);
		// A new click listener is attached on every bind, so a recycled button always reports the
		// position it currently shows.
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDeleteOrder(position);
			}
		});
		return convertView;
	}
	
	public void addData(List<MyOrder> orders) {
		if (orders != null) {
			list.addAll(orders);
			notifyDataSetChanged();
		}
	}
	
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Removing an item shifts later items down by one, for example deleting index 2 of 5 makes the
	 * old index 3 become 2. The refresh rebinds the buttons with their new positions.
	 */
	public void deleteItem(int index){
		list.remove(index);
		notifyDataSetChanged();
	}
	
	public void setDeleteOrderListener(DeleteOrderListener listener){
		this.listener=listener;
	}
	
	
	class ViewHolder{
		ImageView headView;
		TextView 	nameView;
		TextView 	timeView;
		Button  delButton;
	}
	
	public interface DeleteOrderListener{
		void onDeleteOrder(int position);
	}
	
	
}
