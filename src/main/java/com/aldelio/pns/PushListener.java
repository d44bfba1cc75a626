package com.aldelio.pns;

/**
 * 监听push消息事件的监听器
 */
public interface PushListener {

    /**
     * Deliver a received push message.
     *
     * @param applicationId applicationId
     * @param clientId      clientId
     * @param messageId     messageId
     * @param message       message
     */
    void onMessage(String applicationId, String clientId, String messageId, byte[] message);

    /**
     * Update the last heartbeat delay time.
     *
     * @param delayTime heartbeat delay time.
     */
    void onHeartbeatDelay(int delayTime);

    /**
     * This event is triggered when the socket connection was broken.
     */
    void onDisconnected();

}
