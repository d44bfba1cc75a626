package com.aldelio.pns.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Message with two required fields (last_exception, last_timeout) and one optional field (cause).
 */
public final class MessageRouting$HeartbeatInit extends GeneratedMessageLite {
  MessageRouting$HeartbeatInit() {
    initFields();
  }
  /**
   * Bypasses initFields so the static block can set up the default instance in order.
   */
  private MessageRouting$HeartbeatInit(boolean noInit) {}
  
  private static final MessageRouting$HeartbeatInit defaultInstance;
  public static MessageRouting$HeartbeatInit getDefaultInstance() {
    return defaultInstance;
  }
  
  @Override
  public MessageRouting$HeartbeatInit getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  // required HeartbeatInit.HeartbeatException last_exception = 1;
  public static final int LAST_EXCEPTION_FIELD_NUMBER = 1;
  /**
   * The presence flag, not the value, decides whether the field is written and counted as set.
   */
  boolean hasLastException;
  MessageRouting$HeartbeatInit$HeartbeatException lastException_;
  public boolean hasLastException() { return hasLastException; }
  public MessageRouting$HeartbeatInit$HeartbeatException getLastException() { return lastException_; }
  
  // required int32 last_timeout = 2;
  public static final int LAST_TIMEOUT_FIELD_NUMBER = 2;
  boolean hasLastTimeout;
  int lastTimeout_ = 0;
  public boolean hasLastTimeout() { return hasLastTimeout; }
  public int getLastTimeout() { return lastTimeout_; }
  
  // optional string cause = 3;
  public static final int CAUSE_FIELD_NUMBER = 3;
  boolean hasCause;
  /**
   * An empty string is only the default; hasCause decides whether it goes on the wire.
   */
  String cause_ = "";
  public boolean hasCause() { return hasCause; }
  public String getCause() { return cause_; }
  
  private void initFields() {
    // An unset exception reads as none instead of null, so getLastException never returns null
    // even before a set.
    lastException_ = MessageRouting$HeartbeatInit$HeartbeatException.none;
  }
  @Override
  public final boolean isInitialized() {
    // Both required fields must have been set explicitly; value none or a timeout of 0 is fine if
    // flagged present.
    return hasLastException && hasLastTimeout;
  }
  
  @Override
  public void writeTo(CodedOutputStream output) throws java.io.IOException {
    // Fills the size cache first, as the library's writeTo contract expects.
    getSerializedSize();
    // Fields are written in field-number order, matching the order of the size sum below.
    if (hasLastException()) {
      output.writeEnum(1, getLastException().getNumber());
    }
    if (hasLastTimeout()) {
      output.writeInt32(2, getLastTimeout());
    }
    if (hasCause()) {
      output.writeString(3, getCause());
    }
  }
  
  /**
   * -1 means "not yet computed"; the first call caches the size for good.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    if (hasLastException()) {
      // An enum is sized as a varint of its number: any HeartbeatException constant takes 2 bytes
      // with the tag.
      size += CodedOutputStream.computeEnumSize(1, getLastException().getNumber());
    }
    if (hasLastTimeout()) {
      size += CodedOutputStream.computeInt32Size(2, getLastTimeout());
    }
    if (hasCause()) {
      // Counts tag, length prefix and UTF-8 bytes, e.g. the text "io" takes 4 bytes.
      size += CodedOutputStream.computeStringSize(3, getCause());
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public static MessageRouting$HeartbeatInit parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return ((MessageRouting$HeartbeatInit$Builder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static MessageRouting$HeartbeatInit parseFrom(ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return ((MessageRouting$HeartbeatInit$Builder) newBuilder().mergeFrom(data, extensionRegistry))
             .buildParsed();
  }
  public static MessageRouting$HeartbeatInit parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return ((MessageRouting$HeartbeatInit$Builder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static MessageRouting$HeartbeatInit parseFrom(byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return ((MessageRouting$HeartbeatInit$Builder) newBuilder().mergeFrom(data, extensionRegistry))
             .buildParsed();
  }
  public static MessageRouting$HeartbeatInit parseFrom(InputStream input)
      throws IOException {
    return ((MessageRouting$HeartbeatInit$Builder) newBuilder().mergeFrom(input)).buildParsed();
  }
  public static MessageRouting$HeartbeatInit parseFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return ((MessageRouting$HeartbeatInit$Builder) newBuilder().mergeFrom(input, extensionRegistry))
             .buildParsed();
  }
  /**
   * Returns null at end of stream; a parsed message missing required fields throws instead.
   */
  public static MessageRouting$HeartbeatInit parseDelimitedFrom(InputStream input)
      throws IOException {
    MessageRouting$HeartbeatInit$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static MessageRouting$HeartbeatInit parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    MessageRouting$HeartbeatInit$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static MessageRouting$HeartbeatInit parseFrom(CodedInputStream input)
      throws IOException {
    return ((MessageRouting$HeartbeatInit$Builder) newBuilder().mergeFrom(input)).buildParsed();
  }
  public static MessageRouting$HeartbeatInit parseFrom(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return newBuilder().mergeFrom(input, extensionRegistry)
             .buildParsed();
  }
  
  public static MessageRouting$HeartbeatInit$Builder newBuilder() { return MessageRouting$HeartbeatInit$Builder.create(); }
  @Override
  public MessageRouting$HeartbeatInit$Builder newBuilderForType() { return newBuilder(); }
  public static MessageRouting$HeartbeatInit$Builder newBuilder(MessageRouting$HeartbeatInit prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public MessageRouting$HeartbeatInit$Builder toBuilder() { return newBuilder(this); }
  
  static {
    // The default instance has neither required field set, so isInitialized is false for it.
    defaultInstance = new MessageRouting$HeartbeatInit(true);
    MessageRouting.internalForceInit();
    defaultInstance.initFields();
  }
}
