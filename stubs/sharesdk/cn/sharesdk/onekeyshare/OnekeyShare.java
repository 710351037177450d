// Stand-in for ShareSDK's OnekeyShare: no share sheet, written from the app's calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

/** Keeps what the caller sets; show opens nothing, as no share platform is present. */
public class OnekeyShare {

    /** The last share shown (for tests). */
    public static OnekeyShare lastShown;

    private boolean mDisableSSO;
    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mComment;
    private String mImagePath;
    private String mUrl;
    private String mSite;
    private String mSiteUrl;

    /**
     * Only stores a flag; ShareSDK makes authorization skip client single sign-on.
     */
    public void disableSSOWhenAuthorize() {
        mDisableSSO = true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void show(Context context) {
        lastShown = this;
    }
}
