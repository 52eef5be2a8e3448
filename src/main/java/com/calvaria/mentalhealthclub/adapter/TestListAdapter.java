/*
 * Shows test catalogue entries (TestCatlog) as rows with a name, a cover image and a status icon
 * with text. The status shows whether the test has already been taken, based on `hasLog`. Covers
 * load asynchronously through Picasso. The caller's list is kept, and `addData`, `clearData` and
 * `updateItem` change it and then refresh.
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
import com.calvaria.mentalhealthclub.bean.TestCatlog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TestListAdapter extends BaseAdapter {

	private List<TestCatlog> list;
	private LayoutInflater layoutInflater;
	/**
	 * The context is kept only so Picasso can be called while binding.
	 */
	private Context context;

	public TestListAdapter(Context ctx, List<TestCatlog> list) {
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
		this.context = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TestCatlog getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated once; its child views are cached in a ViewHolder tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.test_list_item, null);
			holder.test_list_name = (TextView) convertView.findViewById(R.id.test_list_name);
			holder.test_list_coverimage = (ImageView) convertView.findViewById(R.id.test_list_coverimage);
			holder.test_list_haslog_iv = (ImageView) convertView.findViewById(R.id.test_list_haslog_iv);
			holder.test_list_haslog_tv = (TextView) convertView.findViewById(R.id.test_list_haslog_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TestCatlog tc = getItem(position);
		holder.test_list_name.setText(tc.name);
		Picasso.with(context).load(tc.coverImage).into(holder.test_list_coverimage);
		// Only a `hasLog` of exactly 1 counts as tested; 0 or any other value shows the "go take
		// the test" prompt.
		if (tc.hasLog == 1) {
			holder.test_list_haslog_iv.setImageResource(R.drawable.test_1);
			holder.test_list_haslog_tv.setText("已测试");
		} else {
			holder.test_list_haslog_iv.setImageResource(R.drawable.test_0);
			holder.test_list_haslog_tv.setText("去测评");
		}
		return convertView;
	}

	class ViewHolder {
		TextView test_list_name;
		ImageView test_list_coverimage;
		ImageView test_list_haslog_iv;
		TextView test_list_haslog_tv;
	}

	public void addData(List<TestCatlog> catlogs) {
		if (catlogs != null) {
			list.addAll(catlogs);
			notifyDataSetChanged();
		}
	}
	
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * An index outside 0 to size-1 is ignored without error. For example, index 5 on a list of 5
	 * changes nothing and does not redraw.
	 */
	public void updateItem(int index,TestCatlog tc){
		if(index>=0&&index<list.size()){
			list.set(index, tc);
			notifyDataSetChanged();
		}
		
	}

}
