/*
 * Thrown on a SERVICE_UNAVAILABLE reply; PushConnection resets the connection.
 */
package com.aldelio.pns;

/**
 * 主动让长连接进入重试模式的异常
 */
public class ServiceBusyException extends Exception {
    @SuppressWarnings("unused")
    private static final String TAG = ServiceBusyException.class.getSimpleName();
}
