package com.aldelio.pns.bean;

import com.google.protobuf.Internal;

/**
 * Wire enum for HeartbeatInit.last_exception; index and value happen to be equal for every
 * constant.
 */
public enum MessageRouting$HeartbeatInit$HeartbeatException
    implements Internal.EnumLite {
  none(0, 0),
  call(1, 1),
  pause(2, 2),
  choke(3, 3),
  exception(4, 4),
  ;
  
  
  @Override
  public final int getNumber() { return value; }
  
  /**
   * Returns null for numbers outside 0 to 4; the parser uses this to skip unknown values.
   */
  public static MessageRouting$HeartbeatInit$HeartbeatException valueOf(int value) {
    switch (value) {
      case 0: return none;
      case 1: return call;
      case 2: return pause;
      case 3: return choke;
      case 4: return exception;
      default: return null;
    }
  }
  
  public static Internal.EnumLiteMap<MessageRouting$HeartbeatInit$HeartbeatException>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * The lookup table the protobuf runtime uses to resolve wire numbers to constants.
   */
  private static Internal.EnumLiteMap<MessageRouting$HeartbeatInit$HeartbeatException>
      internalValueMap =
        new Internal.EnumLiteMap<MessageRouting$HeartbeatInit$HeartbeatException>() {
          public MessageRouting$HeartbeatInit$HeartbeatException findValueByNumber(int number) {
            return MessageRouting$HeartbeatInit$HeartbeatException.valueOf(number);
          }
        };
  
  private final int index;
  private final int value;
  
  private MessageRouting$HeartbeatInit$HeartbeatException(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
