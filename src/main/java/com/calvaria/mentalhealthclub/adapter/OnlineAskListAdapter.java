/*
 * Shows questions put to doctors: doctor name, question, ask time through
 * TimeUtil.formatTimeSimple, and the answer or a waiting notice. Like the other list adapters, it
 * binds straight from the caller's list. addData appends a page and clearData empties it, each
 * followed by a redraw.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.AskItem;
import com.calvaria.mentalhealthclub.util.TimeUtil;

import java.util.List;

public class OnlineAskListAdapter extends BaseAdapter {

	private List<AskItem> list;
	private LayoutInflater layoutInflater;

	public OnlineAskListAdapter(Context ctx, List<AskItem> list) {
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AskItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_online_ask_list, null);
		}
		// The answer is shown only when isAnswer equals 1. Any other value, such as 0, shows 等待回复
		// in its place even when answerContent is set. The time goes through formatTimeSimple, not
		// the formatDateSimple the other lists use.
		AskItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.doctorName);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.askContent);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtil.formatTimeSimple(item.askTime));
		((TextView) convertView.findViewById(R.id.tv_answer)).setText(item.isAnswer == 1 ? item.answerContent : "等待回复");
		return convertView;
	}

	public void addData(List<AskItem> items) {
		// A null page is skipped and nothing is redrawn.
		if (items != null) {
			list.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}
}
