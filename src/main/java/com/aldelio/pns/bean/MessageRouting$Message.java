package com.aldelio.pns.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lite protobuf routing message. uid, to, from, content and date (fields 1 to 5) are required;
 * replyFor (6) is optional; via (7) is a repeated string.
 */
public final class MessageRouting$Message extends GeneratedMessageLite
{
    private static final MessageRouting$Message defaultInstance;
    public static final int CONTENT_FIELD_NUMBER = 4;
    public static final int DATE_FIELD_NUMBER = 5;
    public static final int FROM_FIELD_NUMBER = 3;
    public static final int REPLY_FOR_FIELD_NUMBER = 6;
    public static final int TO_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int VIA_FIELD_NUMBER = 7;
    boolean hasContent;
    boolean hasDate;
    boolean hasFrom;
    boolean hasReplyFor;
    boolean hasTo;
    boolean hasUid;
    ByteString content_;
    long date_;
    String from_;
    private int memoizedSerializedSize;
    String replyFor_;
    String to_;
    String uid_;
    /**
     * Holds either the shared immutable empty list or a builder-owned list, which is made
     * unmodifiable by buildPartial.
     */
    List via_;
    
    static {
        defaultInstance = new MessageRouting$Message(true);
        MessageRouting.internalForceInit();
        MessageRouting$Message.defaultInstance.initFields();
    }
    
    MessageRouting$Message() {
        this.uid_ = "";
        this.to_ = "";
        this.from_ = "";
        this.content_ = ByteString.EMPTY;
        this.date_ = 0L;
        this.replyFor_ = "";
        this.via_ = Collections.emptyList();
        this.memoizedSerializedSize = -1;
        this.initFields();
    }
    
    /**
     * Used only for the default instance. It runs before MessageRouting.internalForceInit, so
     * initFields is deferred.
     */
    private MessageRouting$Message(final boolean noInit) {
        this.uid_ = "";
        this.to_ = "";
        this.from_ = "";
        this.content_ = ByteString.EMPTY;
        this.date_ = 0L;
        this.replyFor_ = "";
        this.via_ = Collections.emptyList();
        this.memoizedSerializedSize = -1;
    }
    
    public static MessageRouting$Message getDefaultInstance() {
        return MessageRouting$Message.defaultInstance;
    }
    
    private void initFields() {
    }
    
    public static MessageRouting$Message$Builder newBuilder() {
        return MessageRouting$Message$Builder.create();
    }
    
    public static MessageRouting$Message$Builder newBuilder(final MessageRouting$Message prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    
    /**
     * Returns null when there is no further delimited message in the stream, so callers can loop
     * until null.
     */
    public static MessageRouting$Message parseDelimitedFrom(final InputStream input) throws IOException {
        final MessageRouting$Message$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        }
        return null;
    }
    
    public static MessageRouting$Message parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        final MessageRouting$Message$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        }
        return null;
    }
    
    public static MessageRouting$Message parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return ((MessageRouting$Message$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    
    public static MessageRouting$Message parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return ((MessageRouting$Message$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }
    
    public static MessageRouting$Message parseFrom(final CodedInputStream input) throws IOException {
        return ((MessageRouting$Message$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    
    public static MessageRouting$Message parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }
    
    public static MessageRouting$Message parseFrom(final InputStream input) throws IOException {
        return ((MessageRouting$Message$Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    
    public static MessageRouting$Message parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return ((MessageRouting$Message$Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    }
    
    public static MessageRouting$Message parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return ((MessageRouting$Message$Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    
    public static MessageRouting$Message parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return ((MessageRouting$Message$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }
    
    public ByteString getContent() {
        return this.content_;
    }
    
    public long getDate() {
        return this.date_;
    }
    
    @Override
    public MessageRouting$Message getDefaultInstanceForType() {
        return MessageRouting$Message.defaultInstance;
    }
    
    public String getFrom() {
        return this.from_;
    }
    
    public String getReplyFor() {
        return this.replyFor_;
    }
    
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Each optional field adds its tagged size only when its has-flag is set, matching exactly
        // what writeTo emits.
        int computeStringSize = 0;
        if (this.hasUid()) {
            computeStringSize = 0 + CodedOutputStream.computeStringSize(1, this.getUid());
        }
        int computeStringSize2 = computeStringSize;
        if (this.hasTo()) {
            computeStringSize2 = computeStringSize + CodedOutputStream.computeStringSize(2, this.getTo());
        }
        int computeStringSize3 = computeStringSize2;
        if (this.hasFrom()) {
            computeStringSize3 = computeStringSize2 + CodedOutputStream.computeStringSize(3, this.getFrom());
        }
        int computeBytesSize = computeStringSize3;
        if (this.hasContent()) {
            computeBytesSize = computeStringSize3 + CodedOutputStream.computeBytesSize(4, this.getContent());
        }
        int computeInt64Size = computeBytesSize;
        if (this.hasDate()) {
            computeInt64Size = computeBytesSize + CodedOutputStream.computeInt64Size(5, this.getDate());
        }
        int computeStringSize4 = computeInt64Size;
        if (this.hasReplyFor()) {
            computeStringSize4 = computeInt64Size + CodedOutputStream.computeStringSize(6, this.getReplyFor());
        }
        final Iterator iterator = this.getViaList().iterator();
        int n = 0;
        while (iterator.hasNext()) {
            // Sizes without tags. All seven field tags fit in one byte, so the tags are added as
            // count * 1 below.
            n += CodedOutputStream.computeStringSizeNoTag((String)iterator.next());
        }
        // For example, via = ["a", "bc"] adds 2 + 3 bytes of length and data plus 2 tag bytes, for
        // 7 bytes in total.
        return this.memoizedSerializedSize = computeStringSize4 + n + this.getViaList().size() * 1;
    }
    
    public String getTo() {
        return this.to_;
    }
    
    public String getUid() {
        return this.uid_;
    }
    
    public String getVia(final int index) {
        return (String) this.via_.get(index);
    }
    
    public int getViaCount() {
        return this.via_.size();
    }
    
    public List getViaList() {
        return this.via_;
    }
    
    public boolean hasContent() {
        return this.hasContent;
    }
    
    public boolean hasDate() {
        return this.hasDate;
    }
    
    public boolean hasFrom() {
        return this.hasFrom;
    }
    
    public boolean hasReplyFor() {
        return this.hasReplyFor;
    }
    
    public boolean hasTo() {
        return this.hasTo;
    }
    
    public boolean hasUid() {
        return this.hasUid;
    }
    
    @Override
    public final boolean isInitialized() {
        // replyFor and via are not checked; only the five required fields count.
        return this.hasUid && this.hasTo && this.hasFrom && this.hasContent && this.hasDate;
    }
    
    @Override
    public MessageRouting$Message$Builder newBuilderForType() {
        return newBuilder();
    }
    
    @Override
    public MessageRouting$Message$Builder toBuilder() {
        return newBuilder(this);
    }
    
    @Override
    public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
        // Fills the size cache first. Writing relies on these sizes being computed once and
        // stable.
        this.getSerializedSize();
        if (this.hasUid()) {
            codedOutputStream.writeString(1, this.getUid());
        }
        if (this.hasTo()) {
            codedOutputStream.writeString(2, this.getTo());
        }
        if (this.hasFrom()) {
            codedOutputStream.writeString(3, this.getFrom());
        }
        if (this.hasContent()) {
            codedOutputStream.writeBytes(4, this.getContent());
        }
        if (this.hasDate()) {
            codedOutputStream.writeInt64(5, this.getDate());
        }
        if (this.hasReplyFor()) {
            codedOutputStream.writeString(6, this.getReplyFor());
        }
        final Iterator iterator = this.getViaList().iterator();
        while (iterator.hasNext()) {
            codedOutputStream.writeString(7, (String)iterator.next());
        }
    }
}
