/*
 * Binds judge comments to item_comment_list rows: author name, content, and the add time through
 * TimeUtil.formatDateSimple. The adapter reads the caller's list directly and has no add or clear
 * methods. Changes must be made on that list and followed by notifyDataSetChanged.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.JudgeComment;
import com.calvaria.mentalhealthclub.util.TimeUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<JudgeComment> list;
	private LayoutInflater layoutInflater;

	public CommentAdapter(Context ctx, List<JudgeComment> list) {
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public JudgeComment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a fresh row is inflated; a recycled convertView is reused with all three texts
			// overwritten, so nothing from its earlier item remains.
			convertView = layoutInflater.inflate(R.layout.item_comment_list, null);
		}
		JudgeComment item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.userName);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.content);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtil.formatDateSimple(item.addTime));
		return convertView;
	}
}
