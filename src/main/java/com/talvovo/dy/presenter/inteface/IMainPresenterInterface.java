/*
 * Main-screen contract: contacts are delivered through a ContactPresenter listener, alongside
 * auto-login, logout, refreshing the record list, updating link info and deleting a team list by
 * session id.
 */
package com.talvovo.dy.presenter.inteface;

import com.talvovo.dy.presenter.ContactPresenter;

public interface IMainPresenterInterface extends IBasePresenter {
    void getContacts(ContactPresenter.IContactListener listener);
    void startAutoLogin(String username, String password);
    void logout();
    void flushRecordList();
    void updateLinkInfo();
    void deleteTeamList(String sessionId);
}
