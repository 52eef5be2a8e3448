/*
 * Holds the table of endpoint addresses. Every endpoint constant is the API base followed by a
 * fixed path, so all requests go to one server. The base comes from the api.host system property
 * and falls back to the HTTPS scheme joined to HOST.
 */
package com.calvaria.mentalhealthclub.api;

public class Urls {
	public static final String HOST = "api-server.example";
	/** The system property api.host points the app at another server, e.g. http://127.0.0.1:8080 */
	private static final String URL_API_HOST = System.getProperty("api.host", "https://" + HOST);
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	public static final String TEST_COMMIT = URL_API_HOST + "/API/survey/post";
	public static final String TEST_MY_LIST = URL_API_HOST + "/API/survey/my";
	public static final String TEST_GET = URL_API_HOST + "/API/survey/get";
	public static final String TEST_CATLOG_LIST = URL_API_HOST
			+ "/API/survey/list";
	public static final String IMAGE_UPLOAD = URL_API_HOST
			+ "/API/image/upload";
	public static final String USER_UPDATE = URL_API_HOST + "/API/user/update";
	public static final String USER_CHANGEPWD = URL_API_HOST
			+ "/API/user/changePwd";
	public static final String USER_LOGIN = URL_API_HOST + "/API/user/login";
	public static final String USER_REG = URL_API_HOST + "/API/user/regist";
	public static final String ARTICLE_LIST = URL_API_HOST + "/API/news/list";
	public static final String ARTICLE_GET = URL_API_HOST + "/API/news/get";
	public static final String CHECK_VERSION = URL_API_HOST
			+ "/API/version/checkVersion"; // 版本检查
	public static final String GET_HOTLINE = URL_API_HOST + "/API/call/hotline"; // 热线电话
	public static final String CALL_LOG = URL_API_HOST + "/API/call/callLog"; // 电话记录
	public static final String MENTAL_PAY = URL_API_HOST + "/API/psychiatrist/isPay";//支付
	public static final String MENTAL_ASK_LIST = URL_API_HOST
			+ "/API/psychiatrist/askList";//医生问卷列表
	public static final String MENTAL_COMMENT_LIST = URL_API_HOST
			+ "/API/judge/judgeList";//医生评价列表
	public static final String MENTAL_MY_OEDER_ITEM = URL_API_HOST
			+ "/API/psychiatrist/orderItem";//医生咨询详情
	public static final String MENTAL_MY_OEDER = URL_API_HOST
			+ "/API/psychiatrist/orderList";//医生服务列表-我的订单
	public static final String MENTAL_DELETE_OEDER = URL_API_HOST
			+ "/API/psychiatrist/del";//医生服务列表-删除订单
	public static final String MENTAL_DOCTORS_LIST = URL_API_HOST
			+ "/API/psychiatrist/list";//医生服务列表
	public static final String MENTAL_CONSUME = URL_API_HOST
			+ "/API/money/consumeList";//消费记录
	public static final String MENTAL_DOCTORS_ORDER = URL_API_HOST
			+ "/API/psychiatrist/order";//医生服务-订单提交
	public static final String MENTAL_ISORDER = URL_API_HOST
			+ "/API/psychiatrist/isOrder";//判断是否已经预约
	public static final String MENTAL_DOCTORS_DETAIL = URL_API_HOST
			+ "/API/psychiatrist/item";//医生服务-订单提详情
	public static final String MENTAL_ASK_MY = URL_API_HOST
			+ "/API/psychiatrist/ask";//医生问卷服务
	public static final String MENTAL_COMMENT = URL_API_HOST
			+ "/API/judge/judge";//医生评价服务
	public static final String MENTAL_RECHARGE = URL_API_HOST
			+ "/API/money/rechargeList";//充值记录服务
	public static final String HOTSPOT_LIST = URL_API_HOST
			+ "/API/category/list";//热点分类
}
