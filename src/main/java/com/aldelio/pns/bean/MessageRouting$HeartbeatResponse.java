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
 * Lite protobuf message with one int32 field, delay (field 1). The field is required, so a parsed
 * instance without it is rejected.
 */
public final class MessageRouting$HeartbeatResponse extends GeneratedMessageLite
{
    /**
     * Shared empty instance. It is built without initFields and has delay unset, so it reports
     * isInitialized() as false.
     */
    private static final MessageRouting$HeartbeatResponse defaultInstance;
    public static final int DELAY_FIELD_NUMBER = 1;
    boolean hasDelay;
    int delay_;
    private int memoizedSerializedSize;
    
    static {
        // The no-init constructor is used here; initFields runs only after
        // MessageRouting.internalForceInit, so the outer class is loaded first.
        defaultInstance = new MessageRouting$HeartbeatResponse(true);
        MessageRouting.internalForceInit();
        MessageRouting$HeartbeatResponse.defaultInstance.initFields();
    }
    
    MessageRouting$HeartbeatResponse() {
        this.delay_ = 0;
        this.memoizedSerializedSize = -1;
        this.initFields();
    }
    
    /**
     * Skips initFields so the static initializer can build the default instance before
     * MessageRouting is forced to load.
     */
    private MessageRouting$HeartbeatResponse(final boolean noInit) {
        this.delay_ = 0;
        this.memoizedSerializedSize = -1;
    }
    
    public static MessageRouting$HeartbeatResponse getDefaultInstance() {
        return MessageRouting$HeartbeatResponse.defaultInstance;
    }
    
    private void initFields() {
    }
    
    public static MessageRouting$HeartbeatResponse$Builder newBuilder() {
        return MessageRouting$HeartbeatResponse$Builder.create();
    }
    
    public static MessageRouting$HeartbeatResponse$Builder newBuilder(final MessageRouting$HeartbeatResponse prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    
    /**
     * Returns null instead of throwing when mergeDelimitedFrom reports false, which is what it
     * does for a stream already at its end.
     */
    public static MessageRouting$HeartbeatResponse parseDelimitedFrom(final InputStream input) throws IOException {
        final MessageRouting$HeartbeatResponse$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        }
        return null;
    }
    
    public static MessageRouting$HeartbeatResponse parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        final MessageRouting$HeartbeatResponse$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        }
        return null;
    }
    
    public static MessageRouting$HeartbeatResponse parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        // buildParsed throws InvalidProtocolBufferException rather than
        // UninitializedMessageException when delay is absent.
        return ((MessageRouting$HeartbeatResponse$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    
    public static MessageRouting$HeartbeatResponse parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return ((MessageRouting$HeartbeatResponse$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }
    
    public static MessageRouting$HeartbeatResponse parseFrom(final CodedInputStream input) throws IOException {
        return ((MessageRouting$HeartbeatResponse$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    
    public static MessageRouting$HeartbeatResponse parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }
    
    public static MessageRouting$HeartbeatResponse parseFrom(final InputStream input) throws IOException {
        return ((MessageRouting$HeartbeatResponse$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    
    public static MessageRouting$HeartbeatResponse parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return ((MessageRouting$HeartbeatResponse$Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }
    
    public static MessageRouting$HeartbeatResponse parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return ((MessageRouting$HeartbeatResponse$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    
    public static MessageRouting$HeartbeatResponse parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return ((MessageRouting$HeartbeatResponse$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }
    
    @Override
    public MessageRouting$HeartbeatResponse getDefaultInstanceForType() {
        return MessageRouting$HeartbeatResponse.defaultInstance;
    }
    
    public int getDelay() {
        return this.delay_;
    }
    
    @Override
    public int getSerializedSize() {
        // -1 marks "not yet computed". The cache is safe only because a built message is not
        // mutated afterwards.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.hasDelay()) {
            // Tag byte plus varint. Delay 30 takes 1 + 1 = 2 bytes. A negative int32 is
            // sign-extended to a 10-byte varint, so it takes 11 bytes.
            size += CodedOutputStream.computeInt32Size(1, this.getDelay());
        }
        return this.memoizedSerializedSize = size;
    }
    
    public boolean hasDelay() {
        return this.hasDelay;
    }
    
    @Override
    public final boolean isInitialized() {
        // Only delay is required, so this is the sole presence check.
        return this.hasDelay;
    }
    
    @Override
    public MessageRouting$HeartbeatResponse$Builder newBuilderForType() {
        return newBuilder();
    }
    
    @Override
    public MessageRouting$HeartbeatResponse$Builder toBuilder() {
        return newBuilder(this);
    }
    
    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Called for its side effect of filling the size cache before bytes are written.
        this.getSerializedSize();
        if (this.hasDelay()) {
            output.writeInt32(1, this.getDelay());
        }
    }
}
