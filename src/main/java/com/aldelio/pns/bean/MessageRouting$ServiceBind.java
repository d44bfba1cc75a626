package com.aldelio.pns.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class MessageRouting$ServiceBind extends GeneratedMessageLite {
    // Use ServiceBind.newBuilder() to construct.
    MessageRouting$ServiceBind() {
        initFields();
    }

    private MessageRouting$ServiceBind(boolean noInit) {
    }

    /**
     * Initialized later by the static block, after the outer class has been forced to load.
     */
    private static final MessageRouting$ServiceBind defaultInstance = new MessageRouting$ServiceBind(true);

    public static MessageRouting$ServiceBind getDefaultInstance() {
        return defaultInstance;
    }

    public MessageRouting$ServiceBind getDefaultInstanceForType() {
        return defaultInstance;
    }

    static {
        // Force initialization of the outer class.
        MessageRouting.internalForceInit();
        defaultInstance.initFields();
    }

    // required string application_id = 1;
    public static final int APPLICATION_ID_FIELD_NUMBER = 1;
    boolean hasApplicationId;
    String applicationId_ = "";

    // optional string client_id = 2;
    public static final int CLIENT_ID_FIELD_NUMBER = 2;
    boolean hasClientId;
    String clientId_ = "";

    /**
     * -1 marks a size not yet computed; it is cached once and never reset.
     */
    private int memoizedSerializedSize = -1;

    /**
     * <code>required string application_id = 1;</code>
     */
    public boolean hasApplicationId() {
        return hasApplicationId;
    }

    /**
     * <code>required string application_id = 1;</code>
     */
    public String getApplicationId() {
        return applicationId_;
    }

    /**
     * <code>optional string client_id = 2;</code>
     */
    public boolean hasClientId() {
        return hasClientId;
    }

    /**
     * <code>optional string client_id = 2;</code>
     */
    public String getClientId() {
        return clientId_;
    }

    private void initFields() {
    }

    @Override
    public final boolean isInitialized() {
        // Only application_id is required; client_id may be absent.
        if (!hasApplicationId) return false;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills the size cache first, as the lite runtime expects for nested writes.
        getSerializedSize();
        if (hasApplicationId()) {
            // Fields are written in field-number order, and only those whose flag is set.
            output.writeString(1, getApplicationId());
        }
        if (hasClientId()) {
            output.writeString(2, getClientId());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Unset fields add nothing, so a ServiceBind with only application_id measures just that
        // field.
        if (hasApplicationId()) {
            size += CodedOutputStream
                    .computeStringSize(1, getApplicationId());
        }
        if (hasClientId()) {
            size += CodedOutputStream
                    .computeStringSize(2, getClientId());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static MessageRouting$ServiceBind parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return ((MessageRouting$ServiceBind$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static MessageRouting$ServiceBind parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((MessageRouting$ServiceBind$Builder) newBuilder().mergeFrom(data, extensionRegistry))
                .buildParsed();
    }

    public static MessageRouting$ServiceBind parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return ((MessageRouting$ServiceBind$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static MessageRouting$ServiceBind parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((MessageRouting$ServiceBind$Builder) newBuilder().mergeFrom(data, extensionRegistry))
                .buildParsed();
    }

    public static MessageRouting$ServiceBind parseFrom(InputStream input)
            throws IOException {
        return ((MessageRouting$ServiceBind$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static MessageRouting$ServiceBind parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return ((MessageRouting$ServiceBind$Builder) newBuilder().mergeFrom(input, extensionRegistry))
                .buildParsed();
    }

    /**
     * Returns null only at clean end of stream; a truncated or incomplete message throws instead.
     */
    public static MessageRouting$ServiceBind parseDelimitedFrom(InputStream input)
            throws IOException {
        MessageRouting$ServiceBind$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MessageRouting$ServiceBind parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        MessageRouting$ServiceBind$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MessageRouting$ServiceBind parseFrom(CodedInputStream input)
            throws IOException {
        return ((MessageRouting$ServiceBind$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static MessageRouting$ServiceBind parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    public static MessageRouting$ServiceBind$Builder newBuilder() {
        return MessageRouting$ServiceBind$Builder.create();
    }

    public MessageRouting$ServiceBind$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MessageRouting$ServiceBind$Builder newBuilder(MessageRouting$ServiceBind prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public MessageRouting$ServiceBind$Builder toBuilder() {
        return newBuilder(this);
    }
}
