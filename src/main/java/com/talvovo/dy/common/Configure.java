/*
 * Holds the server base URL, the endpoint paths and page URLs built from it, and static fields
 * that screens share during a call. getQiniuConfig turns the base URL into an upload
 * configuration. The page and service URLs are concatenated once, at class load. Changing BaseUrl
 * afterwards changes what getUrl and getQiniuConfig return, but not those prebuilt URLs.
 */
package com.talvovo.dy.common;

import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.talvovo.dy.bean.resp.UserCallRespData;
import com.talvovo.dy.bean.vo.ImMsg;

import java.net.URI;
import java.util.ArrayList;

/**
 * Server addresses and the state shared between screens.
 */
public class Configure {

    /** 服务器地址，无结尾的 "/"：由系统属性 dy.baseUrl 设置 */
    public static String BaseUrl = System.getProperty("dy.baseUrl", "http://localhost:8686");

    /** 接口路径：smsSender 前由调用者设置为 /sms/sender/{phone}/{type} */
    public static String KEY_SMS_SENDER = "/sms/sender";
    public static String KEY_AGREEMENT = "/app/agreement";
    public static String KEY_USER_UPDATE = "/user/update";

    /** 用户协议、隐私政策、第三方隐私、免责声明、权限说明页面 */
    public static String XIEYI_URL = BaseUrl + "/page/xieyi.html";
    public static String YINSI_URL = BaseUrl + "/page/yinsi.html";
    public static String SANFANG_URL = BaseUrl + "/page/sanfang.html";
    public static String MIANZE_URL = BaseUrl + "/page/mianze.html";
    public static String PERMISION_HINT_URL = BaseUrl + "/page/permission.html";

    /** 微信授权接口 */
    public static String WX_ACCESS_TOKEN_URL = BaseUrl + "/wx/sns/oauth2/access_token";
    public static String WX_USERINFO_URL = BaseUrl + "/wx/sns/userinfo";
    /** 云信服务端接口：注册临时云信账号 */
    public static String NIM_USER_CREATE_URL = BaseUrl + "/nimserver/user/create.action";

    /** 定位：经度、纬度、地址 */
    public static String lo;
    public static String la;
    public static String area;

    /** 当前呼叫 */
    public static AVChatData avChatData;
    public static UserCallRespData userCallRespData;
    public static String scene;
    public static String dial;
    public static String dialNum;
    public static String dialName;
    public static String callKfId;
    public static int longTime = -1;
    public static long startF2fTime;
    /**
     * Null until some caller assigns a list.
     */
    public static ArrayList<ImMsg> imMsgsList;

    /** 更新下载进度(%) */
    public static int downLoadP;
    public static boolean isPlayed;
    public static int speakHeight;

    /**
     * Plain concatenation, so key must start with "/". For example, "/user/update" gives BaseUrl
     * followed by /user/update.
     */
    public static String getUrl(String key) {
        return BaseUrl + key;
    }

    /**
     * 七牛上传：上传到服务器地址的 host:port
     */
    public static Configuration getQiniuConfig() {
        // URI.create throws IllegalArgumentException if BaseUrl is not a valid URI.
        URI uri = URI.create(BaseUrl);
        // getPort returns -1 when the URL has no port. The default base therefore gives
        // "localhost:8686", and a URL without a port gives only the host.
        String upHost = uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        // The zone holds just this one host. HTTPS is used only when the scheme is exactly "https"
        // in lower case.
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{upHost}))
                .useHttps("https".equals(uri.getScheme()))
                .build();
    }
}
