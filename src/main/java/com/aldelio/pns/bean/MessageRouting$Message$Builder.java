package com.aldelio.pns.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mutable builder that owns one MessageRouting$Message until build hands it out. After that,
 * result is null and most methods fail with a NullPointerException or an IllegalStateException.
 */
public final class MessageRouting$Message$Builder extends GeneratedMessageLite.Builder
{
    private MessageRouting$Message result;
    
    private MessageRouting$Message$Builder() {
    }
    
    /**
     * Parse-path build: a missing required field surfaces as InvalidProtocolBufferException, so
     * parseFrom only declares the protobuf checked exception.
     */
    final MessageRouting$Message buildParsed() throws InvalidProtocolBufferException {
        if (!this.isInitialized()) {
            throw newUninitializedMessageException(this.result).asInvalidProtocolBufferException();
        }
        return this.buildPartial();
    }
    
    static MessageRouting$Message$Builder create() {
        final MessageRouting$Message$Builder builder = new MessageRouting$Message$Builder();
        builder.result = new MessageRouting$Message();
        return builder;
    }
    
    public MessageRouting$Message$Builder addAllVia(final Iterable iterable) {
        // An empty via_ may be the shared immutable empty list or a list frozen by an earlier
        // build, so it is swapped for a fresh ArrayList before any add.
        if (this.result.via_.isEmpty()) {
            this.result.via_ = new ArrayList();
        }
        GeneratedMessageLite.Builder.addAll(iterable, this.result.via_);
        return this;
    }
    
    public MessageRouting$Message$Builder addVia(final String s) {
        // Null is rejected up front so that a later serialization never meets a null string.
        if (s == null) {
            throw new NullPointerException();
        }
        if (this.result.via_.isEmpty()) {
            this.result.via_ = new ArrayList();
        }
        this.result.via_.add(s);
        return this;
    }
    
    @Override
    public MessageRouting$Message build() {
        // With result null the check is skipped, so buildPartial raises the "already called"
        // IllegalStateException instead.
        if (this.result != null && !this.isInitialized()) {
            throw newUninitializedMessageException(this.result);
        }
        return this.buildPartial();
    }
    
    @Override
    public MessageRouting$Message buildPartial() {
        if (this.result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // Wraps via_ read-only so the built message cannot change through a list the builder once
        // held. The shared empty list is left as is.
        if (this.result.via_ != Collections.EMPTY_LIST) {
            this.result.via_ = Collections.unmodifiableList((List<?>)this.result.via_);
        }
        final MessageRouting$Message result = this.result;
        // Dropping result makes the builder single-use. Any further setter call throws
        // NullPointerException.
        this.result = null;
        return result;
    }
    
    @Override
    public MessageRouting$Message$Builder clear() {
        if (this.result == null) {
            throw new IllegalStateException("Cannot call clear() after build().");
        }
        this.result = new MessageRouting$Message();
        return this;
    }
    
    @Override
    public MessageRouting$Message$Builder clone() {
        // Copies only fields whose has-flag is set, plus every via entry. Calling this after build
        // fails because result is null.
        return create().mergeFrom(this.result);
    }
    
    public MessageRouting$Message$Builder clearContent() {
        this.result.hasContent = false;
        // Resets to the default instance's value, which is the empty string or ByteString.EMPTY,
        // rather than null.
        this.result.content_ = MessageRouting$Message.getDefaultInstance().getContent();
        return this;
    }
    
    public MessageRouting$Message$Builder clearDate() {
        this.result.hasDate = false;
        this.result.date_ = 0L;
        return this;
    }
    
    public MessageRouting$Message$Builder clearFrom() {
        this.result.hasFrom = false;
        this.result.from_ = MessageRouting$Message.getDefaultInstance().getFrom();
        return this;
    }
    
    public MessageRouting$Message$Builder clearReplyFor() {
        this.result.hasReplyFor = false;
        this.result.replyFor_ = MessageRouting$Message.getDefaultInstance().getReplyFor();
        return this;
    }
    
    public MessageRouting$Message$Builder clearTo() {
        this.result.hasTo = false;
        this.result.to_ = MessageRouting$Message.getDefaultInstance().getTo();
        return this;
    }
    
    public MessageRouting$Message$Builder clearUid() {
        this.result.hasUid = false;
        this.result.uid_ = MessageRouting$Message.getDefaultInstance().getUid();
        return this;
    }
    
    public MessageRouting$Message$Builder clearVia() {
        // Repeated fields have no has-flag; an empty list is what means "absent".
        this.result.via_ = Collections.emptyList();
        return this;
    }
    
    public ByteString getContent() {
        return this.result.getContent();
    }
    
    public long getDate() {
        return this.result.getDate();
    }
    
    @Override
    public MessageRouting$Message getDefaultInstanceForType() {
        return MessageRouting$Message.getDefaultInstance();
    }
    
    public String getFrom() {
        return this.result.getFrom();
    }
    
    public String getReplyFor() {
        return this.result.getReplyFor();
    }
    
    public String getTo() {
        return this.result.getTo();
    }
    
    public String getUid() {
        return this.result.getUid();
    }
    
    public String getVia(final int n) {
        return this.result.getVia(n);
    }
    
    public int getViaCount() {
        return this.result.getViaCount();
    }
    
    public List getViaList() {
        // Read-only view over the live list, so later addVia calls show through it.
        return Collections.unmodifiableList((List<?>)this.result.via_);
    }
    
    public boolean hasContent() {
        return this.result.hasContent();
    }
    
    public boolean hasDate() {
        return this.result.hasDate();
    }
    
    public boolean hasFrom() {
        return this.result.hasFrom();
    }
    
    public boolean hasReplyFor() {
        return this.result.hasReplyFor();
    }
    
    public boolean hasTo() {
        return this.result.hasTo();
    }
    
    public boolean hasUid() {
        return this.result.hasUid();
    }
    
    @Override
    protected MessageRouting$Message internalGetResult() {
        return this.result;
    }
    
    @Override
    public boolean isInitialized() {
        return this.result.isInitialized();
    }
    
    @Override
    public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite generatedMessageLite) {
        return this.mergeFrom((MessageRouting$Message)generatedMessageLite);
    }
    
    @Override
    public MessageRouting$Message$Builder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
        // Reads tags until tag 0, which marks end of input, or until parseUnknownField returns
        // false, which happens on an end-group tag.
        while (true) {
            final int tag = codedInputStream.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                default: {
                    // Fields this reader does not know are skipped by parseUnknownField rather
                    // than failing the parse.
                    if (!this.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                        return this;
                    }
                    continue;
                }
                // Each tag is (field number << 3) | wire type. Tag 10 is field 1 length-delimited,
                // 40 is field 5 varint, and 58 is field 7 length-delimited.
                case 10: {
                    this.setUid(codedInputStream.readString());
                    continue;
                }
                case 18: {
                    this.setTo(codedInputStream.readString());
                    continue;
                }
                case 26: {
                    this.setFrom(codedInputStream.readString());
                    continue;
                }
                case 34: {
                    this.setContent(codedInputStream.readBytes());
                    continue;
                }
                case 40: {
                    this.setDate(codedInputStream.readInt64());
                    continue;
                }
                case 50: {
                    this.setReplyFor(codedInputStream.readString());
                    continue;
                }
                case 58: {
                    // Field 7 is repeated, so every occurrence appends rather than replacing the
                    // previous value.
                    this.addVia(codedInputStream.readString());
                    continue;
                }
            }
        }
    }
    
    public MessageRouting$Message$Builder mergeFrom(final MessageRouting$Message messageRouting$Message) {
        // Identity check: merging the empty default changes nothing, so the work is skipped.
        if (messageRouting$Message == MessageRouting$Message.getDefaultInstance()) {
            return this;
        }
        if (messageRouting$Message.hasUid()) {
            this.setUid(messageRouting$Message.getUid());
        }
        if (messageRouting$Message.hasTo()) {
            this.setTo(messageRouting$Message.getTo());
        }
        if (messageRouting$Message.hasFrom()) {
            this.setFrom(messageRouting$Message.getFrom());
        }
        if (messageRouting$Message.hasContent()) {
            this.setContent(messageRouting$Message.getContent());
        }
        if (messageRouting$Message.hasDate()) {
            this.setDate(messageRouting$Message.getDate());
        }
        if (messageRouting$Message.hasReplyFor()) {
            this.setReplyFor(messageRouting$Message.getReplyFor());
        }
        // Scalars from the source overwrite this builder's values, while via entries are appended
        // after the existing ones.
        if (!messageRouting$Message.via_.isEmpty()) {
            if (this.result.via_.isEmpty()) {
                this.result.via_ = new ArrayList();
            }
            this.result.via_.addAll(messageRouting$Message.via_);
        }
        return this;
    }
    
    public MessageRouting$Message$Builder setContent(final ByteString byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        this.result.hasContent = true;
        this.result.content_ = byteString;
        return this;
    }
    
    public MessageRouting$Message$Builder setDate(final long date) {
        this.result.hasDate = true;
        this.result.date_ = date;
        return this;
    }
    
    public MessageRouting$Message$Builder setFrom(final String from) {
        if (from == null) {
            throw new NullPointerException();
        }
        this.result.hasFrom = true;
        this.result.from_ = from;
        return this;
    }
    
    public MessageRouting$Message$Builder setReplyFor(final String replyFor) {
        if (replyFor == null) {
            throw new NullPointerException();
        }
        this.result.hasReplyFor = true;
        this.result.replyFor_ = replyFor;
        return this;
    }
    
    public MessageRouting$Message$Builder setTo(final String to) {
        if (to == null) {
            throw new NullPointerException();
        }
        this.result.hasTo = true;
        this.result.to_ = to;
        return this;
    }
    
    public MessageRouting$Message$Builder setUid(final String uid) {
        if (uid == null) {
            throw new NullPointerException();
        }
        this.result.hasUid = true;
        this.result.uid_ = uid;
        return this;
    }
    
    public MessageRouting$Message$Builder setVia(final int n, final String s) {
        if (s == null) {
            throw new NullPointerException();
        }
        // Replaces in place. It throws when n is out of range, or when via_ is still the immutable
        // empty list.
        this.result.via_.set(n, s);
        return this;
    }
}
