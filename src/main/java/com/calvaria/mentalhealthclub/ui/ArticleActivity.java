/*
 * Shows a pull-to-refresh list of articles for the category id and title passed in the launching
 * Intent, and opens the detail screen for a tapped row. onCreate sets up the list and adapter over
 * one shared articleList, then triggers a refresh. The refresh listener calls getList, whose
 * Handler refills articleList from the first page of results and notifies the adapter.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.adapter.ArticleListAdapter;
import com.calvaria.mentalhealthclub.api.ArticleApi;
import com.calvaria.mentalhealthclub.bean.Article;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends Activity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView article_list;
    private List<Article> articleList;
    private ArticleListAdapter articleListAdapter;
    private Context ctx;
    private String category;
    private TextView hostattention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_layout);
        HealthApp.getInstance().setActivity(this);
        ctx = this;
        articleList = new ArrayList<Article>();
        // The "id" extra is the category sent with every request, and the "titlename" extra
        // becomes the header text.
        category = getIntent().getStringExtra("id");
        ImageButton common_back = (ImageButton) this.findViewById(R.id.common_back);
        common_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hostattention = (TextView) this.findViewById(R.id.hostattention);
        hostattention.setText(getIntent().getStringExtra("titlename"));
        initList();
        // Starts the first load; initList must run first so the refresh listener and adapter are
        // already attached.
        article_list.clickRefresh();
    }

    private void initList() {
        article_list = (PullToRefreshListView) ArticleActivity.this.findViewById(R.id.article_list);
        article_list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            public void onRefresh() {
                getList();
            }
        });
        // The adapter holds the same articleList instance that getList clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        articleListAdapter = new ArticleListAdapter(ArticleActivity.this, articleList);
        article_list.setAdapter(articleListAdapter);
        article_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Article comes from the row view's tag, not from articleList by position, so this
        // relies on the adapter tagging each row with its item.
        Article article = (Article) view.getTag();
        Intent intent = new Intent(ctx, ArticleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", article);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    private void getList() {
        // This Handler is created on the UI thread, so handleMessage runs there too. It reads the
        // Result stored under Constant.HTTP_BACK_RS.
        Handler listHandler = new Handler() {
            public void handleMessage(Message msg) {
                Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
                // An error code of 0 replaces the whole list with the returned page; any other
                // code shows the message and keeps the old rows. Either way the refresh indicator
                // is stopped.
                if (rs.getErrorcode() == 0) {
                    if (articleList.size() > 0) {
                        articleList.clear();
                    }
                    articleList.addAll(rs.getList());
                    articleListAdapter.notifyDataSetChanged();
                } else {
                    UIHelper.ToastMessage(ctx, rs.getMsg());
                }
                article_list.onRefreshComplete();
            }
        };
        // Always asks for page 1 with Constant.common_pagesize items, so each refresh reloads the
        // first page only.
        ArticleApi.getArticleList(category, 1, Constant.common_pagesize, listHandler);
    }
}
