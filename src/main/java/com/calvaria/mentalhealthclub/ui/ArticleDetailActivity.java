/*
 * Shows one article passed in the Intent, drawing it at once from that copy, then asks for the
 * article by id and redraws when the reply holds an Article. initView must run before initContent,
 * because initContent writes into the views it looks up.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.ArticleApi;
import com.calvaria.mentalhealthclub.bean.Article;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.calvaria.mentalhealthclub.util.UIHelper;

public class ArticleDetailActivity extends Activity {
    private Article article;
    private TextView article_detail_title,article_detail_ctime,article_detail_author,article_detail_viewcnt;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail_layout);
        HealthApp.getInstance().setActivity(this);
        // The "obj" key matches the one ArticleActivity uses when it starts this screen.
        article = (Article)getIntent().getSerializableExtra("obj");
        initView();
        initContent();
        getArticleDetail();
    }


    private void initView(){
        ImageButton common_back = (ImageButton) this.findViewById(R.id.common_back);
        common_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        article_detail_title = (TextView)this.findViewById(R.id.article_detail_title);
        article_detail_ctime = (TextView)this.findViewById(R.id.article_detail_ctime);
        article_detail_author = (TextView)this.findViewById(R.id.author);
        article_detail_viewcnt = (TextView)this.findViewById(R.id.article_detail_viewcnt);
        mWebView = (WebView)this.findViewById(R.id.article_detail_content_wv);

    }

    /**
     * Runs twice, first with the passed article and then with the fetched one; each run rewrites
     * every text field and reloads the WebView.
     */
    private void initContent(){
        article_detail_title.setText(article.title);
        article_detail_ctime.setText("更新时间:"+ TimeUtil.formatDateSimple(article.addTime));
        article_detail_author.setText("作者:"+ article.author);
        article_detail_viewcnt.setText("浏览量:"+ article.pageView);
        // Single-column layout fits the HTML content to the screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The content is an HTML string loaded with a null base URL and UTF-8 encoding.
        mWebView.loadDataWithBaseURL(null, article.content, "text/html", "UTF-8", null);
    }


    private void getArticleDetail(){
        Handler listHandler = new Handler() {
            public void handleMessage(Message msg) {
                Result rs = (Result)msg.getData().getSerializable(Constant.HTTP_BACK_RS);
                if(rs.getErrorcode() == 0) {
                    // A successful reply without an Article object leaves the first display in
                    // place; a failed reply only shows a toast.
                    if(rs.getObj() instanceof Article) {
                        article = (Article)rs.getObj();
                        initContent();
                    }
                } else {
                    UIHelper.ToastMessage(ArticleDetailActivity.this, rs.getMsg());
                }

            }
        };
        // The request uses the id of the article passed in the Intent.
        ArticleApi.getArticle(article.id,listHandler);
    }
}
