/*
 * Owns one ListenThread and drives the shared Tunnel: start opens the tunnel and starts a fresh
 * reader, stop ends the reader and closes the tunnel, and wakeUp reopens the link or probes it
 * with a heartbeat. Packets read by the thread come back through handlePacket. It delivers label-0
 * MESSAGE pushes to the PushListener, suppressing duplicates through MessageStatusStore and
 * sending an ACK, forwards heartbeat delays, and hands everything else to MessageHandler. Failures
 * funnel into resetConnection, which closes the tunnel, pauses reading and reports onDisconnected,
 * so setListener must be called before any packet or reset.
 */
package com.aldelio.pns;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.aldelio.pns.bean.MessageBean;
import com.aldelio.pns.bean.MessageRouting;
import com.aldelio.pns.receiver.ParametersSyncReceiver;

import java.io.IOException;

/**
 * The long connection of push service.
 */
public class PushConnection {

    /**
     * Counts push messages; it is used only in log output.
     */
    private static int receivedPushCount = 0;


    private PushListener listener;
    private ListenThread listenThread;

    Tunnel tunnel = Tunnel.getInstance();
    private MessageHandler handler = new MessageHandler();

    /**
     * Set by the reader after a failed read, or by wakeUp after a failed heartbeat, and passed to
     * Tunnel.open as the choke flag; only a successful open in start clears it.
     */
    boolean reconnectPending = false;


    /**
     * 处理从服务器收到的消息. 如果是push消息,则交由listener处理;
     * 如果是心跳响应,则更新心跳延迟;其余消息交由MessageHandler处理
     *
     * @param b 信息
     */
    void handlePacket(MessageBean b) {
        // Label 0 marks a server-initiated push rather than a reply to a numbered request.
        if (b.label == 0 && b.type.equals(MessageRouting.MessageCMD.MESSAGE)) {
            // 这是第三方应用的push通知。
            MessageRouting.Message msg = (MessageRouting.Message) b.body;

            Logger.i("PushConnection", "readed msg is push message ![" + msg.getContent().toByteArray().length + "] number :" + ((receivedPushCount++)));

            String to = msg.getTo();
            int sep = to.indexOf("@");
            // The part before '@' must be clientId.applicationId, e.g. "c1.news@x" yields client
            // "c1" and app "news"; with no '@' only the first character is kept, which cannot form
            // two fields, so the message is dropped.
            String cmd = to.substring(0, sep == -1 ? 1 : sep);

            String[] fields = cmd.split("\\.");
            if (fields.length != 2) {
                Logger.i("PushConnection", "Readed Message [TO] is Error Format!");
                return;
            }

            String clientId = fields[0];
            String applicationId = fields[1];

            // Schedule a ACK.
            String uid = msg.getUid();
            MessageRouting.Acknowledgement ack = MessageRouting.Acknowledgement.newBuilder().setUid(msg.getUid())
                    .build();
            // The ack takes a label from the shared counter so that the server's reply to it can
            // be traced back to this uid through uidByMessageId.
            MessageBean ack_packet = new MessageBean(MessageHandler.messageId++, MessageRouting.MessageCMD.ACKNOWLEDGEMENT, ack);


            MessageStatusStore msgStoreInsertOrUpdate = MessageStatusStore.getInstance();
            msgStoreInsertOrUpdate.open();
            Cursor msgStoreCursor = null;
            try {
                // A failed query drops the message without delivering or acking it.
                msgStoreCursor = msgStoreInsertOrUpdate.query(uid);
            } catch (SQLiteException e) {
                Logger.e("PushConnection", "query message status failed", e);
                msgStoreInsertOrUpdate.close();
                return;
            }

            // First sighting: record the message as pending, deliver it, then reset its status. A
            // repeat is redelivered only when its stored status is 1, and the ack is sent either
            // way.
            if (!msgStoreCursor.moveToFirst()) {//数据库中不存在此消息记录
                msgStoreInsertOrUpdate.insertPending(uid, msg.getDate());
                listener.onMessage(applicationId, clientId, uid, msg.getContent().toByteArray());
                msgStoreInsertOrUpdate.resetStatus(uid);
                Logger.i("PushConnection", "New Message!" + uid);
            } else {
                int status = (msgStoreCursor.getInt(msgStoreCursor.getColumnIndex("msg_status")));
                Logger.i("PushConnection", "Repeat Message!" + uid);
                if (status == 1) {
                    Logger.i("PushConnection", "Repeat Message and send to 3rd error,resend!");
                    listener.onMessage(applicationId, clientId, uid, msg.getContent().toByteArray());
                }
            }
            msgStoreCursor.close();
            msgStoreInsertOrUpdate.close();

            //更新ContentProvider
            ParametersSyncReceiver.broadcastParameters();

            Logger.i("PushConnection", "send ack for msg id :[" + uid + "]");

            try {
                tunnel.send(ack_packet.toBytes());
                // The mapping is added only after the ack write succeeds.
                MessageHandler.uidByMessageId.put("" + ack_packet.label, ((uid)));
            } catch (IOException e) {
                Logger.i("PushConnection", "error! sended message [" + uid + "] ", e);
            }
        } else if (b.type.equals(MessageRouting.MessageCMD.HEARTBEAT_RESPONSE)) {
            Logger.i("PushConnection", "readed msg is heartbeat response !");
            MessageRouting.HeartbeatResponse hbr = (MessageRouting.HeartbeatResponse) b.body;

            /*the response message is ping's,update delay time.*/
            listener.onHeartbeatDelay(hbr.getDelay());
        } else {
            try {
                handler.handleIncoming(b);
            } catch (ServiceBusyException e) {
                //  enter retry mode
                Logger.d("PushConnection", "Service busy! enter retry mode!");
                // A busy server is handled like a broken link.
                resetConnection();
            }
        }
    }

    private void startListenThread() {
        // Any existing reader is stopped first, so the null check below always passes and each
        // call starts a new thread.
        stopListenThread();

        if (listenThread == null) {
            listenThread = new ListenThread(this);
            listenThread.start();
        }
    }

    private void stopListenThread() {
        if (listenThread != null) {
            listenThread.stopThread();
            listenThread = null;
        }
    }

    final void resetConnection() {
        // Closing the tunnel before pausing makes the reader idle on its next pass instead of
        // retrying.
        tunnel.close();
        pauseListening();
        listener.onDisconnected();
    }

    /**
     * 启动长连接. 如果是断线重连,此方法中将重复开启tunnel,所以在tunnel.open()中一定要自我检查链路是否合法
     */
    public synchronized void start() {
        Logger.i("PushConnection", "start push connection");

        try {
            tunnel.open(reconnectPending);
            // A failed open still reaches startListenThread; the new reader then idles because the
            // tunnel is down.
            reconnectPending = false;
        } catch (Exception e) {
            Logger.e("PushConnection", "", e);
            resetConnection();
        }
        startListenThread();
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    /**
     * 结束长连接
     */
    public synchronized void stop() {
        Logger.i("PushConnection", "stop push connection");
        stopListenThread();
        tunnel.close();
    }

    /**
     * 暂停监听线程的读取.
     */
    public synchronized void pauseListening() {
        if (listenThread != null)
            listenThread.pause();
    }

    public synchronized void resumeListening() {
        if (listenThread != null)
            listenThread.unpause();
    }

    /**
     * 在后台或屏幕锁定的时候，客户端处于休眠状态，该方法处理客户端被唤醒的事件
     */
    public synchronized void wakeUp() {
        Logger.i("PushConnection", "on wakeup");
        try {
            // Disconnected: open and resume without a heartbeat probe.
            if (!tunnel.isConnected()) {
                tunnel.open(reconnectPending);
                resumeListening();
                return;
            } else {
                // if packet failed, retry once.
                try {
                    // Reading is paused while the heartbeat is written; if the write fails,
                    // reconnectPending marks the next open as choke.
                    pauseListening();
                    Logger.i("PushConnection", "try hb");
                    handler.sendHeartbeat();
                    resumeListening();
                } catch (IOException e) {
                    Logger.d("PushConnection", "hb failed", e);
                    reconnectPending = true;
                    tunnel.close();
                    try {
                        // The short wait gives the reader time to hit the closed tunnel and reach
                        // its paused sleep.
                        Thread.sleep(100);
                    } catch (InterruptedException ignore) {
                    }
                    // If the reader is in its paused sleep, the tunnel is reopened in place;
                    // otherwise the thread may still be inside a read or reopen, so the whole
                    // connection is restarted.
                    if (listenThread.isSleeping()) {
                        tunnel.open(reconnectPending);
                        resumeListening();
                    } else {
                        // just kill and restart should be a simple solution.
                        stop();
                        start();
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, including a failed reopen, ends in resetConnection.
            Logger.e("PushConnection", "error in wakeup", e);
            resetConnection();
        }
    }


}
