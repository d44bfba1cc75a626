package com.aldelio.pns.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder for ServiceBind; like other builders it owns one message until build() hands it over and
 * nulls the reference.
 */
public final class MessageRouting$ServiceBind$Builder extends GeneratedMessageLite.Builder<MessageRouting$ServiceBind, MessageRouting$ServiceBind$Builder> {

    private MessageRouting$ServiceBind result;

    // Construct using ServiceBind.newBuilder()
    private MessageRouting$ServiceBind$Builder() {
    }

    /**
     * <code>required string application_id = 1;</code>
     */
    public MessageRouting$ServiceBind$Builder clearApplicationId() {
        // Both the flag and the value are reset, so the required application id must be set again
        // before build().
        result.hasApplicationId = false;
        result.applicationId_ = MessageRouting$ServiceBind.getDefaultInstance().getApplicationId();
        return this;
    }

    /**
     * <code>required string application_id = 1;</code>
     */
    public boolean hasApplicationId() {
        return result.hasApplicationId();
    }

    /**
     * <code>required string application_id = 1;</code>
     */
    public java.lang.String getApplicationId() {
        return result.getApplicationId();
    }

    /**
     * <code>required string application_id = 1;</code>
     */
    public MessageRouting$ServiceBind$Builder setApplicationId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasApplicationId = true;
        result.applicationId_ = value;
        return this;
    }

    /**
     * <code>optional string client_id = 2;</code>
     */
    public MessageRouting$ServiceBind$Builder clearClientId() {
        // Resetting the optional client id only changes hasClientId and the value; isInitialized()
        // does not depend on it.
        result.hasClientId = false;
        result.clientId_ = MessageRouting$ServiceBind.getDefaultInstance().getClientId();
        return this;
    }

    /**
     * <code>optional string client_id = 2;</code>
     */
    public boolean hasClientId() {
        return result.hasClientId();
    }

    /**
     * <code>optional string client_id = 2;</code>
     */
    public java.lang.String getClientId() {
        return result.getClientId();
    }

    /**
     * <code>optional string client_id = 2;</code>
     */
    public MessageRouting$ServiceBind$Builder setClientId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasClientId = true;
        result.clientId_ = value;
        return this;
    }

    public MessageRouting$ServiceBind getDefaultInstanceForType() {
        return MessageRouting$ServiceBind.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return result.isInitialized();
    }

    @Override
    protected MessageRouting$ServiceBind internalGetResult() {
        return result;
    }

    /**
     * Parsing path: a missing application id surfaces as InvalidProtocolBufferException.
     */
    final MessageRouting$ServiceBind buildParsed() throws InvalidProtocolBufferException {
        if (!isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
    }

    static MessageRouting$ServiceBind$Builder create() {
        MessageRouting$ServiceBind$Builder builder = new MessageRouting$ServiceBind$Builder();
        builder.result = new MessageRouting$ServiceBind();
        return builder;
    }

    public MessageRouting$ServiceBind build() {
        // Skipping the check when result is null lets buildPartial() report that build() was
        // already called.
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    /**
     * Like {@link #build}, but does not check for missing required fields.
     */
    @Override
    public MessageRouting$ServiceBind buildPartial() {
        if (result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // The builder gives away its only instance, so it cannot be reused after this.
        MessageRouting$ServiceBind returnMe = result;
        result = null;
        return returnMe;
    }

    @Override
    public MessageRouting$ServiceBind$Builder clear() {
        if (result == null) {
            throw new IllegalStateException("Cannot call clear() after build().");
        }
        result = new MessageRouting$ServiceBind();
        return this;
    }

    @Override
    public MessageRouting$ServiceBind$Builder clone() {
        return create().mergeFrom(result);
    }

    @Override
    public MessageRouting$ServiceBind$Builder mergeFrom(MessageRouting$ServiceBind other) {
        // Identity check against the shared default, which has no fields set, so merging it is a
        // no-op.
        if (other == MessageRouting$ServiceBind.getDefaultInstance()) return this;
        if (other.hasApplicationId()) {
            setApplicationId(other.getApplicationId());
        }
        if (other.hasClientId()) {
            setClientId(other.getClientId());
        }
        return this;
    }

    @Override
    public MessageRouting$ServiceBind$Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {

        // Tag 10 is field 1 and tag 18 is field 2 (2 << 3 | 2), both length-delimited strings; tag
        // 0 ends the input.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // A false return means an end-group tag was reached, ending this message.
                    if (!parseUnknownField(input, extensionRegistry, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    setApplicationId(input.readString());
                    break;
                }
                case 18: {
                    setClientId(input.readString());
                    break;
                }
            }
        }
    }
}
