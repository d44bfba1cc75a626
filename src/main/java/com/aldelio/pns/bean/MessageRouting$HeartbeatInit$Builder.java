package com.aldelio.pns.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * A single-use builder: buildPartial hands over result and sets it to null, so later calls fail.
 */
public final class MessageRouting$HeartbeatInit$Builder extends
    GeneratedMessageLite.Builder {
  private MessageRouting$HeartbeatInit result;
  
  // Construct using com.aldelio.pns.bean.MessageRouting$HeartbeatInit.newBuilder()
  private MessageRouting$HeartbeatInit$Builder() {}
  
  static MessageRouting$HeartbeatInit$Builder create() {
    MessageRouting$HeartbeatInit$Builder builder = new MessageRouting$HeartbeatInit$Builder();
    builder.result = new MessageRouting$HeartbeatInit();
    return builder;
  }
  
  @Override
  protected MessageRouting$HeartbeatInit internalGetResult() {
    return result;
  }
  
  @Override
  public MessageRouting$HeartbeatInit$Builder clear() {
    // A null result means build has already run; this builder cannot be used again.
    if (result == null) {
      throw new IllegalStateException(
        "Cannot call clear() after build().");
    }
    result = new MessageRouting$HeartbeatInit();
    return this;
  }
  
  @Override
  public MessageRouting$HeartbeatInit$Builder clone() {
    // Copies only the fields flagged present into a new builder.
    return create().mergeFrom(result);
  }
  
  @Override
  public MessageRouting$HeartbeatInit getDefaultInstanceForType() {
    return MessageRouting$HeartbeatInit.getDefaultInstance();
  }
  
  @Override
  public boolean isInitialized() {
    return result.isInitialized();
  }
  @Override
  public MessageRouting$HeartbeatInit build() {
    // The null check lets a second build reach buildPartial and throw its IllegalStateException.
    if (result != null && !isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return buildPartial();
  }
  
  final MessageRouting$HeartbeatInit buildParsed()
      throws InvalidProtocolBufferException {
    // Parse failure for missing required fields is reported as InvalidProtocolBufferException, not
    // as an unchecked exception.
    if (!isInitialized()) {
      throw newUninitializedMessageException(
        result).asInvalidProtocolBufferException();
    }
    return buildPartial();
  }
  
  @Override
  public MessageRouting$HeartbeatInit buildPartial() {
    if (result == null) {
      throw new IllegalStateException(
        "build() has already been called on this Builder.");
    }
    // The message object is handed over without copying, and the builder drops its reference so it
    // cannot change it later.
    MessageRouting$HeartbeatInit returnMe = result;
    result = null;
    return returnMe;
  }
  
  @Override
  public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
    return mergeFrom((MessageRouting$HeartbeatInit) other);
  }
  
  public MessageRouting$HeartbeatInit$Builder mergeFrom(MessageRouting$HeartbeatInit other) {
    // The default instance has no fields set, so merging it changes nothing.
    if (other == MessageRouting$HeartbeatInit.getDefaultInstance()) return this;
    // Only fields present in other are copied; the fields already set here stay when other lacks
    // them.
    if (other.hasLastException()) {
      setLastException(other.getLastException());
    }
    if (other.hasLastTimeout()) {
      setLastTimeout(other.getLastTimeout());
    }
    if (other.hasCause()) {
      setCause(other.getCause());
    }
    return this;
  }
  
  @Override
  public MessageRouting$HeartbeatInit$Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      // Tag = (field number << 3) | wire type: 8 is field 1 varint, 16 field 2 varint, 26 field 3
      // length-delimited.
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 means end of input.
        case 0:
          return this;
        default: {
          // Unknown fields are skipped; false means an end-group tag, which ends this message.
          if (!parseUnknownField(input, extensionRegistry, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          int rawValue = input.readEnum();
          MessageRouting$HeartbeatInit$HeartbeatException value = MessageRouting$HeartbeatInit$HeartbeatException.valueOf(rawValue);
          // Unknown enum numbers are skipped
          if (value != null) {
            setLastException(value);
          }
          break;
        }
        case 16: {
          // Repeated occurrences overwrite, so the last value on the wire wins.
          setLastTimeout(input.readInt32());
          break;
        }
        case 26: {
          setCause(input.readString());
          break;
        }
      }
    }
  }
  
  
  // required HeartbeatInit.HeartbeatException last_exception = 1;
  public boolean hasLastException() {
    return result.hasLastException();
  }
  public MessageRouting$HeartbeatInit$HeartbeatException getLastException() {
    return result.getLastException();
  }
  public MessageRouting$HeartbeatInit$Builder setLastException(MessageRouting$HeartbeatInit$HeartbeatException value) {
    // Null is refused because presence is tracked by the flag, not by a null value.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasLastException = true;
    result.lastException_ = value;
    return this;
  }
  public MessageRouting$HeartbeatInit$Builder clearLastException() {
    result.hasLastException = false;
    // Reset to none so the getter keeps returning a non-null value.
    result.lastException_ = MessageRouting$HeartbeatInit$HeartbeatException.none;
    return this;
  }
  
  // required int32 last_timeout = 2;
  public boolean hasLastTimeout() {
    return result.hasLastTimeout();
  }
  public int getLastTimeout() {
    return result.getLastTimeout();
  }
  public MessageRouting$HeartbeatInit$Builder setLastTimeout(int value) {
    result.hasLastTimeout = true;
    result.lastTimeout_ = value;
    return this;
  }
  public MessageRouting$HeartbeatInit$Builder clearLastTimeout() {
    result.hasLastTimeout = false;
    result.lastTimeout_ = 0;
    return this;
  }
  
  // optional string cause = 3;
  public boolean hasCause() {
    return result.hasCause();
  }
  public String getCause() {
    return result.getCause();
  }
  public MessageRouting$HeartbeatInit$Builder setCause(String value) {
    // Null is refused; use clearCause to remove the field.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasCause = true;
    result.cause_ = value;
    return this;
  }
  public MessageRouting$HeartbeatInit$Builder clearCause() {
    result.hasCause = false;
    // Restores the default instance's value, which is the empty string it was built with.
    result.cause_ = MessageRouting$HeartbeatInit.getDefaultInstance().getCause();
    return this;
  }
}
