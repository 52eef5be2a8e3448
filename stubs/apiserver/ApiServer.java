/*
 * STAND-IN for the app's API server, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver that answers what the app's api/ classes send: a POST form with "data"
 * (JSON) and, for signed-in calls, "token" = MD5(URL-encoded data + session code). It keeps its
 * state in memory, seeded from stubs/apiserver/seed.json, and replies {errorcode, msg, ret}. It hands
 * out image addresses whole and answers each seed image with one plain placeholder picture.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=apiserver.ApiServer -Dexec.args=8080
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	/** profile fields that make up completePercentage */
	static final String[] PROFILE = { "birthday", "sex", "headImg", "identityCard", "height", "weight", "blood",
			"marital", "education", "job" };

	private final HttpServer server;
	private final String base;
	private JSONObject seed;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> myTests = new ArrayList<JSONObject>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final List<JSONObject> asks = new ArrayList<JSONObject>();
	private final List<JSONObject> money = new ArrayList<JSONObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Integer> hits = new HashMap<String, Integer>();
	private int newestVersion;

	public static void main(String[] args) throws Exception {
		ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API stand-in at " + s.base());
	}

	public ApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		reset();
		server.createContext("/", this::handle);
		server.start();
	}

	public String base() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	/** Back to the seed data: no users, orders, tests or records. */
	public synchronized void reset() {
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/apiserver/seed.json")), "UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		users.clear();
		myTests.clear();
		orders.clear();
		comments.clear();
		asks.clear();
		money.clear();
		files.clear();
		hits.clear();
		newestVersion = seed.optInt("versionNum");
		byte[] apk = new byte[6000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		files.put("/download/app.apk", apk);
		try {
			byte[] picture = picture();
			for (JSONObject s : each(seed.getJSONArray("surveys"))) {
				files.put(s.getString("coverImage"), picture);
			}
			for (JSONObject d : each(seed.getJSONArray("doctors"))) {
				files.put(d.getString("imgUrl"), picture);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** One small plain placeholder picture, a solid square, served for each image the seed names. */
	static byte[] picture() throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 32 * 32; i++) {
			image.setRGB(i % 32, i / 32, 0x5b8fc7);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Makes a newer build of the app available for download. */
	public synchronized void publishVersion(int versionNum) {
		newestVersion = versionNum;
	}

	/** Gives a user's account beans, as a recharge outside the app would; tests only. */
	public synchronized void recharge(String mobile, double amount) throws JSONException {
		JSONObject user = byMobile(mobile);
		JSONObject ext = user.getJSONObject("userExtend");
		double before = ext.getDouble("virtualAccount");
		ext.put("virtualAccount", before + amount);
		money.add(record("recharge", user, null, before, amount, "预约豆充值"));
	}

	/** Adds n copies of the seed row whose key is value, keyed value-1 to value-n; tests only. */
	public synchronized void copy(String list, String key, String value, int n) throws JSONException {
		JSONObject row = find(seed.getJSONArray(list), key, value);
		for (int i = 1; i <= n; i++) {
			seed.getJSONArray(list).put(new JSONObject(row.toString()).put(key, value + "-" + i));
		}
	}

	public synchronized JSONObject byMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (u.optString("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** How many requests an endpoint such as "user/login" has had since the last reset. */
	public synchronized int hits(String endpoint) {
		return hits.containsKey(endpoint) ? hits.get(endpoint) : 0;
	}

	public synchronized List<JSONObject> orders() {
		return new ArrayList<JSONObject>(orders);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int code = 200;
		String type = "application/json; charset=UTF-8";
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				synchronized (this) {
					out = files.get(path);
				}
				type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
				if (out == null) {
					code = 404;
					out = new byte[0];
				}
			} else {
				byte[] body = readAll(ex.getRequestBody());
				String contentType = ex.getRequestHeaders().getFirst("Content-Type");
				boolean multipart = contentType != null && contentType.startsWith("multipart/form-data");
				Map<String, String> form = multipart ? new HashMap<String, String>()
						: parseForm(new String(body, "UTF-8"));
				byte[] upload = multipart
						? parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form)
						: null;
				JSONObject reply;
				synchronized (this) {
					reply = answer(path.replaceFirst("^/API/", ""), form, upload);
				}
				out = reply.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private JSONObject answer(String endpoint, Map<String, String> form, byte[] upload) throws Exception {
		hits.put(endpoint, hits(endpoint) + 1);
		JSONObject data = new JSONObject(form.containsKey("data") ? form.get("data") : "{}");
		if (endpoint.equals("user/regist")) {
			return regist(data);
		} else if (endpoint.equals("user/login")) {
			return login(data);
		} else if (endpoint.equals("version/checkVersion")) {
			JSONObject ret = new JSONObject().put("versionNum", newestVersion);
			if (Integer.parseInt(data.getString("versionNum")) < newestVersion) {
				ret.put("downloadUrl", base + "/download/app.apk");
			}
			return ok(ret);
		}
		JSONObject user = users.get(data.optString("userId"));
		if (user == null || !md5(URLEncoder.encode(form.get("data"), "UTF-8") + user.getString("sessionCode"))
				.equals(form.get("token"))) {
			return fail(2, "登录已失效, 请重新登录");
		}
		String userId = user.getString("id");
		if (endpoint.equals("user/update")) {
			JSONObject ext = user.getJSONObject("userExtend");
			for (String key : PROFILE) {
				String value = data.optString(key);
				if (value.length() > 0 && !(key.equals("sex") && value.equals("0"))) {
					ext.put(key, key.equals("sex") ? Integer.parseInt(value) : value);
				}
			}
			if (data.optString("username").length() > 0) {
				user.put("username", data.getString("username"));
			}
			int filled = 0;
			for (String key : PROFILE) {
				String value = ext.optString(key);
				filled += value.length() > 0 && !value.equals("0") ? 1 : 0;
			}
			ext.put("completePercentage", filled * 100 / PROFILE.length);
			user.put("updateTime", now());
			return ok("修改成功", new JSONObject().put("user", publicUser(user)));
		} else if (endpoint.equals("user/changePwd")) {
			if (!user.getString("password").equals(data.optString("oldPassword"))) {
				return fail(1, "旧密码错误");
			}
			user.put("password", data.getString("password"));
			return ok("密码修改成功", new JSONObject());
		} else if (endpoint.equals("image/upload")) {
			if (upload == null || upload.length == 0) {
				return fail(1, "没有图片");
			}
			String path = "/images/" + UUID.randomUUID() + ".png";
			files.put(path, upload);
			return ok("上传成功", new JSONObject().put("imageUrl", base + path));
		} else if (endpoint.equals("survey/list")) {
			JSONArray list = new JSONArray();
			for (JSONObject s : each(seed.getJSONArray("surveys"))) {
				JSONObject row = pick(s, "uuid", "name", "content", "coverImage", "addTime", "updateTime");
				row.put("coverImage", url(s.getString("coverImage")));
				row.put("hasLog", testOf(userId, s.getString("uuid")) != null ? 1 : 0);
				list.put(row);
			}
			return ok(page(list, data));
		} else if (endpoint.equals("survey/get")) {
			JSONObject s = find(seed.getJSONArray("surveys"), "uuid", data.getString("surveyId"));
			if (s == null) {
				return fail(1, "测评不存在");
			}
			return ok(new JSONObject().put("questionList", s.getJSONArray("questionList")));
		} else if (endpoint.equals("survey/post")) {
			return surveyPost(user, data);
		} else if (endpoint.equals("survey/my")) {
			return ok(page(newestFirst(myTests, "userId", userId), data));
		} else if (endpoint.equals("category/list")) {
			return ok(page(seed.getJSONArray("categories"), data));
		} else if (endpoint.equals("news/list")) {
			return ok(page(filter(seed.getJSONArray("news"), "category", data.getString("category")), data));
		} else if (endpoint.equals("news/get")) {
			JSONObject n = find(seed.getJSONArray("news"), "id", data.getString("id"));
			if (n == null) {
				return fail(1, "文章不存在");
			}
			n.put("pageView", n.getInt("pageView") + 1);
			return ok(n);
		} else if (endpoint.equals("psychiatrist/list")) {
			JSONArray list = seed.getJSONArray("doctors");
			for (String flag : new String[] { "isOrder", "isAsk", "isTel" }) {
				if (data.has(flag)) {
					list = filter(list, flag, data.getString(flag));
				}
			}
			JSONArray rows = new JSONArray();
			for (JSONObject d : each(list)) {
				rows.put(doctor(d));
			}
			return ok(page(rows, data));
		} else if (endpoint.equals("psychiatrist/item")) {
			JSONObject d = find(seed.getJSONArray("doctors"), "id", data.getString("id"));
			if (d == null) {
				return fail(1, "医生不存在");
			}
			JSONArray plans = new JSONArray();
			for (JSONObject p : each(d.getJSONArray("plans"))) {
				JSONObject plan = pick(p, "uuid", "dayOfWeek", "timeOfDay", "number");
				plan.put("psychiatristId", d.getString("id")).put("isDel", 0).put("addTime", 0);
				plan.put("status", p.getInt("number") > 0 ? 1 : 2);
				plans.put(plan);
			}
			return ok(new JSONObject().put("psychiatristEntity", doctor(d)).put("orderPlanList", plans));
		} else if (endpoint.equals("psychiatrist/order")) {
			return order(user, data);
		} else if (endpoint.equals("psychiatrist/isPay")) {
			JSONObject o = orderOf(userId, data.getString("uuid"));
			if (o == null) {
				return fail(1, "订单不存在");
			}
			if (o.getInt("payStatus") == 1) {
				return fail(1, "订单已支付");
			}
			JSONObject ext = user.getJSONObject("userExtend");
			double balance = ext.getDouble("virtualAccount");
			double price = o.getDouble("price");
			if (balance < price) {
				return fail(3, "开心豆余额不足");
			}
			ext.put("virtualAccount", balance - price);
			o.put("payStatus", 1);
			money.add(record("consume", user, o, balance, price, "支付咨询费"));
			return ok("支付成功", new JSONObject());
		} else if (endpoint.equals("money/rechargeList") || endpoint.equals("money/consumeList")) {
			String kind = endpoint.equals("money/rechargeList") ? "recharge" : "consume";
			return ok(page(filter(newestFirst(money, "userId", userId), "kind", kind), data));
		} else if (endpoint.equals("psychiatrist/orderList")) {
			return ok(page(newestFirst(orders, "userId", userId), data));
		} else if (endpoint.equals("psychiatrist/orderItem")) {
			JSONObject o = orderOf(userId, data.getString("uuid"));
			return o == null ? fail(1, "订单不存在") : ok(o);
		} else if (endpoint.equals("psychiatrist/del")) {
			JSONObject o = orderOf(userId, data.getString("uuid"));
			if (o == null) {
				return fail(1, "订单不存在");
			}
			orders.remove(o);
			JSONObject d = find(seed.getJSONArray("doctors"), "id", o.getString("psychiatristId"));
			JSONObject plan = find(d.getJSONArray("plans"), "uuid", o.getString("orderPlanId"));
			plan.put("number", plan.getInt("number") + 1);
			return ok("取消成功", new JSONObject());
		} else if (endpoint.equals("psychiatrist/isOrder")) {
			JSONObject o = orderOf(userId, data.getString("uuid"));
			int status = Integer.parseInt(data.getString("status"));
			if (o == null || status < 1 || status > 3) {
				return fail(1, "订单不存在");
			}
			o.put("status", status);
			return ok(new JSONObject());
		} else if (endpoint.equals("judge/judge")) {
			JSONObject o = orderOf(userId, data.getString("orderLogId"));
			if (o == null) {
				return fail(1, "订单不存在");
			}
			JSONObject c = new JSONObject().put("id", UUID.randomUUID().toString())
					.put("psychiatristId", o.getString("psychiatristId")).put("courseId", o.getString("uuid"))
					.put("userId", userId).put("userName", user.getString("username"))
					.put("userPic", user.getJSONObject("userExtend").getString("headImg"))
					.put("content", data.getString("content")).put("ti", Integer.parseInt(data.getString("ti")))
					.put("bi", Integer.parseInt(data.getString("bi"))).put("addTime", now())
					.put("updateTime", now()).put("name", o.getString("name"));
			comments.add(c);
			return ok("评价成功", new JSONObject());
		} else if (endpoint.equals("judge/judgeList")) {
			return ok(page(newestFirst(comments, "psychiatristId", data.getString("psychiatristId")), data));
		} else if (endpoint.equals("psychiatrist/ask")) {
			JSONObject d = find(seed.getJSONArray("doctors"), "id", data.optString("psychiatristId"));
			if (d == null || data.optString("askContent").trim().length() == 0) {
				return fail(1, "提问失败");
			}
			JSONObject a = new JSONObject().put("uuid", UUID.randomUUID().toString()).put("userId", userId)
					.put("psychiatristId", d.getString("id")).put("askContent", data.getString("askContent"))
					.put("askTime", now()).put("isAnswer", 0).put("answerContent", "").put("answerTime", 0)
					.put("name", d.getString("name")).put("imgUrl", url(d.getString("imgUrl")));
			asks.add(a);
			return ok("提交成功", a);
		} else if (endpoint.equals("psychiatrist/askList")) {
			JSONArray list = data.has("psychiatristId")
					? newestFirst(asks, "psychiatristId", data.getString("psychiatristId"))
					: newestFirst(asks, "userId", userId);
			return ok(page(list, data));
		} else if (endpoint.equals("call/hotline")) {
			return ok(new JSONObject().put("hotline", seed.getString("hotline")));
		}
		return fail(404, "未知接口 " + endpoint);
	}

	private JSONObject regist(JSONObject data) throws JSONException {
		String mobile = data.optString("mobile");
		if (mobile.length() != 11 || data.optString("password").length() == 0) {
			return fail(1, "手机号或密码不正确");
		}
		if (byMobile(mobile) != null) {
			return fail(1, "该手机号已注册");
		}
		String id = UUID.randomUUID().toString();
		JSONObject ext = new JSONObject().put("birthday", "").put("identityCard", "").put("sex", 0)
				.put("headImg", "").put("height", "").put("weight", "").put("completePercentage", 0)
				.put("blood", "0").put("education", "0").put("marital", "0").put("job", "0")
				.put("virtualAccount", 0);
		JSONObject user = new JSONObject().put("id", id).put("mobile", mobile)
				.put("password", data.getString("password")).put("username", data.optString("username"))
				.put("status", 1).put("userType", 1).put("addTime", String.valueOf(now()))
				.put("updateTime", String.valueOf(now())).put("email", "").put("sessionCode", "")
				.put("userExtend", ext);
		users.put(id, user);
		return ok("注册成功", new JSONObject());
	}

	private JSONObject login(JSONObject data) throws JSONException {
		JSONObject user = byMobile(data.optString("mobile"));
		if (user == null || !user.getString("password").equals(data.optString("password"))) {
			return fail(1, "用户名或密码错误");
		}
		user.put("sessionCode", UUID.randomUUID().toString().replace("-", ""));
		return ok("登录成功", new JSONObject().put("user", publicUser(user)).put("sessionCode",
				user.getString("sessionCode")));
	}

	private JSONObject surveyPost(JSONObject user, JSONObject data) throws JSONException {
		JSONObject s = find(seed.getJSONArray("surveys"), "uuid", data.optString("surveyId"));
		if (s == null) {
			return fail(1, "测评不存在");
		}
		Map<String, String> answers = new HashMap<String, String>();
		for (JSONObject a : each(data.getJSONArray("answerList"))) {
			answers.put(a.getString("questionId"), a.optString("answer"));
		}
		int score = 0;
		for (JSONObject q : each(s.getJSONArray("questionList"))) {
			String answer = answers.get(q.getString("uuid"));
			if (answer == null || answer.replace("&", "").length() == 0) {
				return fail(1, "答题未完成");
			}
			for (String letter : answer.split("&")) {
				if (letter.length() > 0) {
					score += letter.charAt(0) - 'A' + 1;
				}
			}
		}
		String memo = "";
		for (JSONObject r : each(s.getJSONArray("results"))) {
			if (score <= r.getInt("upTo")) {
				memo = r.getString("memo");
				break;
			}
		}
		String category = s.getString("category");
		JSONArray psychiatrists = new JSONArray();
		for (JSONObject d : each(filter(seed.getJSONArray("doctors"), "category", category))) {
			psychiatrists.put(pick(doctor(d), "id", "imgUrl", "tel", "name", "summary", "sex"));
		}
		JSONObject test = new JSONObject().put("uuid", UUID.randomUUID().toString())
				.put("userId", user.getString("id")).put("surveyId", s.getString("uuid"))
				.put("surveyName", s.getString("name")).put("addTime", String.valueOf(now()))
				.put("updateTime", String.valueOf(now())).put("score", score)
				.put("resultMemoArr", new JSONArray().put(memo))
				.put("resultNewsArr", filter(seed.getJSONArray("news"), "category", category))
				.put("resultPsychiatristArr", psychiatrists);
		myTests.add(test);
		return ok("提交成功", test);
	}

	private JSONObject order(JSONObject user, JSONObject data) throws JSONException {
		JSONObject d = find(seed.getJSONArray("doctors"), "id", data.optString("psychiatristId"));
		JSONObject plan = d == null ? null : find(d.getJSONArray("plans"), "uuid", data.optString("orderPlanId"));
		if (plan == null || d.getInt("isOrder") != 1 || plan.getInt("number") <= 0) {
			return fail(1, "该时段不可预约");
		}
		plan.put("number", plan.getInt("number") - 1);
		Calendar day = Calendar.getInstance();
		do {
			day.add(Calendar.DAY_OF_MONTH, 1);
		} while ((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1 != plan.getInt("dayOfWeek"));
		int needPay = d.getInt("needPay");
		JSONObject o = new JSONObject().put("uuid", UUID.randomUUID().toString())
				.put("userId", user.getString("id")).put("psychiatristId", d.getString("id"))
				.put("orderPlanId", plan.getString("uuid")).put("dayOfWeek", plan.getInt("dayOfWeek"))
				.put("timeOfDay", plan.getInt("timeOfDay"))
				.put("orderTime", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(day.getTime())))
				.put("addTime", now()).put("status", 0).put("del", 0).put("payStatus", needPay == 1 ? 0 : 1)
				.put("price", d.getDouble("price")).put("needPay", needPay).put("name", d.getString("name"))
				.put("imgUrl", url(d.getString("imgUrl"))).put("address", d.getString("address"))
				.put("phone", d.getString("phone")).put("isAsk", d.getInt("isAsk")).put("isTel", d.getInt("isTel"));
		orders.add(o);
		return ok("预约成功", o);
	}

	private JSONObject record(String kind, JSONObject user, JSONObject order, double before, double amount,
			String memo) throws JSONException {
		return new JSONObject().put("id", money.size() + 1).put("kind", kind).put("userId", user.getString("id"))
				.put("name", user.getString("username")).put("mobile", user.getString("mobile"))
				.put("psychiatristId", order == null ? "" : order.getString("psychiatristId"))
				.put("psychiatristName", order == null ? "" : order.getString("name")).put("memo", memo)
				.put("addTime", now()).put("updateTime", now()).put("initialMoney", before)
				.put("finalMoney", amount).put("virtualMoney", amount).put("status", 1);
	}

	private JSONObject publicUser(JSONObject user) throws JSONException {
		JSONObject u = new JSONObject(user.toString());
		u.remove("password");
		u.remove("sessionCode");
		return u;
	}

	private JSONObject doctor(JSONObject d) throws JSONException {
		JSONObject copy = new JSONObject(d.toString());
		copy.remove("plans");
		copy.put("imgUrl", url(d.getString("imgUrl")));
		return copy;
	}

	private JSONObject testOf(String userId, String surveyId) throws JSONException {
		for (JSONObject t : myTests) {
			if (t.getString("userId").equals(userId) && t.getString("surveyId").equals(surveyId)) {
				return t;
			}
		}
		return null;
	}

	private JSONObject orderOf(String userId, String uuid) throws JSONException {
		for (JSONObject o : orders) {
			if (o.getString("userId").equals(userId) && o.getString("uuid").equals(uuid)) {
				return o;
			}
		}
		return null;
	}

	private String url(String path) {
		return path.startsWith("/") ? base + path : path;
	}

	static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (JSONObject o : each(list)) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	static JSONArray filter(JSONArray list, String key, String value) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : each(list)) {
			if (o.optString(key).equals(value)) {
				out.put(o);
			}
		}
		return out;
	}

	static JSONArray newestFirst(List<JSONObject> rows, String key, String value) {
		JSONArray out = new JSONArray();
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (rows.get(i).optString(key).equals(value)) {
				out.put(rows.get(i));
			}
		}
		return out;
	}

	static List<JSONObject> each(JSONArray list) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			out.add(list.getJSONObject(i));
		}
		return out;
	}

	static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, from.get(key));
		}
		return out;
	}

	/** page and pageSize as the app sends them, page counting from 1 */
	static JSONArray page(JSONArray list, JSONObject data) throws JSONException {
		int size = Integer.parseInt(data.optString("pageSize", "20"));
		int from = (Integer.parseInt(data.optString("page", "1")) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, list.length()); i++) {
			out.put(list.get(i));
		}
		return out;
	}

	static JSONObject ok(Object ret) throws JSONException {
		return ok("成功", ret);
	}

	static JSONObject ok(String msg, Object ret) throws JSONException {
		return new JSONObject().put("errorcode", 0).put("msg", msg).put("ret", ret);
	}

	static JSONObject fail(int code, String msg) throws JSONException {
		return new JSONObject().put("errorcode", code).put("msg", msg);
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** Puts the text parts into form and returns the bytes of the file part. */
	static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> form) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		byte[] file = null;
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				file = content.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), "UTF-8"));
			}
		}
		return file;
	}
}
