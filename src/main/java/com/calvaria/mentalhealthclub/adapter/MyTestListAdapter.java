/*
 * Lists the user's past tests as rows of survey name and add date. addData appends a page and
 * clearData empties the list, and both change the list passed to the constructor and then redraw.
 * Replacing the content takes clearData followed by addData.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.MyTest;
import com.calvaria.mentalhealthclub.util.TimeUtil;

import java.util.List;

public class MyTestListAdapter extends BaseAdapter {

	private List<MyTest> list;
	private LayoutInflater layoutInflater;

	public MyTestListAdapter(Context ctx, List<MyTest> list) {
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyTest getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.mytest_list_item, null);
		}
		MyTest item = getItem(position);
		((TextView) convertView.findViewById(R.id.mytest_list_catlog)).setText(item.surveyName);
		((TextView) convertView.findViewById(R.id.mytest_list_ctime)).setText(TimeUtil.formatDateSimple(item.addTime));
		return convertView;
	}

	public void addData(List<MyTest> myTests) {
		// A null page is ignored without a redraw; an empty page still triggers one.
		if (myTests != null) {
			list.addAll(myTests);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		// This empties the caller's own list, since it is held by reference, so any other holder
		// of that list also sees it empty.
		list.clear();
		notifyDataSetChanged();
	}
}
