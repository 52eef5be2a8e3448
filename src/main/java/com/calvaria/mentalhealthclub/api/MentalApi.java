/*
 * Wraps each remote call of the mental-health service as a pair: a static request method that
 * builds a JSONObject of string-valued fields, passes it through wrapUserParam (wrapParam for the
 * version check) and posts it with HttpHandler.postAsync to a Urls endpoint, plus a nested
 * HttpCallBack subclass whose onParse turns the reply text into a Result. Every onParse first
 * reads the shared envelope with parseResult. Only when errorcode is 0 does it attach a parsed
 * list or object through setList or setObj, then it hands the Result on with onFinish. Parse
 * exceptions end in onFailed with PARSE_MESSAGE.
 */
package com.calvaria.mentalhealthclub.api;

import android.os.Handler;
import android.util.Log;

import com.calvaria.mentalhealthclub.bean.AskItem;
import com.calvaria.mentalhealthclub.bean.JudgeComment;
import com.calvaria.mentalhealthclub.bean.MentalDoctor;
import com.calvaria.mentalhealthclub.bean.MyOrder;
import com.calvaria.mentalhealthclub.bean.OrderPlan;
import com.calvaria.mentalhealthclub.bean.OrderResult;
import com.calvaria.mentalhealthclub.bean.Recharge;
import com.calvaria.mentalhealthclub.bean.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MentalApi extends BaseApi{
	
        
        //获得心里医生列表
	public static void getMentalDoctorList(Integer isOrder,Integer isAsk,Integer isTel,int page,int pageSize,Handler handler){
		MenatlDoctorsCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// Numbers travel as strings: page 2 and pageSize 20 are sent as "2" and "20".
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			// The three Integer filters are optional, and a null filter leaves its key out. For
			// example, isOrder=1 with isAsk and isTel null sends only page, pageSize and isOrder
			// "1".
			if(isOrder!=null)
				jso.put("isOrder", String.valueOf(isOrder));
			if(isAsk!=null)
				jso.put("isAsk", String.valueOf(isAsk));
			if(isTel!=null)
				jso.put("isTel", String.valueOf(isTel));
			// Each request gets a fresh callback bound to the caller's handler. The reply reaches
			// that callback later rather than coming back as a return value.
			cb = new MenatlDoctorsCallBack(handler);
			// The post is asynchronous, so this method returns before any reply has been parsed.
			HttpHandler.postAsync(Urls.MENTAL_DOCTORS_LIST, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********getMentalDoctorList*******", e.toString());
			// Both catch branches log the exception and report only its text through onFailed.
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********getMentalDoctorList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Turns the doctor-list reply into a Result carrying a List<MentalDoctor>. When errorcode is
	 * non-zero, the Result is still delivered through onFinish, just without a list.
	 */
	static class MenatlDoctorsCallBack extends HttpCallBack{
		public MenatlDoctorsCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				// parseResult reads only the common envelope, and the list parser below parses the
				// same string again from scratch.
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setList(parseMenatalDoctors(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********MenatlDoctorsCallBack-onParse*********", e.toString());
				// Any exception from either parse, including malformed JSON, replaces the onFinish
				// delivery with onFailed and PARSE_MESSAGE.
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	/**
	 * Builds one MentalDoctor per element of the top-level ret array, keeping array order. An
	 * empty array yields an empty list. getJSONArray throws when ret is missing or not an array,
	 * and onParse reports that as a parse failure.
	 */
	private static List<MentalDoctor> parseMenatalDoctors(String responeStr) throws IOException, JSONException{
		List<MentalDoctor> doctors = new ArrayList<MentalDoctor>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		// The errorcode is checked again here, so a non-zero code returns an empty list instead of
		// throwing.
		if(errorcode==0){			
			JSONArray jsa_ret = jso_root.getJSONArray("ret");			
			for(int i=0;i<jsa_ret.length();i++){
				// optJSONObject yields null for an element that is not an object, and that null
				// goes to the MentalDoctor constructor unchanged.
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				MentalDoctor doctor = new MentalDoctor(jso_i);
				doctors.add(doctor);
			}
		}
		return doctors;
	}
	
        //获得心里医生详情
	public static void getMentalDoctorDetail(String doctorId,Handler handler){
		MenatlDoctorDetailCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// The doctor id is sent under the key id, while the other calls use psychiatristId for
			// a doctor.
			jso.put("id",doctorId);
			cb = new MenatlDoctorDetailCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_DOCTORS_DETAIL, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********getMentalDoctorDetail*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********getMentalDoctorDetail*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * The detail reply holds an object under ret with two parts. psychiatristEntity becomes the
	 * Result object and orderPlanList becomes the Result list.
	 */
	static class MenatlDoctorDetailCallBack extends HttpCallBack{
		public MenatlDoctorDetailCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					// Each parser reads responseStr independently. If either parser throws,
					// onFailed is called and no Result is delivered.
					rs.setList(parseMenatalDoctorDetailOrderPlans(responseStr));
					rs.setObj(parseMenatalDoctorDetail(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********MenatlDoctorDetailCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	//解析预约收费说明
	private static List<OrderPlan> parseMenatalDoctorDetailOrderPlans(String responeStr) throws IOException, JSONException{
		List<OrderPlan> plans = new ArrayList<OrderPlan>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if(errorcode==0){			
			// In this reply ret is an object, not an array. optJSONArray returns null for a
			// missing orderPlanList, and the null check in the loop condition turns that into an
			// empty list. If the ret object itself is missing, this line throws.
			JSONArray jsa_ret = jso_root.optJSONObject("ret").optJSONArray("orderPlanList");			
			for(int i=0;jsa_ret!=null&&i<jsa_ret.length();i++){
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				OrderPlan plan = new OrderPlan(jso_i);
				plans.add(plan);
			}
		}
		return plans;
	}
	//解析心里医生详情
	private static MentalDoctor parseMenatalDoctorDetail(String responeStr) throws IOException, JSONException{
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		// Stays null when errorcode is non-zero.
		MentalDoctor doctor = null;
		if(errorcode==0){			
			JSONObject jso_ret = jso_root.optJSONObject("ret");			
			
			// optJSONObject returns null for a missing psychiatristEntity, and that null goes to
			// the MentalDoctor constructor unchanged.
			JSONObject jso_i = jso_ret.optJSONObject("psychiatristEntity");
			doctor = new MentalDoctor(jso_i);
		}
		return doctor;
	}
	
        //预约医生产生订单
	public static void postOrderDoctor(String doctorId,String orderPlanId,Handler handler){
		MenatlDoctorOrderCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// Booking sends the doctor as psychiatristId together with the chosen orderPlanId.
			jso.put("psychiatristId", doctorId);
			jso.put("orderPlanId", orderPlanId);
			cb = new MenatlDoctorOrderCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_DOCTORS_ORDER, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********postOrderDoctor*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********postOrderDoctor*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * The whole ret object of the booking reply becomes an OrderResult, stored as the Result
	 * object.
	 */
	static class MenatlDoctorOrderCallBack extends HttpCallBack{
		public MenatlDoctorOrderCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setObj(parseOrderResult(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********MenatlDoctorOrderCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	//解析预约结果
	private static OrderResult parseOrderResult(String responeStr) throws IOException, JSONException{
		// Shared by the booking and order-detail callbacks: the whole ret object becomes one
		// OrderResult, or the result stays null when errorcode is non-zero.
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		OrderResult orderResult = null;
		if(errorcode==0){			
			JSONObject jso_ret = jso_root.optJSONObject("ret");			
			
			orderResult = new OrderResult(jso_ret);
		}
		return orderResult;
	}
	
	//在线提问
	public static void getOnlineAskList(String psychiatristId,int page,int pageSize,Handler handler){
		OnlineAskCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// Without a psychiatristId only the paging fields are sent. With one, the list is
			// requested for that doctor.
			if(psychiatristId!=null){
				jso.put("psychiatristId", psychiatristId);
			}
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			
			cb = new OnlineAskCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_ASK_LIST, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********getOnlineAskList*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********getOnlineAskList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Delivers the question list as a List<AskItem>.
	 */
	static class OnlineAskCallBack extends HttpCallBack{
		public OnlineAskCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setList(parseOnlineAsks(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********OnlineAskCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	private static List<AskItem> parseOnlineAsks(String responeStr) throws IOException, JSONException{
		List<AskItem> askItems = new ArrayList<AskItem>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if(errorcode==0){			
			// optJSONArray returns null when ret is missing or not an array. length() then throws,
			// and onParse turns that into onFailed.
			JSONArray jsa_ret = jso_root.optJSONArray("ret");			
			for(int i=0;i<jsa_ret.length();i++){
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				AskItem askItem = new AskItem(jso_i);
				askItems.add(askItem);
			}
		}
		return askItems;
	}
	
	//提交在线问题
	public static void submitOnlineAsk(String psychiatristId,String content,Handler handler){
		MyAskCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// JSONObject.put with a null value removes the key, so a null id or content is simply
			// absent from the request.
			jso.put("psychiatristId", psychiatristId);
			jso.put("askContent", content);
			
			cb = new MyAskCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_ASK_MY, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********submitOnlineAsk*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********submitOnlineAsk*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * The reply to a submitted question is parsed into a single AskItem taken from ret.
	 */
	static class MyAskCallBack extends HttpCallBack{
		public MyAskCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setObj(parseAskItem(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********MyAskCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	//解析问题结果
	private static AskItem parseAskItem(String responeStr) throws IOException, JSONException{
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		// Stays null when errorcode is non-zero, so the delivered Result then has no object.
		AskItem askItem = null;
		if(errorcode==0){			
			JSONObject jso_ret = jso_root.optJSONObject("ret");			
			
			askItem = new AskItem(jso_ret);
		}
		return askItem;
	}
	
        //删除订单
	public static void deleteOrderLog(String orderId,Handler handler){
		DelCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// The order id is sent under the key uuid, the same key the order-detail, status and
			// payment calls use.
			jso.put("uuid",orderId);
			cb = new DelCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_DELETE_OEDER, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********deleteOrderLog*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********deleteOrderLog*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Deletion has no structured payload. On errorcode 0 the raw response string itself becomes
	 * the Result object.
	 */
	static class DelCallBack extends HttpCallBack{
		public DelCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setObj(responseStr);
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********DelCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	
        //获得我的订单
	public static void getMyOrderList(int page,int pageSize,Handler handler){
		MyOrderCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// Paging values are sent as text, so page 1 and pageSize 10 become "1" and "10".
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			cb = new MyOrderCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_MY_OEDER, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********getMyOrderList*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********getMyOrderList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Delivers the user's orders as a List<MyOrder> parsed from the ret array.
	 */
	static class MyOrderCallBack extends HttpCallBack{
		public MyOrderCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setList(parseMyOrders(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********MyOrderCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	private static List<MyOrder> parseMyOrders(String responeStr) throws IOException, JSONException{
		List<MyOrder> orders = new ArrayList<MyOrder>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if(errorcode==0){			
			// getJSONArray throws for a missing ret. A reply with errorcode 0 but no array
			// therefore fails the parse instead of yielding an empty list.
			JSONArray jsa_ret = jso_root.getJSONArray("ret");			
			for(int i=0;i<jsa_ret.length();i++){
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				MyOrder order = new MyOrder(jso_i);
				orders.add(order);
			}
		}
		return orders;
	}
	
        //获得我的订单详情
	public static void getMyOrderItemDetail(String uuid,Handler handler){
		MyOrderDetailCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			jso.put("uuid", uuid);
			cb = new MyOrderDetailCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_MY_OEDER_ITEM, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********getMyOrderItemDetail*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********getMyOrderItemDetail*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Reuses parseOrderResult, so an order's detail arrives as an OrderResult rather than a
	 * MyOrder.
	 */
	static class MyOrderDetailCallBack extends HttpCallBack{
		public MyOrderDetailCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setObj(parseOrderResult(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********MyOrderDetailCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	
        //评论
	public static void postComment(String orderLogId,int ti,int bi,String content,Handler handler){
		CommentCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			jso.put("orderLogId", orderLogId);
			// ti and bi become strings by concatenation with an empty string, which gives the same
			// text as String.valueOf: ti=4 and bi=5 are sent as "4" and "5".
			jso.put("ti", ti+"");
			jso.put("bi", bi+"");
			jso.put("content", content);
			
			cb = new CommentCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_COMMENT, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********postComment*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********postComment*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Only the envelope from parseResult is delivered; no list or object is attached, even on
	 * success.
	 */
	static class CommentCallBack extends HttpCallBack{
		public CommentCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********CommentCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	
        //提交订单状态
	public static void postIsOrder(String uuid,int status,Handler handler){
		IsOrderCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			jso.put("uuid", uuid);
			// status is sent as text, so 2 becomes "2".
			jso.put("status", status+"");
			
			cb = new IsOrderCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_ISORDER, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********postIsOrder*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********postIsOrder*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Like CommentCallBack, passes on the bare envelope with no payload.
	 */
	static class IsOrderCallBack extends HttpCallBack{
		public IsOrderCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********IsOrderCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
        
        //获得医生评论列表
	public static void getCommentList(String psychiatristId,int page,int pageSize,Handler handler){
		CommentListCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// psychiatristId is put without a null check. A null id therefore drops the key,
			// because put with null removes the mapping.
			jso.put("psychiatristId", psychiatristId);
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			cb = new CommentListCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_COMMENT_LIST, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********getCommentList*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********getCommentList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Delivers the doctor's comments as a List<JudgeComment>.
	 */
	static class CommentListCallBack extends HttpCallBack{
		public CommentListCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setList(parseJudgeComments(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********CommentListCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	private static List<JudgeComment> parseJudgeComments(String responeStr) throws IOException, JSONException{
		List<JudgeComment> comments = new ArrayList<JudgeComment>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if(errorcode==0){			
			// A missing or non-array ret makes optJSONArray return null. The loop then throws,
			// which ends in onFailed.
			JSONArray jsa_ret = jso_root.optJSONArray("ret");			
			for(int i=0;i<jsa_ret.length();i++){
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				JudgeComment comment = new JudgeComment(jso_i);
				comments.add(comment);
			}
		}
		return comments;
	}
	
        //支付
	public static void pay(String uuid,String price,String trueMoney,String virtualMoney,Handler handler){
		PayCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// The amounts are not formatted or computed here. Whatever text the caller passes for
			// price, trueMoney and virtualMoney is sent as given, and a null amount drops its key.
			jso.put("uuid", uuid);
			jso.put("price", price);
			jso.put("trueMoney", trueMoney);
			jso.put("virtualMoney", virtualMoney);
			
			cb = new PayCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_PAY, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********pay*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********pay*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * Payment outcome is reported only through the envelope's fields.
	 */
	static class PayCallBack extends HttpCallBack{
		public PayCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********PayCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	
        //充值记录
	public static void getRechargeList(int page,int pageSize,Handler handler){
		RechargeCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			
			// Recharge and consumption lists share RechargeCallBack, so both arrive as
			// List<Recharge>.
			cb = new RechargeCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_RECHARGE, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********getRechargeList*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********getRechargeList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	
        //消费记录
        public static void getConsumeList(int page,int pageSize,Handler handler){
		RechargeCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			jso.put("page", String.valueOf(page));
			jso.put("pageSize", String.valueOf(pageSize));
			
			// Same callback and parser as getRechargeList with a different endpoint, so each
			// consumption entry is parsed as a Recharge.
			cb = new RechargeCallBack(handler);
			HttpHandler.postAsync(Urls.MENTAL_CONSUME, wrapUserParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********getConsumeList*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********getConsumeList*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	
	/**
	 * Used by both getRechargeList and getConsumeList. It fills the Result list only when
	 * errorcode is 0.
	 */
	static class RechargeCallBack extends HttpCallBack{
		public RechargeCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setList(parseRecharges(responseStr));
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********RechargeCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	private static List<Recharge> parseRecharges(String responeStr) throws IOException, JSONException{
		List<Recharge> recharges = new ArrayList<Recharge>();
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if(errorcode==0){			
			// As with the other optional arrays, a missing ret makes the loop throw and the reply
			// is reported through onFailed.
			JSONArray jsa_ret = jso_root.optJSONArray("ret");			
			for(int i=0;i<jsa_ret.length();i++){
				JSONObject jso_i = jsa_ret.optJSONObject(i);
				Recharge recharge = new Recharge(jso_i);
				recharges.add(recharge);
			}
		}
		return recharges;
	}
	
        //检查版本
	public static void checkAppVersion(int versionNum,Handler handler){
		VersionCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// versionNum is an int sent as text, so 12 becomes "12".
			jso.put("versionNum", String.valueOf(versionNum));
			
			cb = new VersionCallBack(handler);
			// This is the only call here that goes through wrapParam instead of wrapUserParam.
			HttpHandler.postAsync(Urls.CHECK_VERSION, wrapParam(jso), cb);
		}catch(JSONException e){
			Log.e("**********checkAppVersion*******", e.toString());
			cb.onFailed(e.toString());
		}catch(Exception e){
			Log.e("**********checkAppVersion*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * The version reply is not parsed further. On errorcode 0 the raw JSON string becomes the
	 * Result object, and the caller reads it.
	 */
	static class VersionCallBack extends HttpCallBack{
		public VersionCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setObj(responseStr);
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********VersionCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	
        //获得热线
        public static void getHotline(Handler handler){
		HotlineCallBack cb = null;
		try{
			// The request has no fields of its own, but the empty object still goes through
			// wrapUserParam like the others.
			JSONObject jso = new JSONObject();
			
			cb = new HotlineCallBack(handler);
			HttpHandler.postAsync(Urls.GET_HOTLINE, wrapUserParam(jso), cb);
		}catch(Exception e){
			Log.e("**********getHotline*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	
	/**
	 * On errorcode 0 the raw hotline reply string is stored as the Result object without further
	 * parsing.
	 */
	static class HotlineCallBack extends HttpCallBack{
		public HotlineCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setObj(responseStr);
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********HotlineCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
	
	
        //提交通话记录
	public static void submitCallLog(String callPhone, String psychiatristId,String phone,int date,int duration,Handler handler){
		CallLogCallBack cb = null;
		try{
			JSONObject jso = new JSONObject();
			// Both callPhone and phone are sent. psychiatristId is optional and omitted when null.
			jso.put("callPhone", callPhone);

			if(psychiatristId!=null)
				jso.put("psychiatristId", psychiatristId);
			jso.put("phone", phone);
			// date and duration are ints sent as text under addTime and callDuration, with no unit
			// conversion: a duration of 95 is sent as "95".
			jso.put("addTime", String.valueOf(date));
			jso.put("callDuration", String.valueOf(duration));
			
			cb = new CallLogCallBack(handler);
			HttpHandler.postAsync(Urls.CALL_LOG, wrapUserParam(jso), cb);
		}catch(Exception e){
			Log.e("**********submitCallLog*******", e.toString());
			cb.onFailed(e.toString());
		}
	}
	/**
	 * On errorcode 0 the raw reply string becomes the Result object. Otherwise only the envelope
	 * is delivered.
	 */
	static class CallLogCallBack extends HttpCallBack{
		public CallLogCallBack(Handler handler){
			super(handler);
		}
		@Override
		public void onParse(String responseStr) {
			try{				
				Result rs = MentalApi.parseResult(responseStr);
				if(rs.getErrorcode()==0){
					rs.setObj(responseStr);
				}
				super.onFinish(rs);
			}catch(Exception e){
				Log.e("**********CallLogCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}		
	}
}
