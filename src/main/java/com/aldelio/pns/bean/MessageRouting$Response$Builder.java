package com.aldelio.pns.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder for Response that fills one message in place; after build() or buildPartial() the
 * builder holds null and every method touching result fails.
 */
public final class MessageRouting$Response$Builder extends GeneratedMessageLite.Builder<MessageRouting$Response, MessageRouting$Response$Builder> {

    private MessageRouting$Response result;

    // Construct using MessageRouting$Response.newBuilder()
    private MessageRouting$Response$Builder() {
    }

    /**
     * <code>required string status = 1;</code>
     */
    public MessageRouting$Response$Builder clearStatus() {
        // Clearing resets both the presence flag and the value, so hasStatus() is false and
        // getStatus() returns the default again.
        result.hasStatus = false;
        result.status_ = MessageRouting$Response.getDefaultInstance().getStatus();
        return this;
    }

    /**
     * <code>required string status = 1;</code>
     */
    public boolean hasStatus() {
        return result.hasStatus();
    }

    /**
     * <code>required string status = 1;</code>
     */
    public java.lang.String getStatus() {
        return result.getStatus();
    }

    /**
     * <code>required string status = 1;</code>
     */
    public MessageRouting$Response$Builder setStatus(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasStatus = true;
        result.status_ = value;
        return this;
    }

    public MessageRouting$Response getDefaultInstanceForType() {
        return MessageRouting$Response.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return result.isInitialized();
    }

    @Override
    protected MessageRouting$Response internalGetResult() {
        return result;
    }

    /**
     * Used by the parseFrom helpers: a parsed message missing the required status becomes an
     * InvalidProtocolBufferException instead of an uninitialized-message exception.
     */
    final MessageRouting$Response buildParsed() throws InvalidProtocolBufferException {
        if (!isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
    }

    static MessageRouting$Response$Builder create() {
        MessageRouting$Response$Builder builder = new MessageRouting$Response$Builder();
        builder.result = new MessageRouting$Response();
        return builder;
    }

    /**
     * The null check lets a second build() reach buildPartial(), which reports the reuse instead
     * of failing in isInitialized().
     */
    public MessageRouting$Response build() {
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    /**
     * Like {@link #build}, but does not check for missing required fields.
     */
    @Override
    public MessageRouting$Response buildPartial() {
        if (result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // Hands over the same instance without copying and drops the builder's reference, so later
        // setters cannot change the returned message.
        MessageRouting$Response returnMe = result;
        result = null;
        return returnMe;
    }

    @Override
    public MessageRouting$Response$Builder clear() {
        if (result == null) {
            throw new IllegalStateException("Cannot call clear() after build().");
        }
        // clear() swaps in a fresh message and leaves the old one untouched.
        result = new MessageRouting$Response();
        return this;
    }

    @Override
    public MessageRouting$Response$Builder clone() {
        return create().mergeFrom(result);
    }

    @Override
    public MessageRouting$Response$Builder mergeFrom(MessageRouting$Response other) {
        // The shared default instance has no fields set, so merging it changes nothing.
        if (other == MessageRouting$Response.getDefaultInstance()) return this;
        if (other.hasStatus()) {
            setStatus(other.getStatus());
        }
        return this;
    }

    @Override
    public MessageRouting$Response$Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {

        // Tag 0 marks end of input; tag 10 is field 1 with wire type 2 (1 << 3 | 2), the
        // length-delimited status string.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped; a false return means an end-group tag, which
                    // ends this message.
                    if (!parseUnknownField(input, extensionRegistry, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    setStatus(input.readString());
                    break;
                }
            }
        }
    }
}
