/*
 * Builds, sends and answers protobuf control packets over the shared Tunnel singleton: heartbeat
 * init, device register or auth, service bind and unbind, upstream messages and heartbeats.
 * Outgoing request packets are kept in the static sentMessages map under their label, so
 * handleIncoming can match a server reply carrying the same label to its request and act on the
 * request's type. Ack labels are mapped to message uids in uidByMessageId, so that a later SUCCESS
 * reply can delete the stored status row. After a heartbeat init, authenticate sends a register or
 * an auth, and a successful auth sets RegistrationService.subscribePending, which gates bind and
 * unbind sends.
 */
package com.aldelio.pns;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.google.protobuf.ByteString;
import com.aldelio.pns.bean.MessageBean;
import com.aldelio.pns.bean.MessageRouting;
import com.aldelio.pns.receiver.ParametersSyncReceiver;
import com.aldelio.pns.service.PushService;
import com.aldelio.pns.service.RegistrationService;
import com.aldelio.pns.service.SubscriptionService;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理接收和发送的消息
 * <p/>
 * 设备注册/认证
 * 消息接收确认 
 */
public class MessageHandler {

    static PushManager lock = new PushManager();
    /**
     * Next label for numbered requests and acks, taken with post-increment, so labels count up
     * from 5; heartbeat init and heartbeat use the literal labels 0 and 1 instead.
     */
    public static int messageId = 5;      //used by set message id
    /**
     * Ack label as text mapped to the pushed message uid; PushConnection fills it after an ack is
     * written, and the entry is cleared when the server answers that label with SUCCESS and the
     * status row is deleted.
     */
    public static ConcurrentHashMap uidByMessageId = new ConcurrentHashMap();    //save message id & uid to confirm the sended message
    /**
     * Label text mapped to the request MessageBean awaiting a reply; a reply whose label is absent
     * here is treated as a response to an ack.
     */
    private static ConcurrentHashMap sentMessages = new ConcurrentHashMap();   //save message id & object to confirm the sended message.
    private Tunnel tunnel = Tunnel.getInstance();

    /**
     * Registers the packet before writing so a reply read by the listen thread can already find
     * it. On an IOException the entry is dropped and a reopen with choke set is tried; a failed
     * reopen is only logged, so callers never see an error.
     */
    private void sendPacket(MessageBean packet) {

        sentMessages.put(String.valueOf(packet.label), packet);

        try {
            tunnel.send(packet.toBytes());
        } catch (IOException e) {
            Logger.i("HandleMessage", "error! sended message [" + packet.toString() + "] ", e);
            sentMessages.remove(String.valueOf(packet.label));
            try {
                Logger.d("HandleMessage", "Exception when sendMsg, try reOpen", e);
                tunnel.reopen(true);
            } catch (Exception ex) {
                Logger.d("HandleMessage", "Send msg IOException reOpen failed. ", ex);
            } //reconnect
        }

        Logger.i("HandleMessage", "Send msg success:[" + packet.label + "][" + packet.type + "][" + packet.length + "]");
        Logger.i("HandleMessage", "put into msg Map :" + sentMessages.toString());
    }

    /**
     * 构造设备注册报文
     *
     * @return MessageRouting.DeviceRegister protobuf
     */
    public static MessageRouting.DeviceRegister buildDeviceRegister() {
        // Always sent as 0; no colour depth is read from the display.
        int screenColordepth = 0;
        Display display = ((WindowManager) Application.context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        TelephonyManager tm = (TelephonyManager) Application.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id is turned into an empty string because protobuf setters reject null.
        return MessageRouting.DeviceRegister.newBuilder()
                .setImei(tm.getDeviceId() == null ? "" : tm.getDeviceId())
                .setScreenWidth("" + display.getWidth())
                .setScreenHeight("" + display.getHeight())
                .setOsName("Android")
                .setScreenColorDepth(screenColordepth)
                .setOsVersion(Build.VERSION.RELEASE)
                .setClientVersion(Build.MODEL)
                .setCharset("UTF-8")
                .setEtc("")
                .build();

    }

    /**
     * Register when no device id is stored yet, otherwise auth; the server's CREDENTIAL reply to a
     * register leads back to sendAuth through handleCredential.
     */
    private void authenticate() {
        String deviceId = PreferenceUtil.getDeviceId();
        Logger.i("HandleMessage", "The get it deviceId onConnect is :" + deviceId);
        if (deviceId == null) {
            sendRegister();
        } else {
            sendAuth();
        }

    }

    /**
     * 发送设备注册消息
     */
    public void sendRegister() {
        MessageRouting.DeviceRegister register = buildDeviceRegister();
        //send package
        MessageBean message = new MessageBean(messageId++, MessageRouting.MessageCMD.DEVICE_REGISTER, register);
        sendPacket(message);
    }

    /**
     * 处理凭证
     *
     * @param credential 凭证
     */
    public void handleCredential(MessageRouting.Credential credential) {
        // sendAuth comes last because it reads the id and key from PreferenceUtil and sends
        // nothing if either is null, so both must be stored first.
        String deviceId = credential.getId();
        String deviceKey = credential.getSecureKey();
        RegistrationService.setDeviceId(deviceId);
        RegistrationService.unregisterAll(deviceId);
        RegistrationService.setDeviceKey(deviceKey);
        SubscriptionService.resubscribeAll();

        Logger.i("HandleMessage", "Get device Id & Key from Servier:[" + credential.getId() + "]");
        //更新ContentProvider
        ParametersSyncReceiver.broadcastParameters();
        sendAuth();
    }

    /**
     * 发送心跳初始化消息，然后进行设备注册或认证.
     *
     * @throws IOException 发送心跳包失败
     */
    public void sendHeartbeatInit(MessageRouting.HeartbeatInit.HeartbeatException e, String cause) throws IOException {

        MessageRouting.HeartbeatInit.Builder builder = MessageRouting.HeartbeatInit.newBuilder();
        builder.setLastException(e);
        // The stored heartbeat interval is reported as the last timeout.
        builder.setLastTimeout(PreferenceUtil.getHeartBeatInterval());
        builder.setCause(cause);
        MessageRouting.HeartbeatInit init = builder.build();

        Logger.i("HandleMessage", "Send heartbeat init!" + init.toString());
        // Heartbeat init uses the fixed label 0 and is written straight to the tunnel, bypassing
        // sendPacket, so it is not recorded in sentMessages and a write failure propagates to the
        // caller, Tunnel.open.
        MessageBean message = new MessageBean(0, MessageRouting.MessageCMD.HEARTBEAT_INIT, init);
        tunnel.send(message.toBytes());

        // Register or auth only follows a successful init write; an IOException above skips it.
        authenticate();
    }

    /**
     * 处理服务绑定的事件更新
     *
     * @param serviceBind bindinfo
     * @param oldClientId old
     * @param isUnbind    bind is unbind event
     */
    public void handleServiceBindUpdate(MessageRouting.ServiceBind serviceBind, String oldClientId, boolean isUnbind) {
        String applicationId = serviceBind.getApplicationId();
        String clientId = serviceBind.getClientId();
        String errorCode;
        // Looked up with the client id from the original request, before any update replaces it.
        String registrationId = RegistrationService.getRegisteredClientId(applicationId, oldClientId);
        if (!isUnbind) {

            Logger.i("HandleMessage", "subscribe old clientId:" + oldClientId);
            Logger.i("HandleMessage", "subscribe new clientId:" + clientId);

            // A usable new client id must be non-null, non-empty and not the text null in any
            // case; otherwise a bind update changes nothing except the broadcast below.
            if (clientId != null && !"".equals(clientId) && !"null".equalsIgnoreCase(clientId)) {
                RegistrationService.updateSubscription(applicationId, oldClientId, clientId);
                RegistrationService.sendRegistrationResult(registrationId, clientId, false, null);
            }
        } else {
            // Unbind result codes: null when the server returns no client id and the registration
            // is removed, "500" when it still returns one, "404" when the request carried no
            // client id.
            if (oldClientId != null) {
                registrationId = RegistrationService.getSubscribedClientId(applicationId, oldClientId);
                if (clientId == null || "".equals(clientId) || "null".equalsIgnoreCase(clientId)) {
                    RegistrationService.removeRegistration(applicationId, oldClientId);
                    errorCode = null;
                } else {
                    errorCode = "500";
                }
            } else {
                errorCode = "404";
            }
            RegistrationService.sendRegistrationResult(registrationId, null, true, errorCode);
            Logger.i("HandleMessage", "Unbind success!");

            // The push service is stopped once no subscribed apps remain after an unbind.
            if (PreferenceUtil.loadSubscribedApps().isEmpty()) {
                PushService.stopPushService("There is no one bind , Stop Servcie!");
            }
        }
        //更新ContentProvider
        ParametersSyncReceiver.broadcastParameters();
    }

    public void handleIncoming(MessageBean responsePacket) throws ServiceBusyException {

        // The incoming label as text is the key for both sentMessages and uidByMessageId.
        String key = String.valueOf(responsePacket.label);
        MessageBean requestPacket = (MessageBean) sentMessages.get(key);
        Logger.i("HandleMessage", "read response message from server : [" + key + "]" + responsePacket.toString());
        Logger.i("HandleMessage", "read response message from server message list: " + uidByMessageId.toString());
        Logger.i("HandleMessage", "[wzz]read msg" + responsePacket.label + ";" + responsePacket.type + ";" + responsePacket.length);
        Logger.i("HandleMessage", "[wzz]----" + sentMessages.toString());
        // No pending request under this label. Only a SUCCESS RESPONSE is acted on: it confirms an
        // earlier ack, whose uid is looked up and deleted from MessageStatusStore. Every other
        // type is dropped.
        if (requestPacket == null) {
            switch (responsePacket.type) {
                case RESPONSE:
                    MessageRouting.Response response = (MessageRouting.Response) responsePacket.body;
                    if (response.getStatus().equalsIgnoreCase("SUCCESS")) {

                        String uid = (String) uidByMessageId.get(key);
                        MessageStatusStore msg = MessageStatusStore.getInstance();
                        msg.open();
                        // If the delete fails, the uid mapping stays in uidByMessageId.
                        if (msg.delete(uid)) {
                            uidByMessageId.remove(key);
                            Logger.i("HandleMessage", "clean the msg [" + uid + "] success!");
                        } else {
                            Logger.i("HandleMessage", "clean Error![" + uid + "]");
                        }
                        msg.close();
                        //更新ContentProvider
                        ParametersSyncReceiver.broadcastParameters();
                    }
                    break;
                default:
                    Logger.d("HandleMessage", "no sended msg in the map for this readed msg ! drop it!");
            }
        } else {
            switch (responsePacket.type) {
                case CREDENTIAL:
                    handleCredential((MessageRouting.Credential) responsePacket.body);
                    break;

                case RESPONSE:
                    MessageRouting.Response response = (MessageRouting.Response) responsePacket.body;
                    String status = response.getStatus();
                    Logger.i("HandleMessage", "Response for msg :" + key + ":" + requestPacket.toString());
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Logger.i("HandleMessage", requestPacket.toString() + "is success");
                        // A successful AUTH opens the gate for bind and unbind sends, and triggers
                        // resubscribeAll when any app is registered.
                        if (requestPacket.type.equals(MessageRouting.MessageCMD.AUTH)) {
                            Logger.i("HandleMessage", "auth success!");
                            //mark auth pending success
                            RegistrationService.subscribePending = true;
                            if (!PreferenceUtil.loadRegisteredApps().isEmpty()) {
                                SubscriptionService.resubscribeAll();
                            }
                        }

                    } else if (status.equalsIgnoreCase("SERVICE_UNAVAILABLE")) {
                        // The request is removed here because the throw skips the removal at the
                        // end; PushConnection.handlePacket catches the exception and resets the
                        // connection.
                        sentMessages.remove(key);
                        throw new ServiceBusyException();
                    } else if (MessageRouting.MessageCMD.SERVICE_BIND.equals(requestPacket.type)
                            || MessageRouting.MessageCMD.SERVICE_UNBIND.equals(requestPacket.type)) {
                        // Any other status on a bind or unbind is reported back as the error code,
                        // with the unbind flag taken from the request type.
                        MessageRouting.ServiceBind sb = (MessageRouting.ServiceBind) requestPacket.body;
                        String clientId = sb.getClientId();

                        String registrationId = RegistrationService.getRegisteredClientId(sb.getApplicationId(), clientId);
                        Logger.i("HandleMessage", "bind or unbind error notify Error [" + status + "]!");
                        RegistrationService.sendRegistrationResult(registrationId, clientId,
                                MessageRouting.MessageCMD.SERVICE_UNBIND.equals(requestPacket.type), status);
                    } else {
                        Logger.i("HandleMessage", requestPacket.toString() + "is " + status);
                    }
                    break;
                case SERVICE_BIND_UPDATE:
                    MessageRouting.ServiceBind serviceBind = (MessageRouting.ServiceBind) responsePacket.body;
                    // The unbind flag and old client id come from the stored request; the new
                    // client id comes from the server's update.
                    boolean isUnbind = requestPacket.type.equals(MessageRouting.MessageCMD.SERVICE_UNBIND);
                    handleServiceBindUpdate(serviceBind, ((MessageRouting.ServiceBind) requestPacket.body).getClientId(), isUnbind);
                    break;
                default:
            }
        }
        // Reached for every reply that returns normally, matched or not; removing an absent key is
        // harmless.
        sentMessages.remove(key);
    }

    /**
     * The packet is built and consumes a label even when auth has not succeeded. It is sent only
     * while subscribePending is true and is otherwise dropped; sendHeartbeat re-sends binds for
     * registered apps later.
     */
    public void sendServiceBind(String applicationId, String clientId) {

        MessageRouting.ServiceBind.Builder serviceBind = MessageRouting.ServiceBind.newBuilder();
        serviceBind.setApplicationId(applicationId);
        if (clientId != null)
            serviceBind.setClientId(clientId);

        MessageRouting.ServiceBind bind = serviceBind.build();
        MessageBean message = new MessageBean(messageId++, MessageRouting.MessageCMD.SERVICE_BIND, bind);

        if (RegistrationService.subscribePending) {
            sendPacket(message);
        }
    }

    public void sendMessage(String applicationId, String clientId, byte[] content) {
        MessageRouting.Message.Builder messageBuilder = MessageRouting.Message
                .newBuilder();
        messageBuilder.setUid(ByteUtil.generateUuid());
        // For app "news" and client "c1" this gives to "news@app" and from "c1.news@dev".
        messageBuilder.setTo(applicationId + "@app");
        messageBuilder.setFrom(clientId + "." + applicationId + "@dev");
        messageBuilder.setDate((new Date()).getTime());
        messageBuilder.setContent(ByteString.copyFrom(content));
        MessageRouting.Message message = messageBuilder.build();

        //send package
        MessageBean messageBean = new MessageBean(messageId++, MessageRouting.MessageCMD.MESSAGE, message);
        sendPacket(messageBean);
    }

    /**
     * 向服务器发送设备认证消息.
     */
    public void sendAuth() {
        String deviceID = PreferenceUtil.getDeviceId();
        String secureKey = PreferenceUtil.getDeviceKey();
        // Sends nothing unless both the device id and the key are stored.
        if (deviceID == null || secureKey == null)
            return;

        MessageRouting.Credential credential = MessageRouting.Credential.newBuilder().setId(deviceID)
                .setSecureKey(secureKey).build();

        MessageBean auth = new MessageBean(messageId++, MessageRouting.MessageCMD.AUTH, credential);
        sendPacket(auth);
    }

    public void sendServiceUnbind(String applicationId, String clientId) {
        MessageRouting.ServiceBind.Builder serviceBind = MessageRouting.ServiceBind.newBuilder();
        serviceBind.setApplicationId(applicationId);
        if (clientId != null)
            serviceBind.setClientId(clientId);

        MessageRouting.ServiceBind bind = serviceBind.build();
        MessageBean message = new MessageBean(messageId++, MessageRouting.MessageCMD.SERVICE_UNBIND, bind);

        if (RegistrationService.subscribePending) {
            sendPacket(message);
        }
    }

    public void sendHeartbeat() throws IOException {
        MessageRouting.Heartbeat h = MessageRouting.Heartbeat.newBuilder().build();
        // Heartbeat uses the fixed label 1 and is not recorded in sentMessages; its reply arrives
        // as HEARTBEAT_RESPONSE and is handled in PushConnection.
        MessageBean message = new MessageBean(1, MessageRouting.MessageCMD.HEARTBEAT, h);
        //resend failed service bind
        Map<String, String> registeredApps = PreferenceUtil.loadRegisteredApps();
        // Registered apps are treated as binds still awaiting confirmation. Each heartbeat
        // re-authenticates if auth has not succeeded and re-sends a bind for each app, but those
        // binds are dropped by the subscribePending check until auth succeeds.
        if (!registeredApps.isEmpty()) {
            if (!RegistrationService.subscribePending) {
                authenticate();
            }
            Logger.i("HandleMessage", "Check on HeartBeat! have unsuccessful service bind ! retry!");
            for (String appName : registeredApps.keySet()) {
                String clientId = registeredApps.get(appName);

                if (clientId == null || "".equalsIgnoreCase(clientId))
                    clientId = null;
                else {
                    // Only the part before the first ':' is used as the client id, e.g. "c1:7"
                    // gives "c1", and a value with no ':' is kept whole.
                    String[] msgId = clientId.split(":");
                    clientId = msgId[0];
                }

                sendServiceBind(appName, clientId);
            }
        }
        Logger.i("HandleMessage", "Send heartbeat!");
        // The heartbeat itself goes out last and, unlike binds, its IOException reaches the
        // caller.
        tunnel.send(message.toBytes());

    }

}
