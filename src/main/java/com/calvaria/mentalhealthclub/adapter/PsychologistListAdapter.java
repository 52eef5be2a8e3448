/*
 * Fills psychologist rows with name, summary and a thumbnail that Picasso loads from imgUrl, and
 * tags each row with its item. The list may be null, which getCount reports as zero rows, so
 * getItem and getView are not asked for any position.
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
import com.calvaria.mentalhealthclub.bean.Psychologist;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Each row's tag is its Psychologist, which TestResultActivity reads on a tap. A test read back
 * from the local database has no list, which shows as no rows.
 */
public class PsychologistListAdapter extends BaseAdapter {

	private List<Psychologist> list;
	private LayoutInflater layoutInflater;
	/**
	 * Kept for Picasso.with, which needs a context each time a row is bound.
	 */
	private Context context;

	public PsychologistListAdapter(Context ctx, List<Psychologist> list) {
		this.list = list;
		this.context = ctx;
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// getItem does no null check of its own; it relies on this count of zero so the list view
		// never asks it for a row.
		return list == null ? 0 : list.size();
	}

	@Override
	public Psychologist getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.psychologist_list_item, null);
		}
		Psychologist item = getItem(position);
		((TextView) convertView.findViewById(R.id.psychologist_list_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.psychologist_list_postion)).setText(item.summary);
		// A blank imgUrl, including one of spaces only, skips the load and leaves the image view
		// as it already is.
		if (!StringUtils.isEmpty(item.imgUrl)) {
			Picasso.with(context).load(item.imgUrl)
					.into((ImageView) convertView.findViewById(R.id.psychologist_list_thumbnail));
		}
		convertView.setTag(item);
		return convertView;
	}
}
