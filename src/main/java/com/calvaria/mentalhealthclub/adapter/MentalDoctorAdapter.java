/*
 * Shows MentalDoctor records as rows with a portrait, name, tags, summary and three status
 * indicators: appointment, phone and consultation. Each indicator is chosen from an int flag on
 * the doctor. The portrait loads asynchronously through Picasso. The constructor keeps the
 * caller's list, which `addData` and `clearData` change before refreshing.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.MentalDoctor;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MentalDoctorAdapter extends BaseAdapter{
	
	private List<MentalDoctor> list;
	private LayoutInflater	layoutInflater;
	/**
	 * The context is kept only so Picasso can be called while binding.
	 */
	private Context context ;
	
	public MentalDoctorAdapter(Context ctx,List<MentalDoctor> list){
		this.list=list;
		layoutInflater=LayoutInflater.from(ctx);
		this.context=ctx;
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public MentalDoctor getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once per row and cached in a ViewHolder tag for recycled rows.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.item_mental_doctor_list, null);
			holder.headView=(ImageView)convertView.findViewById(R.id.user_head);
			holder.appointView=(ImageView)convertView.findViewById(R.id.iv_yuyue);
			holder.telView=(ImageView)convertView.findViewById(R.id.iv_tel);
			holder.askView=(ImageView)convertView.findViewById(R.id.iv_ask);
			holder.nameView=(TextView)convertView.findViewById(R.id.tv_name);
			holder.hospitalView=(TextView)convertView.findViewById(R.id.tv_hosiptal);
			holder.contentView=(TextView)convertView.findViewById(R.id.tv_content);
			holder.tvap=(TextView)convertView.findViewById(R.id.tv_yuyue);
			holder.tvtel=(TextView)convertView.findViewById(R.id.tv_tel);
			holder.tvask=(TextView)convertView.findViewById(R.id.tv_ask);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		MentalDoctor doctor=getItem(position);
		// A flag of 0 gives the grey "unavailable" icon and text; any other value gives the green
		// "available" pair. Each branch sets the icon, text and colour, so a recycled row shows
		// none of the previous doctor's state.
		if(doctor.isOrder==0){
			holder.appointView.setImageResource(R.drawable.no_appoint);
			holder.tvap.setText("不可预约");
			holder.tvap.setTextColor(Color.parseColor("#999999"));
		}else{
			holder.appointView.setImageResource(R.drawable.appoint);
			holder.tvap.setText("可预约");
			holder.tvap.setTextColor(Color.parseColor("#2B970E"));
		}
		if(doctor.isTel==0){
			holder.telView.setImageResource(R.drawable.notel);
			holder.tvtel.setText("不可电话");
			holder.tvtel.setTextColor(Color.parseColor("#999999"));
		}else{
			holder.telView.setImageResource(R.drawable.tel);
			holder.tvtel.setText("可电话");
			holder.tvtel.setTextColor(Color.parseColor("#2B970E"));
		}
		if(doctor.isAsk==0){
			holder.askView.setImageResource(R.drawable.no_ask);
			holder.tvask.setText("不可咨询");
			holder.tvask.setTextColor(Color.parseColor("#999999"));
		}else{
			holder.askView.setImageResource(R.drawable.ask);
			holder.tvask.setText("可咨询");
			holder.tvask.setTextColor(Color.parseColor("#2B970E"));
		}
		holder.nameView.setText(doctor.name);
		// The field labelled hospital is filled from `doctor.tags`.
		holder.hospitalView.setText(doctor.tags);
		holder.contentView.setText(doctor.summary);
		// The portrait is loaded from `imgUrl` into the row's ImageView asynchronously, so it may
		// appear after the row is already visible.
		Picasso.with(context).load(doctor.imgUrl).into(holder.headView);
		return convertView;
	}
	
	class ViewHolder{
		ImageView headView;
		ImageView appointView;
		ImageView telView;
		ImageView askView;
		TextView 	nameView;
		TextView tvap;
		TextView tvtel;
		TextView tvask;
		TextView 	hospitalView;
		TextView contentView;
	}
	
	/**
	 * A null argument is ignored; new doctors are appended after the existing ones.
	 */
	public void addData(List<MentalDoctor> doctors) {
		if (doctors != null) {
			list.addAll(doctors);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * This empties the caller's list as well, since the same object is kept.
	 */
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

}
