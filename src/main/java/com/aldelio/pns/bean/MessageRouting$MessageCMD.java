package com.aldelio.pns.bean;

import com.google.protobuf.Internal;

/**
 * Command codes for the routing protocol. index is the declaration position and value is the wire
 * number, and the two differ from MESSAGE onward.
 */
public enum MessageRouting$MessageCMD implements Internal.EnumLite
{
    HEARTBEAT_INIT(0, 0), 
    HEARTBEAT(1, 1), 
    HEARTBEAT_RESPONSE(2, 2), 
    /**
     * Application commands start at 129, leaving heartbeat control codes in the low range 0 to 2.
     */
    MESSAGE(3, 129), 
    ACKNOWLEDGEMENT(4, 130), 
    DEVICE_REGISTER(5, 131), 
    AUTH(6, 132), 
    SERVICE_BIND(7, 133), 
    SERVICE_UNBIND(8, 134), 
    RESPONSE(9, 135), 
    CREDENTIAL(10, 136), 
    SERVICE_BIND_UPDATE(11, 137);
    
    private static Internal.EnumLiteMap internalValueMap;
    private final int index;
    private final int value;
    
    static {
        // Lookup map handed to protobuf code that must turn wire numbers into constants.
        MessageRouting$MessageCMD.internalValueMap = new MessageCmdLiteMap();
    }
    
    private MessageRouting$MessageCMD(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static Internal.EnumLiteMap internalGetValueMap() {
        return MessageRouting$MessageCMD.internalValueMap;
    }
    
    /**
     * Maps a wire number to its constant. Any unlisted number, including 3 to 128, gives null
     * rather than an exception, so callers must check for it.
     */
    public static MessageRouting$MessageCMD valueOf(final int i) {
        switch (i) {
            default: {
                return null;
            }
            case 0: {
                return MessageRouting$MessageCMD.HEARTBEAT_INIT;
            }
            case 1: {
                return MessageRouting$MessageCMD.HEARTBEAT;
            }
            case 2: {
                return MessageRouting$MessageCMD.HEARTBEAT_RESPONSE;
            }
            case 129: {
                return MessageRouting$MessageCMD.MESSAGE;
            }
            case 130: {
                return MessageRouting$MessageCMD.ACKNOWLEDGEMENT;
            }
            case 131: {
                return MessageRouting$MessageCMD.DEVICE_REGISTER;
            }
            case 132: {
                return MessageRouting$MessageCMD.AUTH;
            }
            case 133: {
                return MessageRouting$MessageCMD.SERVICE_BIND;
            }
            case 134: {
                return MessageRouting$MessageCMD.SERVICE_UNBIND;
            }
            case 135: {
                return MessageRouting$MessageCMD.RESPONSE;
            }
            case 136: {
                return MessageRouting$MessageCMD.CREDENTIAL;
            }
            case 137: {
                return MessageRouting$MessageCMD.SERVICE_BIND_UPDATE;
            }
        }
    }
    
    @Override
    public final int getNumber() {
        // Returns the wire value, not the index. For example, MESSAGE gives 129, not 3.
        return this.value;
    }
}
