package com.aldelio.pns.bean;

import com.google.protobuf.Internal;

/**
 * Looks up MessageCMD values by their number.
 */
final class MessageCmdLiteMap
        implements Internal.EnumLiteMap<MessageRouting.MessageCMD> {
    @Override
    public MessageRouting.MessageCMD findValueByNumber(int number) {
        return MessageRouting.MessageCMD.valueOf(number);
    }
}
