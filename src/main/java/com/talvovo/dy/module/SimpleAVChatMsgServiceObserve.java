/*
 * Implements the SDK message-service observer contract with methods that all do nothing: every
 * observe call, whether its flag asks to register or unregister, drops the given observer without
 * storing or calling it. An instance can be handed wherever a MsgServiceObserve is required while
 * no message status, attachment progress, receipt, revoke, broadcast, recent-contact or
 * custom-notification events are delivered through it.
 */
package com.talvovo.dy.module;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public class SimpleAVChatMsgServiceObserve implements MsgServiceObserve{

	/**
	 * The register flag is ignored here and in every other method, so a later call with false has
	 * nothing to undo.
	 */
	@Override
	public void observeMsgStatus(Observer<IMMessage> messageObserver, boolean register) {
		
	}

	@Override
	public void observeAttachmentProgress(Observer<AttachmentProgress> attachmentProgressObserver,
			boolean register) {
		
	}

	@Override
	public void observeReceiveMessage(Observer<List<IMMessage>> incomingMessageObserver, boolean register) {
		
	}

	@Override
	public void observeMessageReceipt(Observer<List<MessageReceipt>> messageReceiptObserver, boolean register) {
		
	}

	@Override
	public void observeRevokeMessage(Observer<RevokeMsgNotification> revokeMessageObserver, boolean register) {
		
	}

	@Override
	public void observeBroadcastMessage(Observer<BroadcastMessage> broadcastMessageObserver, boolean register) {

	}

	@Override
	public void observeRecentContact(Observer<List<RecentContact>> messageObserver, boolean register) {
		
	}

	@Override
	public void observeCustomNotification(Observer<CustomNotification> messageObserver, boolean register) {
		
	}

	@Override
	public void observeRecentContactDeleted(Observer<RecentContact> messageObserver, boolean register) {
		
	}

}
