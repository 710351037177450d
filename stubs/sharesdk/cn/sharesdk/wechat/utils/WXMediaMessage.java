// Stand-in for ShareSDK's WXMediaMessage, written from the app's calls.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** Content of a message; WXAppExtendObject is one kind. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
