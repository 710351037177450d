/*
 * Profile contract: loading info and pushing it with a Context, plus five single-field edits
 * (header bitmap, nickname, province and city, sex, birthday). Each edit reports its outcome
 * through an iModifyListener.
 */
package com.talvovo.dy.presenter.inteface;

import android.content.Context;
import android.graphics.Bitmap;

public interface IPersonPresenter extends IBasePresenter{
    void loadInfo();
    void updatePersonInfo(Context context);
    void modifyPersonHeader(Context context, Bitmap head, iModifyListener listener);
    void modifyPersonNickname(Context context,String nickname,iModifyListener listener);
    void modifyPersonArea(Context context,String province,String city,iModifyListener listener);
    void modifyPersonSex(Context context,boolean isFemale,iModifyListener listener);
    /**
     * The birthday is passed as a long.
     */
    void modifyPersonAge(Context context,long birthday,iModifyListener listener);

    /**
     * Callback for the modify methods; the boolean says whether the change succeeded.
     */
    interface iModifyListener {
        void modifyResultListener(boolean success);
    }
}
