/*
 * Shows the result of a finished test from a MyTest passed in the "obj" extra, filling in its
 * name, a list of psychologists, a memo and one clickable line per related article. Tapping a
 * psychologist opens DoctorDetailActivity with that psychologist's id. Tapping an article opens
 * ArticleDetailActivity with the Article in the "obj" extra.
 */
package com.calvaria.mentalhealthclub.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.adapter.PsychologistListAdapter;
import com.calvaria.mentalhealthclub.bean.Article;
import com.calvaria.mentalhealthclub.bean.MyTest;
import com.calvaria.mentalhealthclub.bean.Psychologist;

import java.util.List;

public class TestResultActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView psychologist_list;
	private PsychologistListAdapter psychologistListAdapter;

	private LinearLayout test_result_news;
	/**
	 * Must be present in the starting intent as "obj", since onCreate reads its fields without a
	 * check.
	 */
	private MyTest mt;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_result_layout);
		HealthApp.getInstance().setActivity(this);

		mt = (MyTest) this.getIntent().getSerializableExtra("obj");

		TextView titleView = (TextView) findViewById(R.id.article_detail_title);
		titleView.setText(mt.surveyName);

		// 返回操作
		ImageButton common_back = (ImageButton) findViewById(R.id.common_back);
		common_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TestResultActivity.this.finish();
			}
		});

		/**
		 * 初始化心理医生列表
		 */
		psychologist_list = (ListView) findViewById(R.id.listview);

		// The adapter is given the result's psychologist list for the rows.
		psychologistListAdapter = new PsychologistListAdapter(
				TestResultActivity.this, mt.resultPsychiatrist);
		psychologist_list.setAdapter(psychologistListAdapter);

		psychologist_list.setOnItemClickListener(this);

		/**
		 * 初始化建议
		 */

		TextView test_result_memo = (TextView) findViewById(R.id.test_result_memo);
		test_result_memo.setText(mt.resultMemo);

		/**
		 * 数据填充
		 */

		final List<Article> resultNews = mt.resultNews;
		test_result_news = (LinearLayout) findViewById(R.id.test_result_news);
		// With a null or empty list the container keeps only what the layout puts in it.
		if (resultNews != null && resultNews.size() > 0) {
			for (Article newsItem : resultNews) {
				TextView tv = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The padding is in raw pixels: 15 on the left, top and right and 0 at the bottom.
				tv.setPadding(15, 15, 15, 0);
				tv.setLayoutParams(params);
				tv.setTextColor(getResources().getColor(R.color.gray));
				tv.setText(newsItem.title);
				test_result_news.addView(tv);
				// Each line carries its Article as a tag, so the click handler reads it from the
				// clicked view.
				tv.setTag(newsItem);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Article article=(Article)v.getTag();
						Intent intent = new Intent(TestResultActivity.this,
								ArticleDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("obj", article);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on each row view carrying its Psychologist as its tag.
		Psychologist psychologist=(Psychologist)view.getTag();
		Intent intent = new Intent(getApplicationContext(),
				DoctorDetailActivity.class);
		// The doctor screen receives the psychologist's id under "uid".
		intent.putExtra("uid", psychologist.id);
		startActivity(intent);
	}
}
