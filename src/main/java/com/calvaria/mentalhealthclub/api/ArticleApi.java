/*
 * Builds article, article-list and hotspot-list requests, sends them asynchronously, and turns the
 * JSON replies into Result messages for an Android Handler. Each public get method puts its
 * arguments into a JSONObject as strings, signs it with wrapUserParam, and passes it to
 * HttpHandler.postAsync with a matching callback. On a pool thread, the callback's onParse first
 * reads errorcode and msg through parseResult. Only when errorcode is 0 does it run the private
 * parser that attaches an Article or a list. The parsers parse the same response string again, so
 * every reply is parsed twice.
 */
package com.calvaria.mentalhealthclub.api;

import android.os.Handler;
import android.util.Log;

import com.calvaria.mentalhealthclub.bean.Article;
import com.calvaria.mentalhealthclub.bean.Hotspot;
import com.calvaria.mentalhealthclub.bean.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleApi extends BaseApi {	
	/**
	 * @param id
	 * @param handler
	 */
	public static void getArticle(String id,Handler handler){
		ArticleGetCallBack cb  = null;
		try {
			JSONObject jso = new JSONObject();
			// Every value is sent as a string, including page and pageSize, so the server receives
			// {"id":"...","userId":"..."} after wrapUserParam adds the user.
			jso.put("id", String.valueOf(id));
			cb = new ArticleGetCallBack(handler);
			// Returns at once; the reply arrives later through cb on a pool thread.
			HttpHandler.postAsync(Urls.ARTICLE_GET,wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********get*******", e.toString());
			// A failure while building the request is reported on the caller's thread through
			// onFailed, which sends errorcode 105 (FAILURE_MESSAGE) to the handler.
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********get*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	

	/**
	 * Returns null when errorcode is not 0, although the callbacks only call it after checking
	 * errorcode. getInt and getString throw JSONException on a missing key, and the callback turns
	 * that into a PARSE_MESSAGE (102) failure; addTime and updateTime must be integers here.
	 */
	private static Article parseArticle(String responeStr) throws  IOException, JSONException {
		Article article = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if(errorcode == 0){
			JSONObject jso_ret = jso_root.getJSONObject("ret");

			article = new Article();
			article.addTime = jso_ret.getInt("addTime");
			article.author = jso_ret.getString("author");
			article.id = jso_ret.getString("id");
			article.category = jso_ret.getString("category");
			article.content=jso_ret.getString("content");
			article.pageView=jso_ret.getInt("pageView");
			article.tags = jso_ret.getString("tags");
			article.title= jso_ret.getString("title");
			article.updateTime= jso_ret.getInt("updateTime");
		}
		return article;
	}
	
	/**
	 * @param category
	 * @param page
	 * @param pageSize
	 * @param handler
	 */
	public static void getArticleList(String category,int page,int pageSize, Handler handler){
		ArticleListCallBack cb  = null;
		try {
			JSONObject jso = new JSONObject();
			jso.put("category", String.valueOf(category));
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			cb = new ArticleListCallBack(handler);
			HttpHandler.postAsync(Urls.ARTICLE_LIST,wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********getArticleList*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********getArticleList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	

	/**
	 * Returns an empty list both for a nonzero errorcode and for an empty ret array, so callers
	 * cannot tell them apart from the list alone.
	 */
	private static List<Article> parseArticleList(String responeStr) throws IOException, JSONException {
		List<Article> articleList = new ArrayList<Article>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if(errorcode == 0){
			JSONArray jsa_ret = jso_root.getJSONArray("ret");
			for(int i =0 ; i < jsa_ret.length() ; i++){
				// optJSONObject returns null for a non-object entry; the following getInt then
				// throws NullPointerException, which the callback's catch reports as a parse
				// failure.
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				Article article = new Article();
				article.addTime = jso_i.getInt("addTime");
				article.author = jso_i.getString("author");
				article.category = jso_i.getString("category");
				article.content = jso_i.getString("content");
				article.id = jso_i.getString("id");
				article.pageView = jso_i.getInt("pageView");
				article.tags = jso_i.getString("tags");
				article.title = jso_i.getString("title");
				// One bad entry aborts the whole list, because the exception leaves the loop and
				// no partial list is returned.
				article.updateTime = jso_i.getInt("updateTime");
				articleList.add(article);
			}
		}
		return articleList;
	}

	/**
	 * @param page
	 * @param pageSize
	 * @param handler
	 */
	public static void getHotspotList(int page,int pageSize, Handler handler){
		HotspotListCallBack cb  = null;
		try {
			JSONObject jso = new JSONObject();
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			cb = new HotspotListCallBack(handler);
			HttpHandler.postAsync(Urls.HOTSPOT_LIST,wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********getHotspotList*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********getHotspotList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	

	/**
	 * Unlike Article, hotspot addTime and updateTime are read as strings; Android's getString
	 * converts numeric values to text, so either form is accepted, while type must be an integer.
	 */
	private static List<Hotspot> parseHotspotList(String responeStr) throws IOException, JSONException {
		List<Hotspot> hotspotList = new ArrayList<Hotspot>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if(errorcode == 0){
			JSONArray jsa_ret = jso_root.getJSONArray("ret");
			for(int i =0 ; i < jsa_ret.length() ; i++){
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				
				Hotspot hotspot =new Hotspot();
				hotspot.addTime = jso_i.getString("addTime");
				hotspot.id = jso_i.getString("id");
				hotspot.name = jso_i.getString("name");
				hotspot.updateTime = jso_i.getString("updateTime");
				hotspot.type = jso_i.getInt("type");
				hotspot.icon = jso_i.getString("icon");
				hotspot.summary = jso_i.getString("summary");
				hotspot.keywords = jso_i.getString("keywords");
				hotspotList.add(hotspot);
			}
		}
		return hotspotList;
	}
	
	/**
	 * Callback for getHotspotList that delivers a Result whose list holds Hotspot objects.
	 */
	static class HotspotListCallBack extends HttpCallBack {
		public HotspotListCallBack(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onParse(String responseStr) {
			try {
				Result rs = ArticleApi.parseResult(responseStr);
				// For a nonzero errorcode the handler gets only the server's errorcode and msg,
				// with no list attached.
				if(rs.getErrorcode() == 0){
					rs.setList(ArticleApi.parseHotspotList(responseStr));
				}
				// Posts the Result to the handler under Constant.HTTP_BACK_RS.
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******HotspotListCallBack-onParse*********",e.toString());
				// Code 102 separates a malformed reply from a transport failure (105) sent by
				// HttpHandler.
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}
	
	/**
	 * Callback for getArticle that delivers one Article through Result.setObj.
	 */
	static class ArticleGetCallBack extends HttpCallBack {
		public ArticleGetCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {
			try {
				Result rs = ArticleApi.parseResult(responseStr);
				if(rs.getErrorcode() == 0){
					rs.setObj(ArticleApi.parseArticle(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******ArticleGetCallBack-onParse*********",e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}
	
	/**
	 * Callback for getArticleList that delivers a Result whose list holds Article objects.
	 */
	static class ArticleListCallBack extends HttpCallBack {
		public ArticleListCallBack(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onParse(String responseStr) {
			try {
				Result rs = ArticleApi.parseResult(responseStr);
				if(rs.getErrorcode() == 0){
					rs.setList(ArticleApi.parseArticleList(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******ArticleListCallBack-onParse*********",e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}


}
