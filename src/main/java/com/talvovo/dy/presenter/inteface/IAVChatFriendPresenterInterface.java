/*
 * Extends the base presenter lifecycle with entering a room by channel name and an int type.
 */
package com.talvovo.dy.presenter.inteface;

public interface IAVChatFriendPresenterInterface extends IBasePresenter {
    void doEnterRoom(String channelName, int type);
}
