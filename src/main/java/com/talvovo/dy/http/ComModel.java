/*
 * Wraps backend endpoints as one-call methods: each method posts the caller's BaseReq to a fixed
 * relative path through ModelHttp.postHttpClient and passes an anonymous ProcessListener that
 * relays the outcome to the caller's OnLoadComBackListener. On success the response string goes to
 * onSuccess unparsed; on failure the error code and message go to onError, and the target URL that
 * ModelHttp reports is dropped. The class holds no fields, so instances share no state and the
 * methods never call one another; any ordering between requests is left to the callers. Three
 * paths come from Configure constants instead of literals.
 */
package com.talvovo.dy.http;

import android.content.Context;

import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.http.inteface.ProcessListener;

/**
 * Has no fields, so one instance can be reused across screens or a new one created per call with
 * the same effect. What a request carries is set entirely by the Context, the BaseReq and the path
 * each method passes on.
 */
public class ComModel {
	
	/** 错误日志上传 */
	public void uploadError(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// The path is relative, so ModelHttp supplies the rest of the address. The method returns
		// void and reports its outcome only through the listener, so the caller gets nothing back
		// directly.
		ModelHttp.postHttpClient(context, "/app/uploadError", req, new ProcessListener() {
			
			// The anonymous ProcessListener captures onLoadComBackListener, which is why that
			// parameter is declared final; Java before version 8 rejects captured locals that are
			// not final.
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				// targetUrl is dropped here, so a caller that shares one OnLoadComBackListener
				// across several requests cannot tell from onError which endpoint failed. For
				// example, onError(url, 500, "timeout") reaches the caller as onError(500,
				// "timeout").
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				// Every callback in this class returns false; what ModelHttp does with that
				// boolean is decided inside ModelHttp, not here.
				return false;
			}
			
			// byte2String is passed on as it arrives, with no parsing, null check or status check
			// here, so interpreting the body is left to whoever implements onSuccess.
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				// Nothing checks onLoadComBackListener for null. A null listener fails with
				// NullPointerException only when ModelHttp invokes a callback, not when
				// uploadError itself is called.
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 评价2 */
	public void evaluate2(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Same relay as uploadError, aimed at "/user/evaluate2". The fields the server receives
		// are whatever the caller set on the BaseReq, because nothing here adds, checks or removes
		// fields.
		ModelHttp.postHttpClient(context, "/user/evaluate2", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户编辑头像 */
	public void headerMod(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Nothing besides req and the path is sent, so whatever identifies the new header must
		// already be set on req by the caller before this call.
		ModelHttp.postHttpClient(context, "/user/headerMod", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 修改自我简介 */
	public void modifyDesc(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Shares its callback wiring with modifyArea and modifyAddition below, and only the path
		// differs. A change to the relay logic therefore has to be repeated in each copy.
		ModelHttp.postHttpClient(context, "/user/modifyDesc", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 修改地区 */
	public void modifyArea(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		ModelHttp.postHttpClient(context, "/user/modifyArea", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				// errorCode and exceptionMessage go through unchanged and in the same order, so
				// any mapping of codes to user-facing text belongs in the caller's listener.
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 修改追加 */
	public void modifyAddition(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// modifyAddition writes via "/user/modifyAddition" and getAddition reads from
		// "/user/getAddition". This class does not sequence them, so to read after a write, start
		// getAddition from modifyAddition's onSuccess.
		ModelHttp.postHttpClient(context, "/user/modifyAddition", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取追加 */
	public void getAddition(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// A read issued here is independent of any earlier modifyAddition call; nothing in this
		// class waits for a pending write before posting.
		ModelHttp.postHttpClient(context, "/user/getAddition", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	
	/** 预约订单列表 */
	public void appointOrderList(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/orderlist". appoList further down posts to "/user/userAppoList" instead,
		// so the two lists come from different endpoints and are not interchangeable.
		ModelHttp.postHttpClient(context, "/user/orderlist", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户预约 */
	public void appoint(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/appoint", a different path from addAppo's "/user/addAppo". Which method
		// a screen calls decides which server route receives the request.
		ModelHttp.postHttpClient(context, "/user/appoint", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 心愿单列表 */
	public void listHeart(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Reads from "/video/listheart", alongside getSaveHeart ("/video/heart") and
		// getCancelHeart ("/video/cancelheart"). Each path is handed to ModelHttp exactly as
		// written, including its case.
		ModelHttp.postHttpClient(context, "/video/listheart", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取话题 */
	public void getTopic(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// "/video/getTopic" here and "/video/listTopic" in listTopic are separate endpoints.
		// Picking the wrong method sends the same req to a different route.
		ModelHttp.postHttpClient(context, "/video/getTopic", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 反馈 */
	public void feedBack2(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts req to "/user/feedBack2". The only confirmation a caller gets is onSuccess, so a
		// screen that closes on submit should wait for that callback.
		ModelHttp.postHttpClient(context, "/user/feedBack2", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode, String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户修改密码 */
	public void userModifyPsw(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/modifyPsw". userModifyPwd further down has the same doc text but posts
		// to "/user/modifyPwd", so the two methods are not interchangeable.
		ModelHttp.postHttpClient(context, "/user/modifyPsw", req, new ProcessListener() {

			// In this group onDone is declared before onError. The order of declarations inside
			// the anonymous class has no effect on which callback runs.
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}

			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
		});
	}
	
	/** 用户忘记密码 */
	public void userForgetReg(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/forgetreg". This class does not chain userVerifyReg ("/user/verifyreg")
		// before it, so any check-then-reset order must come from the caller's listeners.
		ModelHttp.postHttpClient(context, "/user/forgetreg", req, new ProcessListener() {

			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}

			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
		});
	}	

	/** 用户忘记密码验证是否是注册用户 */
	public void userVerifyReg(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// The answer to the verification comes back only inside the raw onSuccess string, so the
		// caller has to read it from there before deciding whether to call userForgetReg.
		ModelHttp.postHttpClient(context, "/user/verifyreg", req, new ProcessListener() {

			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}

			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
		});
	}
	
	/** 用户登录 */
	public void userLogin(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// The login result arrives as the raw onSuccess string. Storing anything from it is the
		// caller's job, since this class keeps nothing between calls.
		ModelHttp.postHttpClient(context, "/user/login", req, new ProcessListener() {

			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}

			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
		});
	}

	/** 通过第三方登陆 */
	public void tencentLogin(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/tencent/login". bindPhone posts to "/tencent/bindPhone", the only other
		// "/tencent" path in this class.
		ModelHttp.postHttpClient(context, "/tencent/login", req, new ProcessListener() {
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取视频列表 */
	public void listVideo2(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/video/listVideo2". Paging or filtering values, if any, travel only inside
		// req.
		ModelHttp.postHttpClient(context, "/video/listVideo2", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				// A failed list request reaches the caller only as a code and message. No empty
				// list is substituted, so the caller decides what to show.
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}

	/** 上传认证申请 */
	public void tryNullity(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// tryNullity sends to "/user/trynullity" and nullity reads from "/user/nullity". The class
		// does not poll, so checking the result again means calling nullity again.
		ModelHttp.postHttpClient(context, "/user/trynullity", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取认证结果 */
	public void nullity(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Each call makes one request and reports once through the listener; repeated checks need
		// repeated calls from the caller.
		ModelHttp.postHttpClient(context, "/user/nullity", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取qntoken */
	public void getQnToken(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/userCard/getQNToken". The token comes back inside the raw onSuccess string,
		// and this class neither caches nor refreshes it, so each call makes a new request.
		ModelHttp.postHttpClient(context, "/userCard/getQNToken", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户上传证件 */
	public void cardUpload(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// "/userCard/CardUpload" keeps its capital C, and "/userCard/BindStatus" below keeps its
		// capital B. The literals are passed to ModelHttp as written.
		ModelHttp.postHttpClient(context, "/userCard/CardUpload", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取绑定状态 */
	public void bindStatus(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// One of four "/userCard" paths here, with getQNToken, CardUpload and clearBind. Each is
		// posted independently, with no shared state between them.
		ModelHttp.postHttpClient(context, "/userCard/BindStatus", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 清除绑定 */
	public void clearBind(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/userCard/clearBind". A bindStatus result read earlier is not updated by this
		// call, so the caller must request it again to see the change.
		ModelHttp.postHttpClient(context, "/userCard/clearBind", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取话题列表 */
	public void listTopic(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/video/listTopic". Unlike getTopic, its req comes in as a final parameter, but
		// the listener never reads req, so that modifier changes nothing at run time.
		ModelHttp.postHttpClient(context, "/video/listTopic", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 匿名获取视频 */
	public void getVideoAnony(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// "/video/getVideoAnony" and getVideo's "/video/getVideo" take the same parameter types.
		// What distinguishes the requests beyond the path is only what the caller puts in req.
		ModelHttp.postHttpClient(context, "/video/getVideoAnony", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户添加心愿单 */
	public void getSaveHeart(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/video/heart", not a path containing "save". Search by path rather than method
		// name when tracing this request on the server side.
		ModelHttp.postHttpClient(context, "/video/heart", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取系统场景 */
	public void systemScene(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// "/system/scene" is the only "/system" path in this class.
		ModelHttp.postHttpClient(context, "/system/scene", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户取消心愿单 */
	public void getCancelHeart(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/video/cancelheart". Nothing here checks that getSaveHeart ran first, so the
		// server sees the cancel request as it is sent.
		ModelHttp.postHttpClient(context, "/video/cancelheart", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取视频 */
	public void getVideo(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/video/getVideo". The response string goes unchanged to onSuccess.
		ModelHttp.postHttpClient(context, "/video/getVideo", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 视频点赞 */
	public void videoDing(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// videoDing posts to "/video/videoDing" and videoCancelDing to "/video/videoCancelDing".
		// Toggling between them quickly sends two independent requests with no ordering imposed
		// here.
		ModelHttp.postHttpClient(context, "/video/videoDing", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 视频取消点赞 */
	public void videoCancelDing(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// If both a ding and a cancel are in flight, each reports through its own listener, so a
		// caller tracking state should compare results in the order it receives them.
		ModelHttp.postHttpClient(context, "/video/videoCancelDing", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** app首页接口 */
	public void getAppHome(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// "/app/home" is one of three "/app" paths here, with "/app/uploadError" and
		// "/app/live/liveData".
		ModelHttp.postHttpClient(context, "/app/home", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/**
	 * Posts req to "/video/subwords" with the same relay as the other methods: failures go to
	 * onError(errorCode, exceptionMessage), and the response string goes unchanged to onSuccess.
	 */
	public void getSubWords(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		ModelHttp.postHttpClient(context, "/video/subwords", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}

	/** 获取点赞 */
	public void getDing(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/video/ding", separate from the videoDing and videoCancelDing routes above.
		ModelHttp.postHttpClient(context, "/video/ding", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 中心列表 */
	public void getCenterList(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// One of four "/center" paths, with addfav, cancelfav and getcenter. setCallCenter below
		// posts under "/user", not "/center".
		ModelHttp.postHttpClient(context, "/center/list", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 指定呼叫中心 */
	public void setCallCenter(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/setCallCenter". The chosen center travels only inside req, since this
		// method adds nothing to it.
		ModelHttp.postHttpClient(context, "/user/setCallCenter", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 关注中心 */
	public void addFavCenter(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// addFavCenter ("/center/addfav") and cancelFavCenter ("/center/cancelfav") are
		// independent requests. A follow state shown on screen must be updated by the caller from
		// onSuccess.
		ModelHttp.postHttpClient(context, "/center/addfav", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 取消关注中心 */
	public void cancelFavCenter(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/center/cancelfav". A failure comes back only through onError, with nothing
		// rolled back here.
		ModelHttp.postHttpClient(context, "/center/cancelfav", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** APP直播数据 */
	public void appLiveData(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// The only path with three segments in this class, "/app/live/liveData"; it is still a
		// single relative path handed to ModelHttp as written.
		ModelHttp.postHttpClient(context, "/app/live/liveData", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取中心信息 */
	public void getCenterForId(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/center/getcenter". The center to fetch is identified only by what the caller
		// sets on req.
		ModelHttp.postHttpClient(context, "/center/getcenter", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户呼叫 */
	public void userCallPhone(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/callp". userCancelCall posts to "/user/cancelCall", and nothing here
		// links the two requests.
		ModelHttp.postHttpClient(context, "/user/callp", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取用户订单 */
	public void userGetOrder(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/getOrder". userOrderStatus ("/user/orderStatus") is a separate request
		// that the caller must make itself.
		ModelHttp.postHttpClient(context, "/user/getOrder", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取未支付订单 */
	public void getUnPay(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// The path "/user/getUnpay" has a lowercase p although the method name has a capital P.
		// The literal, not the name, is what gets posted.
		ModelHttp.postHttpClient(context, "/user/getUnpay", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户修改密码 */
	public void userModifyPwd(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/modifyPwd", not "/user/modifyPsw" as userModifyPsw does. Callers must
		// pick the method whose path the server expects.
		ModelHttp.postHttpClient(context, "/user/modifyPwd", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 第三方登录绑定手机号 */	
	public void bindPhone(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/tencent/bindPhone". Any identifier from an earlier tencentLogin response must
		// be copied into req by the caller, because this class keeps none.
		ModelHttp.postHttpClient(context, "/tencent/bindPhone", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取用户VIP信息 */
	public void getUserVip(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/vip". The response string is forwarded as is, so any cached VIP state
		// elsewhere is only refreshed if the caller does it in onSuccess.
		ModelHttp.postHttpClient(context, "/user/vip", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户信息统计接口 */
	public void userStatis(Context context, final BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/userStatis". Failures surface only as a code and message through
		// onError.
		ModelHttp.postHttpClient(context, "/user/userStatis", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户通过短信登陆接口 */
	public void smsLogin(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/loginsms". It is one of four login routes here, with "/user/login",
		// "/tencent/login" and "/user/loginex", each posted independently.
		ModelHttp.postHttpClient(context, "/user/loginsms", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 手机短信验证接口 */
	public void smsSender(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// The path comes from Configure.KEY_SMS_SENDER, so changing that constant moves every
		// caller of this method to the new endpoint at once.
		ModelHttp.postHttpClient(context, Configure.KEY_SMS_SENDER, req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户查询订单状态 */
	public void userOrderStatus(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/orderStatus". Checking again means calling this method again, since
		// nothing here repeats the request.
		ModelHttp.postHttpClient(context, "/user/orderStatus", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取支付宝支付信息 */
	public void getAliPayInfo(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/getAliPayInfo". getWxPayInfo differs only in path, and both hand the
		// server's reply to onSuccess without parsing it.
		ModelHttp.postHttpClient(context, "/user/getAliPayInfo", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取微信支付信息 */
	public void getWxPayInfo(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/getWxPayInfo". Whatever payment data the reply holds must be extracted
		// by the caller from the onSuccess string.
		ModelHttp.postHttpClient(context, "/user/getWxPayInfo", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 获取记录列表 */
	public void getRecordList(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// "/record/getRecordList" is the only "/record" path in this class.
		ModelHttp.postHttpClient(context, "/record/getRecordList", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户投诉接口 */
	public void userComplaint(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/complaint". The complaint content travels only inside req.
		ModelHttp.postHttpClient(context, "/user/complaint", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户取消呼叫 */
	public void userCancelCall(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/cancelCall". Nothing checks for an earlier userCallPhone, so the request
		// is sent whatever state the caller believes it is in.
		ModelHttp.postHttpClient(context, "/user/cancelCall", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户登录（loginex） */
	public void userLoginex(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/loginex", a route separate from userLogin's "/user/login". The two
		// return whatever their own endpoints send.
		ModelHttp.postHttpClient(context, "/user/loginex", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 协议 */
	public void agreeMent(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// The path comes from Configure.KEY_AGREEMENT instead of a literal, so the endpoint is
		// defined in Configure.
		ModelHttp.postHttpClient(context, Configure.KEY_AGREEMENT, req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户更新 */
	public void userUpDate(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Also reads its path from Configure, here KEY_USER_UPDATE. Editing that constant changes
		// the route for every caller of userUpDate.
		ModelHttp.postHttpClient(context, Configure.KEY_USER_UPDATE, req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 可预约列表 */
	public void userCanAppoList(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// One of five appointment paths under "/user": canAppoList, addAppo, userAppoList,
		// cancelAppo and modifyAppo. Each is posted on its own.
		ModelHttp.postHttpClient(context, "/user/canAppoList", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 添加预约 */
	public void addAppo(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/addAppo". A list fetched earlier through appoList is not refreshed by
		// this call.
		ModelHttp.postHttpClient(context, "/user/addAppo", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	
	/** 用户预约列表 */
	public void appoList(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/userAppoList". The appointOrderList method near the top reads
		// "/user/orderlist", a different endpoint.
		ModelHttp.postHttpClient(context, "/user/userAppoList", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	/** 用户取消预约 */
	public void cancelAppo(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/cancelAppo". The appointment to cancel is identified only by what the
		// caller sets on req.
		ModelHttp.postHttpClient(context, "/user/cancelAppo", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
	
	 
	/** 修改预约 */
	public void modifyAppo(Context context, BaseReq req, final OnLoadComBackListener onLoadComBackListener){
		// Posts to "/user/modifyAppo". Like every method here, its result reaches the caller only
		// through the listener, with the response string unparsed.
		ModelHttp.postHttpClient(context, "/user/modifyAppo", req, new ProcessListener() {
			
			@Override
			public boolean onError(String targetUrl, int errorCode,
					String exceptionMessage) {
				onLoadComBackListener.onError(errorCode, exceptionMessage);
				return false;
			}
			
			@Override
			public boolean onDone(String targetUrl, String byte2String) {
				onLoadComBackListener.onSuccess(byte2String);
				return false;
			}
		});
	}
}
