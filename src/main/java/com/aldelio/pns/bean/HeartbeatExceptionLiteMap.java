/*
 * Maps a wire number to its HeartbeatException constant for protobuf's enum lookup by delegating
 * to valueOf, which returns null for unknown numbers.
 */
package com.aldelio.pns.bean;

import com.google.protobuf.Internal;

/**
 * Looks up HeartbeatException values by their number.
 */
final class HeartbeatExceptionLiteMap
        implements Internal.EnumLiteMap<MessageRouting.HeartbeatInit.HeartbeatException> {
    @Override
    public MessageRouting.HeartbeatInit.HeartbeatException findValueByNumber(int number) {
        return MessageRouting.HeartbeatInit.HeartbeatException.valueOf(number);
    }
}
