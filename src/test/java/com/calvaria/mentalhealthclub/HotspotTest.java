/*
 * Tests the hotspot and article screens against the shared ApiServer. The hotspot list loads
 * categories, maps each one to its icon, caches them in the local database and refreshes on a
 * pull. A tapped category opens ArticleActivity with its id and name. Articles open
 * ArticleDetailActivity carrying the whole Article, and the detail screen then replaces the passed
 * fields with the ones it fetches.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvaria.mentalhealthclub.bean.Article;
import com.calvaria.mentalhealthclub.db.DBManager;
import com.calvaria.mentalhealthclub.ui.ArticleActivity;
import com.calvaria.mentalhealthclub.ui.ArticleDetailActivity;
import com.calvaria.mentalhealthclub.ui.HotSpotActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Hotspots and articles through the real screens and the API stand-in. */
public class HotspotTest extends AppTest {

	/**
	 * Returns the drawable resource the row's thumbnail was created from, so icons can be compared
	 * by R.drawable id.
	 */
	private static int icon(ListView list, int position) {
		ImageView iv = (ImageView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.hotspot_list_thumbnail);
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void hotspotsListTheServersCategoriesWithTheirIconsAndOpenOne() {
		signIn("13700137000");
		HotSpotActivity hot = start(HotSpotActivity.class);
		ListView list = hot.findViewById(R.id.fragment_list);
		waitFor(() -> server.hits("category/list") == 1 && list.getFooterViewsCount() == 0);
		// Header plus three categories; the first two map to their own icons and the third to the
		// default hotspot icon.
		assertEquals(4, list.getCount());
		assertEquals("焦虑", rowText(list, 1, R.id.hotspot_list_name).getText().toString());
		assertEquals(R.drawable.icon_bulk, icon(list, 1));
		assertEquals(R.drawable.icon_films, icon(list, 2));
		assertEquals(R.drawable.hotspot, icon(list, 3));
		assertEquals(3, new DBManager(hot).getHotspotList(">", 0, 20).size());
		pull(list);
		waitFor(() -> server.hits("category/list") == 2 && list.getFooterViewsCount() == 0);
		// The pull-refresh sends a second request, yet the database still holds three rows, so the
		// refresh replaces the cached rows rather than adding to them.
		assertEquals(3, new DBManager(hot).getHotspotList(">", 0, 20).size());
		tapRow(list, 1);
		Intent open = shadowOf(hot).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("c1", open.getStringExtra("id"));
		assertEquals("焦虑", open.getStringExtra("titlename"));
		// The title bar is the content's first child, and its first nested child is the back
		// control that finishes the screen.
		ViewGroup bar = (ViewGroup) ((ViewGroup) hot.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
		assertTrue(hot.isFinishing());
	}

	@Test
	public void hotspotsAskAgainForAFailedPageAndKeepOneListWhenRecreated() throws Exception {
		signIn("13700137003");
		// Three categories plus eighteen copies of c3 give the same 22-row arithmetic as the
		// doctor list: header, twenty rows and footer, then header and 21 rows.
		server.copy("categories", "id", "c3", 18);
		org.robolectric.android.controller.ActivityController<HotSpotActivity> screen = org.robolectric.Robolectric
				.buildActivity(HotSpotActivity.class).setup();
		ListView list = screen.get().findViewById(R.id.fragment_list);
		waitFor(() -> server.hits("category/list") == 1 && list.getCount() == 22);
		loadMoreFailsThenLoadsThatPage(list, 22);
		screen.recreate();
		// After recreate the restored fragment must be the only one, with no second copy added.
		assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void articlesOfACategoryShowAndOpenTheTappedOne() {
		signIn("13700137001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
		intent.putExtra("id", "c1").putExtra("titlename", "焦虑");
		ArticleActivity articles = start(ArticleActivity.class, intent);
		assertEquals("焦虑", text(articles, R.id.hostattention));
		ListView list = articles.findViewById(R.id.article_list);
		waitFor(() -> list.getCount() == 3);
		assertEquals("深呼吸放松法", rowText(list, 2, R.id.article_list_title).getText().toString());
		tapRow(list, 2);
		Intent open = shadowOf(articles).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
		// The tapped article travels whole as the serializable obj extra.
		assertEquals("n2", ((Article) open.getSerializableExtra("obj")).id);
	}

	@Test
	public void articleShowsThePassedArticleThenTheOneFetchedAgain() {
		signIn("13700137002");
		Article article = new Article();
		article.id = "n1";
		article.title = "如何面对焦虑";
		article.author = "王医生";
		article.content = "<p>旧内容</p>";
		article.pageView = 10;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
		intent.putExtra("obj", article);
		ArticleDetailActivity detail = start(ArticleDetailActivity.class, intent);
		assertEquals("如何面对焦虑", text(detail, R.id.article_detail_title));
		assertEquals("作者:王医生", text(detail, R.id.author));
		// The view count goes from the passed 10 to 11 only once the fetched article replaces the
		// passed one.
		waitFor(() -> "浏览量:11".equals(text(detail, R.id.article_detail_viewcnt)));
		assertTrue(text(detail, R.id.article_detail_ctime).startsWith("更新时间:2023-11-1"));
		WebView web = detail.findViewById(R.id.article_detail_content_wv);
		// The WebView must show the fetched content, not the passed placeholder paragraph.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("焦虑是一种正常的情绪反应"));
	}
}
