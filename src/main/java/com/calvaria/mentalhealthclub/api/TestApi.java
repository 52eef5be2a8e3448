/*
 * Wraps the survey endpoints. Each public method builds a JSON request body and posts it
 * asynchronously to a URL from Urls, passing a callback built with the caller's Handler. When the
 * reply arrives, the callback's onParse reads the result envelope. Only when its errorcode is 0
 * does it run the matching private parser to attach a catalog list, a Test, a MyTest or a list of
 * MyTest. The two list calls take page and pageSize, while getTest and commitTest are keyed by
 * surveyId.
 */
package com.calvaria.mentalhealthclub.api;

import android.os.Handler;
import android.util.Log;

import com.calvaria.mentalhealthclub.bean.Article;
import com.calvaria.mentalhealthclub.bean.MyTest;
import com.calvaria.mentalhealthclub.bean.Psychologist;
import com.calvaria.mentalhealthclub.bean.Question;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.Test;
import com.calvaria.mentalhealthclub.bean.TestCatlog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestApi extends BaseApi {

	/**
	 * Requests one page of survey catalog entries, with page and pageSize sent as strings;
	 * TestCatlogCallBack turns the reply into a List of TestCatlog.
	 */
	public static void getTestCatlogList(int page, int pageSize,
			final Handler handler) {
		TestCatlogCallBack cb = null;
		try {
			JSONObject jso = new JSONObject();
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			cb = new TestCatlogCallBack(handler);
			// Errors while building the body or starting the post land in the catch blocks below,
			// which log them and report through the callback's onFailed.
			HttpHandler.postAsync(Urls.TEST_CATLOG_LIST, wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********getTestCatlogList*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********getTestCatlogList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	/**
	 * Builds one TestCatlog per element of the envelope's ret array, in array order. A non-zero
	 * errorcode yields an empty list. A missing required string field throws JSONException, which
	 * TestCatlogCallBack reports as a parse failure.
	 */
	private static List<TestCatlog> parseTestCatlogist(String responeStr)
			throws IOException, JSONException {
		List<TestCatlog> testCatlogList = new ArrayList<TestCatlog>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			JSONArray jsa_ret = jso_root.getJSONArray("ret");

			for (int i = 0; i < jsa_ret.length(); i++) {
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				TestCatlog tc = new TestCatlog();
				tc.addTime = jso_i.getString("addTime");
				tc.uuid = jso_i.getString("uuid");
				tc.name = jso_i.getString("name");
				tc.updateTime = jso_i.getString("updateTime");
				tc.coverImage = jso_i.getString("coverImage");
				tc.content = jso_i.getString("content");
				// hasLog is optional: when it is absent or JSON null the field keeps its initial
				// value, so {"hasLog":1} sets 1 and an entry without it is left untouched.
				if(!jso_i.isNull("hasLog")){
					tc.hasLog = jso_i.getInt("hasLog");
				}
				testCatlogList.add(tc);
			}

		}
		return testCatlogList;
	}

	public static void getTest(String surveyId, Handler handler) {
		TestCallBack cb = null;
		try {
			JSONObject jso = new JSONObject();
			jso.put("surveyId", String.valueOf(surveyId));

			cb = new TestCallBack(handler);
			HttpHandler.postAsync(Urls.TEST_GET, wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********getTest*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********getTest*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	/**
	 * Returns a Test whose questionList is always set: filled from ret.questionList when errorcode
	 * is 0, and empty otherwise.
	 */
	private static Test parseTest(String responeStr) throws IOException,
			JSONException {
		Test t = new Test();
		List<Question> questionList = new ArrayList<Question>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			JSONObject jso_ret = jso_root.getJSONObject("ret");
			JSONArray jsa_questionList = jso_ret.getJSONArray("questionList");
			for (int i = 0; i < jsa_questionList.length(); i++) {
				JSONObject jso_i = jsa_questionList.optJSONObject(i);
				Question q = new Question();
				q.title = jso_i.getString("title");
				q.uuid = jso_i.getString("uuid");
				q.type = jso_i.getInt("type");
				q.updateTime = jso_i.getString("updateTime");
				// Answer options A to G are each optional, so a question carrying only answerA and
				// answerB leaves answerC through answerG unset; title, uuid, type and updateTime
				// are required.
				if (!jso_i.isNull("answerA"))
					q.answerA = jso_i.getString("answerA");
				if (!jso_i.isNull("answerB"))
					q.answerB = jso_i.getString("answerB");
				if (!jso_i.isNull("answerC"))
					q.answerC = jso_i.getString("answerC");
				if (!jso_i.isNull("answerD"))
					q.answerD = jso_i.getString("answerD");
				if (!jso_i.isNull("answerE"))
					q.answerE = jso_i.getString("answerE");
				if (!jso_i.isNull("answerF"))
					q.answerF = jso_i.getString("answerF");
				if (!jso_i.isNull("answerG"))
					q.answerG = jso_i.getString("answerG");
				questionList.add(q);

			}
		} 
			t.questionList = questionList;
	

		return t;
	}

	/**
	 * Submits the user's answers as surveyId plus answerList, which holds one {questionId, answer}
	 * object per question in list order, taken from uuid and myAnswer.
	 */
	public static void commitTest(String surveyId, List<Question> list,
			final Handler handler) {
		MyTestCallBack cb = null;

		try {
			JSONObject jso = new JSONObject();
			jso.put("surveyId", surveyId);
			JSONArray jsa = new JSONArray();
			for (Question q : list) {
				JSONObject jso_q = new JSONObject();
				jso_q.put("questionId", q.uuid);
				// With org.json, putting a null value removes the key, so a question whose
				// myAnswer is null is sent with questionId alone.
				jso_q.put("answer", q.myAnswer);
				jsa.put(jso_q);
			}
			jso.put("answerList", jsa);
			cb = new MyTestCallBack(handler);
			HttpHandler.postAsync(Urls.TEST_COMMIT, wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********commitTest*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********commitTest*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	/**
	 * Reads ret from the commit reply without checking errorcode itself; in this class
	 * MyTestCallBack calls it only after parseResult reports errorcode 0.
	 */
	private static MyTest parseMyTest(String responeStr) throws IOException,
			JSONException {
		JSONObject jso_root = new JSONObject(responeStr);
		JSONObject jso_ret = jso_root.getJSONObject("ret");
		return parseMyTest(jso_ret);
	}

	/**
	 * Maps one test record to a MyTest. parseMyTestList reuses it for each element, so commit
	 * replies and history entries are read with the same shape.
	 */
	private static MyTest parseMyTest(JSONObject jso_ret) throws IOException,
			JSONException {

		MyTest mt = new MyTest();
		mt.addTime = jso_ret.getString("addTime");
		mt.uuid = jso_ret.getString("uuid");
		mt.updateTime = jso_ret.getString("updateTime");
		mt.surveyId = jso_ret.getString("surveyId");
		mt.surveyName = jso_ret.getString("surveyName");
		JSONArray jsa_resultMemoArr = jso_ret.getJSONArray("resultMemoArr");
		// Memo strings are appended in array order with no separator, so ["a","b"] adds "ab" to
		// resultMemo; an empty array leaves the field unchanged.
		if (jsa_resultMemoArr.length() > 0) {
			for (int i = 0; i < jsa_resultMemoArr.length(); i++) {
				String memo = jsa_resultMemoArr.getString(i);
				mt.resultMemo += memo;
			}
		}
		// ------------------------------新闻------------------------------------
		List<Article> resultNews = new ArrayList<Article>();
		JSONArray jsa_resultNews = jso_ret.getJSONArray("resultNewsArr");
		for (int i = 0; i < jsa_resultNews.length(); i++) {
			JSONObject jso_i = jsa_resultNews.optJSONObject(i);
			Article article = new Article();
			// addTime, updateTime and pageView use optInt, so a missing or non-numeric value
			// becomes 0. The other article fields are required and throw if absent.
			article.addTime = jso_i.optInt("addTime");
			article.id = jso_i.getString("id");
			article.author = jso_i.getString("author");
			article.updateTime = jso_i.optInt("updateTime");
			article.category = jso_i.getString("category");
			article.content = jso_i.getString("content");
			article.summary = jso_i.getString("summary");
			article.title = jso_i.getString("title");
			article.pageView = jso_i.optInt("pageView");
			resultNews.add(article);

		}
		// ------------------------------心里医生------------------------------------
		List<Psychologist> resultPsychiatrist = new ArrayList<Psychologist>();
		JSONArray jsa_resultPsychiatrist = jso_ret
				.getJSONArray("resultPsychiatristArr");
		for (int i = 0; i < jsa_resultPsychiatrist.length(); i++) {
			JSONObject jso_i = jsa_resultPsychiatrist.optJSONObject(i);
			Psychologist psychologist = new Psychologist();
			psychologist.id = jso_i.getString("id");
			psychologist.imgUrl = jso_i.getString("imgUrl");
			psychologist.tel = jso_i.getString("tel");
			psychologist.name = jso_i.getString("name");
			psychologist.summary = jso_i.getString("summary");
			psychologist.sex = jso_i.getInt("sex");
			resultPsychiatrist.add(psychologist);

		}
		mt.resultNews = resultNews;
		mt.resultPsychiatrist = resultPsychiatrist;
		return mt;

	}

	/**
	 * Requests a page of the user's past test results; MyTestListCallBack parses them into MyTest
	 * objects with the same per-record mapper that commit replies use.
	 */
	public static void getMyTestList(int page, int pageSize,
			final Handler handler) {
		MyTestListCallBack cb = null;
		try {
			JSONObject jso = new JSONObject();
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			cb = new MyTestListCallBack(handler);
			HttpHandler.postAsync(Urls.TEST_MY_LIST, wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********getMyTestList*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********getMyTestList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	/**
	 * Produces one MyTest per element of ret; a non-zero errorcode gives an empty list.
	 */
	private static List<MyTest> parseMyTestList(String responeStr)
			throws IOException, JSONException {
		List<MyTest> myTestList = new ArrayList<MyTest>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			JSONArray jsa_ret = jso_root.getJSONArray("ret");

			for (int i = 0; i < jsa_ret.length(); i++) {
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				myTestList.add(parseMyTest(jso_i));
			}

		}
		return myTestList;
	}

	/**
	 * Handles the commit reply. A zero errorcode attaches a MyTest via setObj, and any other code
	 * passes the bare Result to onFinish. Any exception during parsing, such as a missing required
	 * field, is reported through onFailed with PARSE_MESSAGE.
	 */
	static class MyTestCallBack extends HttpCallBack {

		public MyTestCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {

			try {
				Result rs = parseResult(responseStr);
				if (rs.getErrorcode() == 0) {
					rs.setObj(parseMyTest(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******MyTestCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}

	/**
	 * Same envelope handling as MyTestCallBack, but the parsed list is attached with setList.
	 */
	static class MyTestListCallBack extends HttpCallBack {

		public MyTestListCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {

			try {
				Result rs = parseResult(responseStr);
				if (rs.getErrorcode() == 0) {
					rs.setList(parseMyTestList(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******MyTestListCallBack-onParse*********",
						e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}

	/**
	 * Attaches the catalog list with setList when errorcode is 0; otherwise it forwards the bare
	 * Result.
	 */
	static class TestCatlogCallBack extends HttpCallBack {

		public TestCatlogCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {

			try {
				Result rs = parseResult(responseStr);
				if (rs.getErrorcode() == 0) {
					rs.setList(parseTestCatlogist(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******TestCatlogCallBack-onParse*********",
						e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}

	/**
	 * Attaches the parsed Test with setObj. The reply text is parsed twice, once by parseResult
	 * and again inside parseTest.
	 */
	static class TestCallBack extends HttpCallBack {

		public TestCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {

			try {
				Result rs = parseResult(responseStr);
				if (rs.getErrorcode() == 0) {
					rs.setObj(parseTest(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******TestCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}

		}
	}
}
