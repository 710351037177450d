/*
 * Manages the profile screen: start shows the profile stored in UserManager, the modify methods
 * send single-field edits through ComModel and answer an iModifyListener with true or false, and
 * updatePersonInfo pulls the profile from the server and writes changed fields to both UserManager
 * and the view. The view is set in start and nulled under the presenter lock in finish; the header
 * upload and refresh callbacks check it under that lock before using it. Methods that read mView,
 * such as loadInfo, modifyPersonArea and modifyPersonHeader, need start to have run first.
 */
package com.talvovo.dy.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.ModifyAdditionReqData;
import com.talvovo.dy.bean.req.ModifyAreaReqData;
import com.talvovo.dy.bean.req.ModifyHeaderReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.POJO.AdditionResponsePojo;
import com.talvovo.dy.http.POJO.ImageUpdatePojo;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.CacheManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.inteface.IPersonPresenter;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IPersonActivityInterface;

public class PersonPresenter implements IPersonPresenter {

    /**
     * Null before start and after finish; callbacks that can outlive the screen check it under the
     * presenter lock.
     */
    private IPersonActivityInterface mView = null;

    @Override
    public void start(IBaseActivityInterface port) {
        // The port must implement IPersonActivityInterface or the cast throws.
        mView = (IPersonActivityInterface) port;

        loadInfo();
    }

    /**
     * Clears the view under the lock; a response that arrives after finish leaves the view alone.
     */
    @Override
    public void finish() {
        synchronized (this) {
            mView = null;
        }
    }

    @Override
    public void loadInfo() {
        // Reads only local storage and sends no request.
        mView.setPersonNick(UserManager.getNickName(mView.getViewContext()));
        // An empty stored signature leaves the view's signature untouched.
        if (!TextUtils.isEmpty(UserManager.getPersonSign(mView.getViewContext()))) {
            mView.setPersonSignature(UserManager.getPersonSign(mView.getViewContext()));
        }
        mView.setPersonAge(UserManager.getAge(mView.getViewContext()));
        // Sex is stored as an int; only SEX_IS_FEMALE maps to true.
        mView.setPersonSex(UserManager.getSex(mView.getViewContext()) == UserManager.SEX_IS_FEMALE);
        mView.setPersonArea(UserManager.getArea(mView.getViewContext()));

        String mHeaderURL = UserManager.getHeaderImg(mView.getViewContext());
        // Only null is skipped here; an empty string still reaches the view.
        if (null != mHeaderURL) {
            mView.setPersonHeaderImg(mHeaderURL);
        }
    }

    @Override
    public void modifyPersonNickname(final Context context, final String strNewNick, @NonNull final iModifyListener listener) {
        // Only the nick is set on the request; success goes to the listener but nothing is written
        // to UserManager, so local storage keeps the old value until updatePersonInfo runs.
        ModifyAdditionReqData modifyAdditionReqData = new ModifyAdditionReqData();
        modifyAdditionReqData.setNick(strNewNick);

        new ComModel().modifyAddition(context, modifyAdditionReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object object) {
                listener.modifyResultListener(true);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                listener.modifyResultListener(false);
            }
        });
    }

    /***
     * 修改年龄
     */
    @Override
    public void modifyPersonAge(final Context context, final long birthday, iModifyListener listener) {
        ModifyAdditionReqData modifyAdditionReqData = new ModifyAdditionReqData();
        // The long is sent as its decimal string, for example 123 becomes "123".
        modifyAdditionReqData.setBrithday(birthday + "");

        new ComModel().modifyAddition(context, modifyAdditionReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object object) {
                listener.modifyResultListener(true);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                listener.modifyResultListener(false);
            }
        });
    }

    @Override
    public void modifyPersonSex(final Context context, final boolean isFemale, iModifyListener listener) {
        ModifyAdditionReqData modifyAdditionReqData = new ModifyAdditionReqData();
        // The flag maps to the string "1" when true and "0" otherwise.
        if(isFemale){
            modifyAdditionReqData.setSex("1");
        }else{
            modifyAdditionReqData.setSex("0");
        }

        new ComModel().modifyAddition(context, modifyAdditionReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object object) {
                listener.modifyResultListener(true);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                listener.modifyResultListener(false);
            }
        });
    }

    @Override
    public void modifyPersonArea(final Context context, String strNewProvince, String strNewCity, iModifyListener listener) {

        // Province and city fill the two placeholders of the format_choose_area resource; this
        // reads mView, so start must have run.
        String  strAreaInfo = String.format(mView.getViewContext().getResources().getString(R.string.format_choose_area), strNewProvince,strNewCity );

        ModifyAreaReqData modifyAreaReqData = new ModifyAreaReqData();
        modifyAreaReqData.setArea(strAreaInfo);

        new ComModel().modifyArea(context, modifyAreaReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object object) {
                listener.modifyResultListener(true);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                listener.modifyResultListener(false);
            }
        });

    }

    @Override
    public void modifyPersonHeader(final Context context, Bitmap newFace, final iModifyListener listener) {
        String strRemUserName = UserManager.getRememberUser(mView.getViewContext());
        // The cache file is named after the remembered user, so user abc gives abc.png and an
        // empty name gives unknow.png.
        String strSaveFileName = strRemUserName.isEmpty() ? "unknow" : strRemUserName;
        strSaveFileName += ".png";
        String strLocalFile = CacheManager.getInstance(mView.getViewContext()).storeImageCache(strSaveFileName, newFace);

        // An empty path means nothing was cached; the upload is skipped and a non-null listener
        // gets false.
        if(strLocalFile.isEmpty()){
            if (null != listener) {
                listener.modifyResultListener(false);
            }
            return;
        }

        ModifyHeaderReqData modifyHeaderReqData = new ModifyHeaderReqData();
        // The request carries the path of the cached local file, not the bitmap.
        modifyHeaderReqData.setHeader(strLocalFile);

        new ComModel().headerMod(context, modifyHeaderReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object object) {

                // The response object is cast to String and parsed with fastjson; its img2 field
                // becomes the new header for both view and storage.
                ImageUpdatePojo imageUpdatePojo = JSONObject.parseObject((String) object, ImageUpdatePojo.class);

                IPersonActivityInterface view;
                // mView is copied under the lock and only the copy is used, so a finish in between
                // cannot null it mid-use; the stored header is updated even when the view is gone.
                synchronized (PersonPresenter.this) {
                    view = mView;
                }
                if (null != view) {
                    view.setPersonHeaderImg(imageUpdatePojo.img2);
                }

                UserManager.setHeaderImg(context, imageUpdatePojo.img2);

                listener.modifyResultListener(true);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                listener.modifyResultListener(false);
            }
        });
    }

    @Override
    public void updatePersonInfo(final Context context) {

        // Sends an empty BaseReq; the server answer drives every field below.
        new ComModel().getAddition(context, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object object) {

                // A finished presenter drops the response without touching storage or view.
                synchronized (PersonPresenter.this) {
                    if (null == mView) {
                        return;
                    }
                }
                // The callback object is cast to String and parsed with fastjson into
                // AdditionResponsePojo.
                AdditionResponsePojo responsePojo = JSONObject.parseObject((String) object, AdditionResponsePojo.class);
                String nick = responsePojo.user_nick;
                // Parsed only when user_sex passes the integer check; otherwise the stored value is kept.
                int sex  = ComUtils.isGsonEffectiveInteger(responsePojo.user_sex) ? Integer.parseInt(responsePojo.user_sex) : UserManager.getSex(mView.getViewContext());
                String area = responsePojo.user_area;
                String sign = responsePojo.user_description;

                //checkGson
                boolean bEfficientInfo;
                // Repeats the check behind sex: a valid value updates both view and storage.
                bEfficientInfo = ComUtils.isGsonEffectiveInteger(responsePojo.user_sex);
                if (bEfficientInfo) {
                    // Only SEX_IS_MAN shows as not female; any other valid integer is shown as
                    // female.
                    if (sex == UserManager.SEX_IS_MAN) {
                        mView.setPersonSex(false);
                    } else {
                        mView.setPersonSex(true);
                    }
                    UserManager.setSex(mView.getViewContext(), sex);
                }

                // Header, signature, nick and area are applied only when isGsonEffective accepts
                // them, so an absent field keeps the stored value.
                if(ComUtils.isGsonEffective(responsePojo.userHeader2)){
                    mView.setPersonHeaderImg(responsePojo.userHeader2);
                    UserManager.setHeaderImg(mView.getViewContext(),responsePojo.userHeader2);
                }

                if (ComUtils.isGsonEffective(sign)) {
                    UserManager.setPersonSign(mView.getViewContext(), sign);
                    mView.setPersonSignature(sign);
                }

                // Nick and area are written only when they differ from the stored value, so an
                // unchanged field causes no storage write or view update.
                if (ComUtils.isGsonEffective(nick)) {
                    String strNickName = UserManager.getNickName(mView.getViewContext());
                    if (!nick.equals(strNickName)) {
                        UserManager.setNickName(mView.getViewContext(), nick);
                        mView.setPersonNick(nick);
                    }
                }

                // The server response has no birth date; the stored one is kept.
                long lAge = UserManager.getAge(mView.getViewContext());

                if (lAge != UserManager.getAge(mView.getViewContext())) {
                    UserManager.setAge(mView.getViewContext(), lAge);
                    mView.setPersonAge(lAge);
                }

                // This is already equal after the valid-sex branch above, and sex holds the stored
                // value when that check failed.
                if (sex != UserManager.getSex(mView.getViewContext())) {
                    UserManager.setSex(mView.getViewContext(), sex);
                    mView.setPersonSex(sex == UserManager.SEX_IS_FEMALE);
                }

                if (ComUtils.isGsonEffective(area)) {
                    if (!area.equals(UserManager.getArea(mView.getViewContext()))) {

                        UserManager.setArea(mView.getViewContext(), area);
                        mView.setPersonArea(area);
                    }
                }

                // Reported true once all fields are handled, even when none changed.
                mView.reportUpdateInfo(true);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                synchronized (PersonPresenter.this) {
                    if (null == mView) {
                        return;
                    }
                }
                  // Failure is reported only while the view is still attached.
                  mView.reportUpdateInfo(false);
            }
        });
    }
}
