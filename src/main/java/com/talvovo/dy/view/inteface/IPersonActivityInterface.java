/*
 * Extends the base view with one setter per profile field, plus a callback saying whether a
 * profile update succeeded; sex arrives as a boolean.
 */
package com.talvovo.dy.view.inteface;

/**
 * person的View层
 */

public interface IPersonActivityInterface extends IBaseActivityInterface {
    void setPersonHeaderImg(String url);

    void setPersonNick(String nick);

    void setPersonSex(boolean sex);

    void setPersonAge(long age);

    void setPersonArea(String area);

    void setPersonSignature(String signature);

    void reportUpdateInfo(boolean success);

}
