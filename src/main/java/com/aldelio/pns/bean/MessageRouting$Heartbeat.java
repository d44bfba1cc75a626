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
 * Message with one optional int32 field; with nothing else required, every instance counts as
 * initialized.
 */
public final class MessageRouting$Heartbeat extends GeneratedMessageLite {
  MessageRouting$Heartbeat() {
    initFields();
  }
  /**
   * Builds the shared default instance without setting fields; the static block calls initFields
   * afterwards.
   */
  private MessageRouting$Heartbeat(boolean noInit) {}
  
  private static final MessageRouting$Heartbeat defaultInstance;
  public static MessageRouting$Heartbeat getDefaultInstance() {
    return defaultInstance;
  }
  
  @Override
  public MessageRouting$Heartbeat getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  // optional int32 last_delay = 1;
  public static final int LAST_DELAY_FIELD_NUMBER = 1;
  /**
   * Presence flag kept apart from the value, so an explicit 0 and an absent field can be told
   * apart.
   */
  boolean hasLastDelay;
  int lastDelay_ = 0;
  public boolean hasLastDelay() { return hasLastDelay; }
  public int getLastDelay() { return lastDelay_; }
  
  private void initFields() {
  }
  @Override
  public final boolean isInitialized() {
    return true;
  }
  
  @Override
  public void writeTo(CodedOutputStream output) throws java.io.IOException {
    // Fills the size cache first, as the library's writeTo contract expects.
    getSerializedSize();
    // Writes the field only when present; an unset field adds no bytes at all.
    if (hasLastDelay()) {
      output.writeInt32(1, getLastDelay());
    }
  }
  
  /**
   * -1 marks "not computed yet"; the size is cached once and is never recomputed.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Any size of 0 or more comes from the cache, and an empty message caches 0.
    if (size != -1) return size;
  
    size = 0;
    if (hasLastDelay()) {
      // For small non-negative values this is tag plus varint, e.g. last_delay 5 takes 2 bytes;
      // negative values take 11.
      size += CodedOutputStream.computeInt32Size(1, getLastDelay());
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public static MessageRouting$Heartbeat parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return ((MessageRouting$Heartbeat$Builder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static MessageRouting$Heartbeat parseFrom(ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return ((MessageRouting$Heartbeat$Builder) newBuilder().mergeFrom(data, extensionRegistry))
             .buildParsed();
  }
  public static MessageRouting$Heartbeat parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return ((MessageRouting$Heartbeat$Builder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static MessageRouting$Heartbeat parseFrom(byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return ((MessageRouting$Heartbeat$Builder) newBuilder().mergeFrom(data, extensionRegistry))
             .buildParsed();
  }
  public static MessageRouting$Heartbeat parseFrom(InputStream input)
      throws IOException {
    return ((MessageRouting$Heartbeat$Builder) newBuilder().mergeFrom(input)).buildParsed();
  }
  public static MessageRouting$Heartbeat parseFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return ((MessageRouting$Heartbeat$Builder) newBuilder().mergeFrom(input, extensionRegistry))
             .buildParsed();
  }
  /**
   * Returns null when the stream has no more messages, not an empty Heartbeat.
   */
  public static MessageRouting$Heartbeat parseDelimitedFrom(InputStream input)
      throws IOException {
    MessageRouting$Heartbeat$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static MessageRouting$Heartbeat parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    MessageRouting$Heartbeat$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static MessageRouting$Heartbeat parseFrom(CodedInputStream input)
      throws IOException {
    return ((MessageRouting$Heartbeat$Builder) newBuilder().mergeFrom(input)).buildParsed();
  }
  public static MessageRouting$Heartbeat parseFrom(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return newBuilder().mergeFrom(input, extensionRegistry)
             .buildParsed();
  }
  
  public static MessageRouting$Heartbeat$Builder newBuilder() { return MessageRouting$Heartbeat$Builder.create(); }
  @Override
  public MessageRouting$Heartbeat$Builder newBuilderForType() { return newBuilder(); }
  public static MessageRouting$Heartbeat$Builder newBuilder(MessageRouting$Heartbeat prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public MessageRouting$Heartbeat$Builder toBuilder() { return newBuilder(this); }
  
  static {
    // The default instance is built with the no-init constructor and set up only after the outer
    // class is forced to load.
    defaultInstance = new MessageRouting$Heartbeat(true);
    MessageRouting.internalForceInit();
    defaultInstance.initFields();
  }
}
