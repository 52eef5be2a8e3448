/*
 * Binds a list of articles to rows showing the title and the add time formatted by
 * TimeUtil.formatDateSimple. The list is held by reference, not copied, so changes the caller
 * makes show after notifyDataSetChanged. Rows are recycled through convertView.
 */
package com.calvaria.mentalhealthclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.Article;
import com.calvaria.mentalhealthclub.util.TimeUtil;

import java.util.List;

/**
 * Each row's tag is its Article, which ArticleActivity reads on a tap.
 */
public class ArticleListAdapter extends BaseAdapter {

	private List<Article> list;
	private LayoutInflater layoutInflater;

	public ArticleListAdapter(Context ctx, List<Article> list) {
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Article getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout root's layout parameters are not applied; a
			// recycled row skips this and is only rebound.
			convertView = layoutInflater.inflate(R.layout.article_list_item, null);
		}
		Article item = getItem(position);
		((TextView) convertView.findViewById(R.id.article_list_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.article_list_ctime)).setText(TimeUtil.formatDateSimple(item.addTime));
		// The tag is set again on every bind, so a recycled row never carries the article it
		// showed before.
		convertView.setTag(item);
		return convertView;
	}
}
