/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: Retrofit builds the
 * implementation at runtime, and each method returns a Call that sends one request when executed
 * or enqueued. Every method returns Call<ResponseBody>, so the caller gets the raw body and must
 * read and parse it. Most methods pass a session string as a query parameter, while the two
 * endpoints under /sms/ put their arguments into the URL path instead. Two methods upload a file
 * as a multipart POST; their part names embed a closing quote and a filename, so the
 * Content-Disposition header reads name="header"; filename="headerImg.png" and the part arrives as
 * a file. All other methods are GETs except one POST with no body.
 */
package com.talvovo.dy.http.inteface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface iHttpAccess {
    //1
    @GET("/user/cs/")
    Call<ResponseBody> checkSession(@Query("session") String session);

    //2
    @GET("/sms/sender/{phone}/{type}")
    Call<ResponseBody> requestVerifyCode(@Path("phone") String phone, @Path("type") String type);

    //3
    @GET("/sms/checker/{phone}/{code}")
    Call<ResponseBody> verifyVerifyCode(@Path("phone") String phone, @Path("code") String code);

    //4
    @GET("/user/verifyreg/")
    Call<ResponseBody> updateRegisterInfo(@Query("phone") String phone, @Query("verify") String verify, @Query("password") String password);

    //5
    @GET("/user/modifyPsw/")
    Call<ResponseBody> modifyPassword(@Query("phone") String phone, @Query("verify") String verify, @Query("key") String key, @Query("pass") String pass);

    //6
    @GET("/user/forgetreg/")
    Call<ResponseBody> resetPassword(@Query("phone") String phone, @Query("verify") String verify);

    //7
    @GET("/system/center/")
    Call<ResponseBody> getCenterList();

    //8
    @GET("/user/login/")
    Call<ResponseBody> doLoginRequest(@Query("user") String user, @Query("token") String token, @Query("imei") String imei);

    //9
    @GET("/tencent/login/")
    Call<ResponseBody> doLoginOtherRequest(@Query("type") int type, @Query("openid") String openid, @Query("nick") String nick, @Query("header") String headerUrl);

    //10
    @GET("/user/loginex/")
    Call<ResponseBody> doLoginExRequest(@Query("session") String session);

    //11
    @GET("/user/call/")
    Call<ResponseBody> doCallRequest(@Query("session") String session, @Query("mblmsg") String mblmsg, @Query("vercode") String vercode);

    //12
    @GET("/user/setCallCenter/")
    Call<ResponseBody> setCallCenter(@Query("session") String session, @Query("center") String center);

    //13
    @GET("/machine/worktime/")
    Call<ResponseBody> getWorkingTime(@Query("timeStamp") long timeStamp);

    //14
    @GET("/user/line/")
    Call<ResponseBody> lineRequest(@Query("session") String session, @Query("service") String service);

    //15
    @GET("/user/lineback/")
    Call<ResponseBody> linebackRequest(@Query("session") String session, @Query("service") String service);

    //16
    @GET("/user/callp/")
    Call<ResponseBody> doCallexRequest(@Query("session") String session, @Query("phone") String phone, @Query("mblmsg") String mblmsg, @Query("vercode") String vercode, @Query("calltype") String calltype, @Query("lo") String lo, @Query("la") String la, @Query("area") String area);

    //17
    @GET("/user/notice/")
    Call<ResponseBody> getMessageList(@Query("session") String session);

    //18
    @GET("/machine/link/")
    Call<ResponseBody> updateLinkMachine(@Query("imei") String imei, @Query("net") int net);

    //19
    @GET("/system/scene/")
    Call<ResponseBody> getScene();

    //20
    @Multipart
    @POST("/user/headerMod/")
    Call<ResponseBody> uploadHeaderImage(@Query("session") String session, @Part("header\"; filename=\"headerImg.png\"") RequestBody headerPng);

    //21
    @GET("/user/modifyArea/")
    Call<ResponseBody> modifyArea(@Query("session") String session, @Query("area") String area);

    //22
    @GET("/user/orderlist/")
    Call<ResponseBody> getAppointListInfo(@Query("session") String session, @Query("start") int start, @Query("count") int count);

    //23
    @GET("/user/appoint/")
    Call<ResponseBody> uploadAppointmentOfflineInfo(@Query("session") String session, @Query("name") String name, @Query("contact") String contact,
                                                    @Query("appoint") long appoint, @Query("addr") String addr, @Query("last") String last, @Query("content") String content);

    //24
    @GET("/friend/list/")
    Call<ResponseBody> getContacts(@Query("session") String session);

    //25
    @GET("/friend/query/")
    Call<ResponseBody> searchUser(@Query("session") String session, @Query("key") String key);

    //26
    @GET("/friend/add/")
    Call<ResponseBody> addNewFirend(@Query("session") String session, @Query("userKey") String userKey, @Query("mask") String mask, @Query("rename") String rename);

    //27
    @GET("/friend/applylist/")
    Call<ResponseBody> getNotices(@Query("session") String session);

    //28
    @GET("/friend/applyopt/")
    Call<ResponseBody> responseOthersRequest(@Query("session") String session, @Query("id") String friendId, @Query("option") int accept, @Query("marks") String mark);

    //29
    @GET("/friend/delete/")
    Call<ResponseBody> deleteFriend(@Query("session") String session, @Query("friendId") String friendId);

    //30
    @GET("/friend/addBlack/")
    Call<ResponseBody> addBlack(@Query("session") String session, @Query("friendId") String friendId);

    //31
    @GET("/friend/delBlack/")
    Call<ResponseBody> delBlack(@Query("session") String session, @Query("friendId") String friendId);

    //32
    @GET("/friend/remarks/")
    Call<ResponseBody> modifyFriendMark(@Query("session") String session, @Query("friendId") String friendId, @Query("remarks") String mark);

    //33
    @GET("/record/getRecordList/")
    Call<ResponseBody> getRecordList(@Query("session") String session);

    //34
    @GET("/user/record")
    Call<ResponseBody> reportRecord(@Query("session") String session, @Query("serv") String serv, @Query("last") long last, @Query("start") long start,
                                    @Query("type") int type, @Query("area") String area, @Query("scene") String scene, @Query("dial") String dial,
                                    @Query("dialNum") String dialNum, @Query("dialName") String dialName);

    //35
    @GET("/user/evaluate")
    Call<ResponseBody> reportEvaluate(@Query("session") String session, @Query("record") int record, @Query("star") int star, @Query("content") String content, @Query("time") long currentTime);

    //36
    @GET("/user/evaluate2")
    Call<ResponseBody> reportEvaluate2(@Query("session") String session, @Query("record") String record, @Query("whole") String ts, @Query("finger") String mao, @Query("service") String fuwu, @Query("desc") String desc);

    //37
    @GET("/video/listTopic/")
    Call<ResponseBody> getListTopic();

    //38
    @GET("/video/listVideo/")
    Call<ResponseBody> getListVideo();

    //39
    @GET("/video/getTopic/")
    Call<ResponseBody> getTopicItem(@Query("topicId") int topicId);

    //40
    @GET("/video/getVideo/")
    Call<ResponseBody> getVideoItem(@Query("session") String session, @Query("videoId") int videoId);

    //41
    @GET("/video/heart/")
    Call<ResponseBody> subHeart(@Query("session") String session, @Query("video") int videoId);

    //42
    @GET("/video/subwords/")
    Call<ResponseBody> subWords(@Query("session") String session, @Query("video") int videoId, @Query("msg") String msg);

    //43
    @GET("/video/listheart/")
    Call<ResponseBody> videoListheart(@Query("session") String session);

    //44
    @GET("/video/ding/")
    Call<ResponseBody> videoDing(@Query("session") String session, @Query("comment") String comment);

    //45
    @GET("/video/cancelheart/")
    Call<ResponseBody> videoCancelheart(@Query("session") String session, @Query("video") String video);

    //46
    @GET("/user/update")
    Call<ResponseBody> checkersion(@Query("type") String type, @Query("session") String session);

    //47
    @GET("/user/feedBack/")
    Call<ResponseBody> reportFeedback(@Query("session") String session, @Query("content") String contact, @Query("mark") String place, @Query("desc") String desc);

    //48
    @GET("/user/feedBack2/")
    Call<ResponseBody> reportFeedback3(@Query("session") String session, @Query("desc") String content);

    //49 提交log
    @Multipart
    @POST("/user/feedBack2/")
    Call<ResponseBody> reportFeedback2(@Query("session") String session, @Query("desc") String content, @Query("mobile") String mobile, @Query("date") String date, @Part("log\"; filename=\"logfile.text\"") RequestBody log);

    /**
     * The sign text goes out as the desc query parameter of a GET, so the whole text travels
     * percent-encoded in the URL rather than in a body, and long text makes the URL long to match.
     */
    @GET("/user/modifyDesc/")
    Call<ResponseBody> modifyPersonalSign(@Query("session") String session, @Query("desc") String signText);

    @GET("/user/modifyAddition/")
    Call<ResponseBody> modifyAdditionNick(@Query("session") String session, @Query("nick") String value);

    /**
     * age is declared long, so a value such as 25 is sent as age=25; the Java type sets only the
     * range the caller can pass, not the text on the wire.
     */
    @GET("/user/modifyAddition/")
    Call<ResponseBody> modifyAdditionAge(@Query("session") String session, @Query("age") long value);

    /**
     * Primitive int, so unlike the nick variant this value can't be left out by passing null; some
     * number is always sent.
     */
    @GET("/user/modifyAddition/")
    Call<ResponseBody> modifyAdditionSex(@Query("session") String session, @Query("sex") int value);

    @POST("/user/nearly/")
    Call<ResponseBody> getNearbyList(@Query("session") String session, @Query("ids") String mClientIds);

    /**
     * Takes only the session as a query parameter and, like every method here, returns the raw
     * response body.
     */
    @GET("/user/getAddition/")
    Call<ResponseBody> getAddition(@Query("session") String session);
}
