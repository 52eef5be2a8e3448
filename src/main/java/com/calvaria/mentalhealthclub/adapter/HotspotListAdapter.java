/*
 * Binds a list of Hotspot records to rows that show a thumbnail, a name and a summary. Each item's
 * icon string is turned into a drawable resource by `getRes`. The list passed to the constructor
 * is stored as is, so `clearData` and `addData` change the caller's list and then refresh the
 * view.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.Hotspot;
import com.calvaria.mentalhealthclub.util.StringUtils;

import java.util.List;

public class HotspotListAdapter extends BaseAdapter{
	
	/**
	 * This is the caller's own list object; clearing or appending here also changes it for the
	 * caller.
	 */
	private List<Hotspot> list;
	private LayoutInflater	layoutInflater;
	
	public HotspotListAdapter(Context ctx,List<Hotspot> list){
		this.list=list;
		layoutInflater=LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Hotspot getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated only once; its child views are cached in a ViewHolder stored as the
		// row's tag and reused when the row is recycled.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.hotspot_list_item, null);
			holder.hotspot_list_thumbnail=(ImageView) convertView.findViewById(R.id.hotspot_list_thumbnail);
			holder.hotspot_list_name=(TextView) convertView.findViewById(R.id.hotspot_list_name);
			holder.hotspot_list_summary=(TextView) convertView.findViewById(R.id.hotspot_list_summary);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		Hotspot item=getItem(position);
		holder.hotspot_list_name.setText(item.name);
		holder.hotspot_list_summary.setText(item.summary);
		// The image is set on every bind, so a recycled row never keeps the previous item's icon.
		holder.hotspot_list_thumbnail.setImageResource(getRes(item.icon));
		
		return convertView;
	}
	
	/**
	 * The match is exact and case-sensitive against fixed keys. For example, "icon-bus" gives
	 * icon_bus, while null, "", "Icon-Bus" or any unknown key fall back to R.drawable.hotspot.
	 */
	private int getRes(String c)
	{
		int res=R.drawable.hotspot;
		
		if(!StringUtils.isEmpty(c))
		{
			if(c.equals("icon-bulk")){res=R.drawable.icon_bulk;}
			else if(c.equals("icon-cate")){res=R.drawable.icon_cate;}
			else if(c.equals("icon-hotel")){res=R.drawable.icon_hotel;}
			else if(c.equals("icon-films")){res=R.drawable.icon_films;}
			else if(c.equals("icon-bus")){res=R.drawable.icon_bus;}
			else if(c.equals("icon-taxi")){res=R.drawable.icon_taxi;}
			else if(c.equals("icon-bank")){res=R.drawable.icon_bank;}
			else if(c.equals("icon-ktv")){res=R.drawable.icon_ktv;}
			else if(c.equals("icon-pizza")){res=R.drawable.icon_pizza;}
			else if(c.equals("icon-toplist")){res=R.drawable.icon_toplist;}
			else if(c.equals("icon-subway")){res=R.drawable.icon_subway;}
			else if(c.equals("icon-scenic")){res=R.drawable.icon_scenic;}
			else if(c.equals("icon-coffee")){res=R.drawable.icon_coffee;}
			else if(c.equals("icon-cybercafe")){res=R.drawable.icon_cybercafe;}
			else if(c.equals("icon-supermarket")){res=R.drawable.icon_supermarket;}
			else if(c.equals("icon-discount")){res=R.drawable.icon_discount;}
		}
		
		return res;
	}
	
	class ViewHolder{
		ImageView hotspot_list_thumbnail;
		TextView hotspot_list_name;
		TextView hotspot_list_summary;
	}
	
	/**
	 * This empties the list shared with the caller, not a copy.
	 */
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored. New items are appended after the existing ones, which suits
	 * loading further pages.
	 */
	public void addData(List<Hotspot> hotspots) {
		if (hotspots != null) {
			list.addAll(hotspots);
			notifyDataSetChanged();
		}
	}

}
