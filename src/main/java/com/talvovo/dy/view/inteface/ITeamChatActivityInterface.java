/*
 * Extends the base view with the online member count, the message count, recognized audio text and
 * a hook that sets the modal.
 */
package com.talvovo.dy.view.inteface;

public interface ITeamChatActivityInterface extends IBaseActivityInterface {

    void setOnlineMemberNum(int memberNum);

    void onMsgCountChanged(int count);

    void onAudioRecognizerResult(String text);

    void setTeamChatModal();
}
