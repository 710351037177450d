// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM service inside this process. One JVM runs one app, so the service side lives here: which
 * device each account is logged in on, the teams, and the messages kept for accounts that are
 * offline. NIMClient answers for the app's own device, {@link #main()}; a test acts as a second
 * account with a device of its own from {@link #newDevice()} (its getService gives the same
 * services). Callbacks and events come on the Android main looper.
 */
public final class InProcessNet {

    private static Device main = new Device();
    private static final Map<String, Device> online = new HashMap<>();
    private static final Map<String, Set<String>> teams = new LinkedHashMap<>();
    private static final Map<String, List<IMMessage>> offline = new HashMap<>();
    private static long nextTeamId = 1000001;

    private InProcessNet() {
    }

    /** The app's device: the one NIMClient.getService and AVChatManager.getInstance answer for. */
    public static Device main() {
        return main;
    }

    /** Another client device, for a test that acts as a second account. */
    public static Device newDevice() {
        return new Device();
    }

    /** Forgets every login, team and kept message and gives the app a new device (between tests). */
    public static void reset() {
        online.clear();
        teams.clear();
        offline.clear();
        main = new Device();
    }

    /** The device the account is logged in on, or null. */
    public static Device online(String account) {
        return account == null ? null : online.get(account);
    }

    /** Runs r on the Android main looper, where the SDK answers. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Adds (once) or removes an observer. */
    public static <T> void register(List<T> observers, T observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Gives the event to the observers registered when it is delivered. */
    public static <T> void deliver(final List<Observer<T>> observers, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> o : new ArrayList<>(observers)) {
                    o.onEvent(event);
                }
            }
        });
    }

    /** A request decided at once; the callback is called on the main looper. */
    static final class Result<T> implements InvocationFuture<T> {
        private final int code;
        private final T value;

        Result(int code, T value) {
            this.code = code;
            this.value = value;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (code == ResponseCode.RES_SUCCESS) {
                        callback.onSuccess(value);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }
    }

    /** A message as MessageBuilder makes it, and each receiver's copy of it. */
    public static final class Msg implements IMMessage {
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final MsgTypeEnum type;
        private final String content;
        private final MsgAttachment attachment;
        private Map<String, Object> remoteExtension;
        private AttachStatusEnum attachStatus = AttachStatusEnum.def;

        public Msg(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, String content,
                   MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.type = type;
            this.content = content;
            this.attachment = attachment;
        }

        /** The receiver's copy: the session is the sender (P2P) or the team; a picture is here. */
        Msg copyFor(String receiverSessionId) {
            Msg m = new Msg(receiverSessionId, sessionType, type, content, attachment);
            if (remoteExtension != null) {
                m.remoteExtension = new HashMap<>(remoteExtension);
            }
            // A received picture counts as downloaded at once here, while the SDK reports it
            // transferred only after fetching its thumbnail or file.
            if (type == MsgTypeEnum.image) {
                m.attachStatus = AttachStatusEnum.transferred;
            }
            return m;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public AttachStatusEnum getAttachStatus() {
            return attachStatus;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            this.remoteExtension = remoteExtension;
        }
    }

    /**
     * One client: the account logged in on it, its observers and its call manager. Requests made
     * while no account is logged in fail with RES_ETIMEOUT.
     */
    public static final class Device implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
            TeamService {
        private String account;
        private final AVChatManager avChat = new AVChatManager(this);
        private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
        private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
        private final List<Observer<IMMessage>> msgStatusObservers = new ArrayList<>();
        private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
        /** Observers of events that nothing in-process raises (receipts, revokes, recent contacts ...). */
        private final List<Object> quietObservers = new ArrayList<>();

        Device() {
        }

        /** The account logged in on this device, or null. */
        public String getAccount() {
            return account;
        }

        /** The device's instance of a service interface, or its AVChatManager. */
        public <T> T getService(Class<T> clazz) {
            if (clazz == AVChatManager.class) {
                return clazz.cast(avChat);
            }
            if (clazz.isInterface() && clazz.isInstance(this)) {
                return clazz.cast(this);
            }
            throw new IllegalArgumentException("no service " + clazz.getName());
        }

        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                return new Result<>(ResponseCode.RES_EPASSWORD, null);
            }
            logout();
            // Any other device on this account is kicked out, whatever its kind, while the SDK
            // lets one account stay logged in on devices of different client types at once.
            Device other = online.get(info.getAccount());
            if (other != null) {
                other.account = null;
                deliver(other.statusObservers, StatusCode.KICKOUT);
            }
            account = info.getAccount();
            online.put(account, this);
            deliver(statusObservers, StatusCode.LOGINING);
            deliver(statusObservers, StatusCode.LOGINED);
            List<IMMessage> kept = offline.remove(account);
            if (kept != null) {
                deliver(receiveObservers, kept);
            }
            return new Result<>(ResponseCode.RES_SUCCESS, info);
        }

        @Override
        public void logout() {
            if (account == null) {
                return;
            }
            online.remove(account);
            account = null;
            deliver(statusObservers, StatusCode.UNLOGIN);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(statusObservers, observer, register);
        }

        /** The accounts a message to this session goes to, or null when this account may not send there. */
        private List<String> receivers(String sessionId, SessionTypeEnum sessionType) {
            if (sessionType != SessionTypeEnum.Team) {
                return Collections.singletonList(sessionId);
            }
            Set<String> members = teams.get(sessionId);
            if (members == null || !members.contains(account)) {
                return null;
            }
            List<String> others = new ArrayList<>(members);
            others.remove(account);
            return others;
        }

        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            if (account == null) {
                return new Result<>(ResponseCode.RES_ETIMEOUT, null);
            }
            Msg msg = (Msg) message;
            List<String> to = receivers(msg.sessionId, msg.sessionType);
            if (to == null) {
                return new Result<>(ResponseCode.RES_ENONEXIST, null);
            }
            // Only receivers hear of the message, so the sender's msgStatus observers see no
            // change from sending to sent, as they would from the SDK.
            for (String receiver : to) {
                Msg copy = msg.copyFor(msg.sessionType == SessionTypeEnum.Team ? msg.sessionId : account);
                Device d = online.get(receiver);
                if (d == null) {
                    List<IMMessage> kept = offline.get(receiver);
                    if (kept == null) {
                        kept = new ArrayList<>();
                        offline.put(receiver, kept);
                    }
                    kept.add(copy);
                    continue;
                }
                deliver(d.receiveObservers, Collections.<IMMessage>singletonList(copy));
                if (copy.attachStatus == AttachStatusEnum.transferred) {
                    deliver(d.msgStatusObservers, copy);
                }
            }
            return new Result<>(ResponseCode.RES_SUCCESS, null);
        }

        @Override
        public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
            if (account == null) {
                return new Result<>(ResponseCode.RES_ETIMEOUT, null);
            }
            List<String> to = receivers(notification.getSessionId(), notification.getSessionType());
            if (to == null) {
                return new Result<>(ResponseCode.RES_ENONEXIST, null);
            }
            for (String receiver : to) {
                // An offline receiver gets nothing, now or at its next login, because
                // notifications are not kept, while the SDK can keep them for offline accounts
                // when the notification asks for it.
                Device d = online.get(receiver);
                if (d != null) {
                    CustomNotification copy = new CustomNotification();
                    copy.setSessionType(notification.getSessionType());
                    copy.setSessionId(notification.getSessionType() == SessionTypeEnum.Team
                            ? notification.getSessionId() : account);
                    copy.setContent(notification.getContent());
                    deliver(d.notificationObservers, copy);
                }
            }
            return new Result<>(ResponseCode.RES_SUCCESS, null);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            register(msgStatusObservers, observer, register);
        }

        @Override
        public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
            register(quietObservers, observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            register(receiveObservers, observer, register);
        }

        @Override
        public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
            register(quietObservers, observer, register);
        }

        @Override
        public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
            register(quietObservers, observer, register);
        }

        @Override
        public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
            register(quietObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            register(quietObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            register(notificationObservers, observer, register);
        }

        @Override
        public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
            register(quietObservers, observer, register);
        }

        /** Fields and type are not kept: a team here is its id and its members. */
        @Override
        public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                             String postscript, List<String> members) {
            if (account == null) {
                return new Result<>(ResponseCode.RES_ETIMEOUT, null);
            }
            String id = String.valueOf(nextTeamId++);
            Set<String> team = new LinkedHashSet<>();
            team.add(account);
            team.addAll(members);
            teams.put(id, team);
            return new Result<>(ResponseCode.RES_SUCCESS, new CreateTeamResult(new Team(id)));
        }

        @Override
        public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
            if (account == null) {
                return new Result<>(ResponseCode.RES_ETIMEOUT, null);
            }
            Set<String> team = teams.get(teamId);
            if (team == null || !team.contains(account)) {
                return new Result<>(ResponseCode.RES_ENONEXIST, null);
            }
            // Accounts join at once whatever the team type, while in the SDK an advanced team may
            // send invitations that must be accepted before the accounts join.
            team.addAll(accounts);
            return new Result<List<String>>(ResponseCode.RES_SUCCESS, new ArrayList<>(accounts));
        }

        @Override
        public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
            if (account == null) {
                return new Result<>(ResponseCode.RES_ETIMEOUT, null);
            }
            Set<String> team = teams.get(teamId);
            if (team == null) {
                return new Result<>(ResponseCode.RES_ENONEXIST, null);
            }
            List<TeamMember> list = new ArrayList<>();
            for (String member : team) {
                list.add(new TeamMember(member));
            }
            return new Result<>(ResponseCode.RES_SUCCESS, list);
        }

        @Override
        public InvocationFuture<Void> quitTeam(String teamId) {
            if (account == null) {
                return new Result<>(ResponseCode.RES_ETIMEOUT, null);
            }
            Set<String> team = teams.get(teamId);
            // Any member may quit here, the creator included, while in the SDK the owner of an
            // advanced team cannot quit and must transfer or dismiss it instead.
            if (team == null || !team.remove(account)) {
                return new Result<>(ResponseCode.RES_ENONEXIST, null);
            }
            if (team.isEmpty()) {
                teams.remove(teamId);
            }
            return new Result<>(ResponseCode.RES_SUCCESS, null);
        }

        @Override
        public InvocationFuture<List<Team>> queryTeamList() {
            if (account == null) {
                return new Result<>(ResponseCode.RES_ETIMEOUT, null);
            }
            List<Team> list = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : teams.entrySet()) {
                if (e.getValue().contains(account)) {
                    list.add(new Team(e.getKey()));
                }
            }
            return new Result<>(ResponseCode.RES_SUCCESS, list);
        }
    }
}
