// Stand-in for the Alibaba NLS NlsRequest, written from the app's calls.
package com.alibaba.idst.nls.internal.protocol;

/** Keeps the settings of a synthesis request. */
public class NlsRequest {

    /**
     * The settings are only kept in fields: this stub's NlsClient makes silent audio whatever
     * volume, rate or encoding is set.
     */
    private final NlsRequestProto mProto;
    private String mAppKey;
    private boolean mTts;
    private String mAccessId;
    private String mAccessSecret;
    private String mTtsEncodeType;
    private int mTtsVolume;
    private int mTtsSpeechRate;

    public NlsRequest(NlsRequestProto proto) {
        mProto = proto;
    }

    public void setApp_key(String appKey) {
        mAppKey = appKey;
    }

    public void initTts() {
        mTts = true;
    }

    public void authorize(String accessId, String accessSecret) {
        mAccessId = accessId;
        mAccessSecret = accessSecret;
    }

    public void setTtsEncodeType(String encodeType) {
        mTtsEncodeType = encodeType;
    }

    public void setTtsVolume(int volume) {
        mTtsVolume = volume;
    }

    public void setTtsSpeechRate(int speechRate) {
        mTtsSpeechRate = speechRate;
    }
}
