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
 * <pre>
 * Response Message
 * </pre>
 */
public final class MessageRouting$Response extends GeneratedMessageLite {
    // Use Response.newBuilder() to construct.
    MessageRouting$Response() {
        initFields();
    }

    private MessageRouting$Response(boolean noInit) {
    }

    /**
     * Built without initFields() because the static block calls it after the outer class is forced
     * to initialize.
     */
    private static final MessageRouting$Response defaultInstance = new MessageRouting$Response(true);

    public static MessageRouting$Response getDefaultInstance() {
        return defaultInstance;
    }

    public MessageRouting$Response getDefaultInstanceForType() {
        return defaultInstance;
    }

    static {
        // Force initialization of the outer class.
        MessageRouting.internalForceInit();
        defaultInstance.initFields();
    }

    // required string status = 1;
    public static final int STATUS_FIELD_NUMBER = 1;
    boolean hasStatus;
    String status_ = "";

    /**
     * Cached size; -1 means not yet computed.
     */
    private int memoizedSerializedSize = -1;

    /**
     * <code>required string status = 1;</code>
     */
    public boolean hasStatus() {
        return hasStatus;
    }

    /**
     * <code>required string status = 1;</code>
     */
    public String getStatus() {
        return status_;
    }

    private void initFields() {
    }

    @Override
    public final boolean isInitialized() {
        // Status is required, so a message without it, even one with an empty value, is not
        // initialized.
        if (!hasStatus) return false;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Called for its side effect of filling the size cache before writing.
        getSerializedSize();
        if (hasStatus()) {
            output.writeString(1, getStatus());
        }
    }

    @Override
    public int getSerializedSize() {
        // The cache is never invalidated, so the message must not change after its size is first
        // read; builders change it only before build().
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // An unset status adds nothing, so a message with no status measures 0 bytes.
        if (hasStatus()) {
            size += CodedOutputStream
                    .computeStringSize(1, getStatus());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static MessageRouting$Response parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return ((MessageRouting$Response$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static MessageRouting$Response parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((MessageRouting$Response$Builder) newBuilder().mergeFrom(data, extensionRegistry))
                .buildParsed();
    }

    public static MessageRouting$Response parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return ((MessageRouting$Response$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static MessageRouting$Response parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((MessageRouting$Response$Builder) newBuilder().mergeFrom(data, extensionRegistry))
                .buildParsed();
    }

    public static MessageRouting$Response parseFrom(InputStream input)
            throws IOException {
        return ((MessageRouting$Response$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static MessageRouting$Response parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return ((MessageRouting$Response$Builder) newBuilder().mergeFrom(input, extensionRegistry))
                .buildParsed();
    }

    /**
     * Returns null when the stream is already at its end before a length prefix, unlike parseFrom,
     * which throws on a missing required field.
     */
    public static MessageRouting$Response parseDelimitedFrom(InputStream input)
            throws IOException {
        MessageRouting$Response$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MessageRouting$Response parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        MessageRouting$Response$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MessageRouting$Response parseFrom(CodedInputStream input)
            throws IOException {
        return ((MessageRouting$Response$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static MessageRouting$Response parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    public static MessageRouting$Response$Builder newBuilder() {
        return MessageRouting$Response$Builder.create();
    }

    public MessageRouting$Response$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MessageRouting$Response$Builder newBuilder(MessageRouting$Response prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public MessageRouting$Response$Builder toBuilder() {
        return newBuilder(this);
    }
}
