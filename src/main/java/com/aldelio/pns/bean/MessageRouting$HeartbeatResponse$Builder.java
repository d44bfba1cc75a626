package com.aldelio.pns.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * A single-use builder for HeartbeatResponse; after build the result is null and every further use
 * fails.
 */
public final class MessageRouting$HeartbeatResponse$Builder extends
    GeneratedMessageLite.Builder {
  private MessageRouting$HeartbeatResponse result;
  
  private MessageRouting$HeartbeatResponse$Builder() {}
  
  static MessageRouting$HeartbeatResponse$Builder create() {
    MessageRouting$HeartbeatResponse$Builder builder = new MessageRouting$HeartbeatResponse$Builder();
    builder.result = new MessageRouting$HeartbeatResponse();
    return builder;
  }
  
  @Override
  protected MessageRouting$HeartbeatResponse internalGetResult() {
    return result;
  }
  
  @Override
  public MessageRouting$HeartbeatResponse$Builder clear() {
    if (result == null) {
      throw new IllegalStateException(
        "Cannot call clear() after build().");
    }
    // Discards every set field by swapping in a fresh message.
    result = new MessageRouting$HeartbeatResponse();
    return this;
  }
  
  @Override
  public MessageRouting$HeartbeatResponse$Builder clone() {
    return create().mergeFrom(result);
  }
  
  @Override
  public MessageRouting$HeartbeatResponse getDefaultInstanceForType() {
    return MessageRouting$HeartbeatResponse.getDefaultInstance();
  }
  
  @Override
  public boolean isInitialized() {
    return result.isInitialized();
  }
  @Override
  public MessageRouting$HeartbeatResponse build() {
    // Calling build a second time ends in buildPartial's IllegalStateException.
    if (result != null && !isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return buildPartial();
  }
  
  final MessageRouting$HeartbeatResponse buildParsed()
      throws InvalidProtocolBufferException {
    // Missing required fields while parsing surface as InvalidProtocolBufferException.
    if (!isInitialized()) {
      throw newUninitializedMessageException(
        result).asInvalidProtocolBufferException();
    }
    return buildPartial();
  }
  
  @Override
  public MessageRouting$HeartbeatResponse buildPartial() {
    if (result == null) {
      throw new IllegalStateException(
        "build() has already been called on this Builder.");
    }
    MessageRouting$HeartbeatResponse returnMe = result;
    // Drops the reference so the returned message cannot be changed through this builder.
    result = null;
    return returnMe;
  }
  
  @Override
  public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
    return mergeFrom((MessageRouting$HeartbeatResponse) other);
  }
  
  public MessageRouting$HeartbeatResponse$Builder mergeFrom(MessageRouting$HeartbeatResponse other) {
    // The default instance carries no fields, so there is nothing to merge.
    if (other == MessageRouting$HeartbeatResponse.getDefaultInstance()) return this;
    if (other.hasDelay()) {
      setDelay(other.getDelay());
    }
    return this;
  }
  
  @Override
  public MessageRouting$HeartbeatResponse$Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      // Tag 8 is field 1 as a varint; tag 0 marks end of input.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown fields are skipped; false signals an end-group tag, which stops parsing.
          if (!parseUnknownField(input, extensionRegistry, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          // If delay appears more than once, the last value wins.
          setDelay(input.readInt32());
          break;
        }
      }
    }
  }
  
  
  // int32 delay = 1;
  public boolean hasDelay() {
    return result.hasDelay();
  }
  public int getDelay() {
    return result.getDelay();
  }
  public MessageRouting$HeartbeatResponse$Builder setDelay(int value) {
    // Marks delay as present even for 0, so it is still serialized.
    result.hasDelay = true;
    result.delay_ = value;
    return this;
  }
  public MessageRouting$HeartbeatResponse$Builder clearDelay() {
    // Clears presence as well as the value, so delay is left out when the message is serialized.
    result.hasDelay = false;
    result.delay_ = 0;
    return this;
  }
}
