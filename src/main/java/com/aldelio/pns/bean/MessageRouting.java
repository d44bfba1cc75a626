/*
 * Defines the wire messages of a routing protocol as protocol buffers lite classes, plus
 * MessageCMD, an enum of command numbers. No message class has public setters. A nested Builder
 * owns one mutable instance: each setter raises a has-flag and stores the value, and build or
 * buildParsed hands the instance out and drops the builder's reference to it. Parsing runs the
 * other way: the static parseFrom and parseDelimitedFrom methods create a Builder, feed tagged
 * fields through its stream mergeFrom loop, and then check required fields in buildParsed.
 * Serializing goes through getSerializedSize, which caches its total, and writeTo, which emits
 * only fields whose has-flag is set, in ascending field-number order. Every message class keeps a
 * shared default instance, built in a static block that first forces MessageRouting to initialize.
 */
package com.aldelio.pns.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holder class with a private constructor, so it is never instantiated; it only gives a scope to
 * the nested enum and message types.
 */
public final class MessageRouting {
	private MessageRouting() {
	}

	/**
	 * Has no body; calling it from a nested class's static block only makes the JVM initialize
	 * MessageRouting before that nested class finishes its own setup.
	 */
	public static void internalForceInit() {
	}

	/**
	 * Adds nothing to the registry. The parse methods accept an ExtensionRegistryLite, but they
	 * only pass it on to parseUnknownField for tags they do not handle.
	 */
	public static void registerAllExtensions(
			ExtensionRegistryLite registry) {
	}

    /**
     * Command codes, each pairing a declaration index with a wire number. getNumber returns the
     * wire number. The numbers fall in two ranges, 0 to 2 and 129 to 137, so index and number
     * agree only for the first three constants.
     */
    public enum MessageCMD implements Internal.EnumLite
    {
        HEARTBEAT_INIT(0, 0), 
        HEARTBEAT(1, 1), 
        HEARTBEAT_RESPONSE(2, 2), 
        MESSAGE(3, 129), 
        ACKNOWLEDGEMENT(4, 130), 
        DEVICE_REGISTER(5, 131), 
        AUTH(6, 132), 
        SERVICE_BIND(7, 133), 
        SERVICE_UNBIND(8, 134), 
        RESPONSE(9, 135), 
        CREDENTIAL(10, 136), 
        SERVICE_BIND_UPDATE(11, 137);

        /**
         * Assigned once in the static block below and handed out by internalGetValueMap; nothing
         * else writes it.
         */
        private static Internal.EnumLiteMap internalValueMap;
        /**
         * Position of the constant in the declaration, 0 to 11; getNumber does not read it.
         */
        private final int index;
        /**
         * Wire number of the constant. This value, not index, is what getNumber returns and what
         * valueOf accepts.
         */
        private final int value;

        static {
            // Java constructs all enum constants before running the other static initializers in
            // the enum body, so every constant exists when this map is created.
            MessageRouting.MessageCMD.internalValueMap = new MessageCmdLiteMap();
        }

        private MessageCMD(final int index, final int value) {
            this.index = index;
            this.value = value;
        }

        /**
         * Returns the map set in the static block; every call yields the same instance.
         */
        public static Internal.EnumLiteMap internalGetValueMap() {
            return MessageRouting.MessageCMD.internalValueMap;
        }

        /**
         * Maps a wire number back to its constant and returns null for any number not listed, so
         * callers must check for null. For example, valueOf(129) yields MESSAGE, while valueOf(3),
         * which is MESSAGE's index rather than its number, yields null. So do negatives, 3 through
         * 128, and 138 upward.
         */
        public static MessageRouting.MessageCMD valueOf(final int i) {
            switch (i) {
                // The default label comes first in the text, but Java still matches the listed
                // cases first; default only catches numbers with no case.
                default: {
                    return null;
                }
                case 0: {
                    return MessageRouting.MessageCMD.HEARTBEAT_INIT;
                }
                case 1: {
                    return MessageRouting.MessageCMD.HEARTBEAT;
                }
                case 2: {
                    return MessageRouting.MessageCMD.HEARTBEAT_RESPONSE;
                }
                case 129: {
                    return MessageRouting.MessageCMD.MESSAGE;
                }
                case 130: {
                    return MessageRouting.MessageCMD.ACKNOWLEDGEMENT;
                }
                case 131: {
                    return MessageRouting.MessageCMD.DEVICE_REGISTER;
                }
                case 132: {
                    return MessageRouting.MessageCMD.AUTH;
                }
                case 133: {
                    return MessageRouting.MessageCMD.SERVICE_BIND;
                }
                case 134: {
                    return MessageRouting.MessageCMD.SERVICE_UNBIND;
                }
                case 135: {
                    return MessageRouting.MessageCMD.RESPONSE;
                }
                case 136: {
                    return MessageRouting.MessageCMD.CREDENTIAL;
                }
                case 137: {
                    return MessageRouting.MessageCMD.SERVICE_BIND_UPDATE;
                }
            }
        }

        /**
         * Returns the wire number, for example 131 for DEVICE_REGISTER. A sender must write this
         * value, not ordinal(), which would give 5 for the same constant.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }
    }

    /**
     * Message with a single required string, uid (field 1). isInitialized fails until uid is set,
     * so buildParsed rejects any input that lacks field 1.
     */
    public static final class Acknowledgement extends
    		com.google.protobuf.GeneratedMessageLite {
    	// Use MessageRouting.Acknowledgement.newBuilder() to construct.
    	Acknowledgement() {
    		// initFields is empty for this type, so construction only runs the field initializers:
    		// hasUid becomes false and uid_ the empty string.
    		initFields();
    	}

    	/**
    	 * Used only for the default instance. Java still runs the field initializers here, so uid_
    	 * is the empty string on this path too.
    	 */
    	private Acknowledgement(boolean noInit) {
    	}

    	/**
    	 * Shared empty instance assigned in the static block. mergeFrom compares against it by
    	 * identity, and clearUid reads its uid as the reset value.
    	 */
    	private static final MessageRouting.Acknowledgement defaultInstance;

    	public static MessageRouting.Acknowledgement getDefaultInstance() {
    		return defaultInstance;
    	}

    	public MessageRouting.Acknowledgement getDefaultInstanceForType() {
    		return defaultInstance;
    	}

    	private void initFields() {
    	}

    	/**
    	 * Tracks presence separately from the value, so an explicitly set empty uid still counts
    	 * as present. setUid("") is written as tag 10 plus length 0, two bytes in all.
    	 */
    	boolean hasUid;
    	/**
    	 * Field 1 becomes tag 10 on the wire, that is 1 << 3 | 2 for a length-delimited string.
    	 */
    	public static final int UID_FIELD_NUMBER = 1;
    	String uid_ = "";

    	/**
    	 * <code>required string uid = 1;</code>
    	 */
    	public String getUid() {
    		return uid_;
    	}

    	/**
    	 * <code>required string uid = 1;</code>
    	 */
    	public boolean hasUid() {
    		return hasUid;
    	}

    	/**
    	 * uid is the only field and it is required. A message read without field 1 stays
    	 * uninitialized, and buildParsed turns that into InvalidProtocolBufferException.
    	 */
    	public final boolean isInitialized() {
    		if (!hasUid)
    			return false;
    		return true;
    	}

    	public void writeTo(com.google.protobuf.CodedOutputStream output)
    			throws java.io.IOException {
    		// Fills the size cache before writing; nothing below reads the returned value.
    		getSerializedSize();
    		// An unset uid writes nothing at all, even though getUid would return the empty
    		// string.
    		if (hasUid()) {
    			output.writeString(1, getUid());
    		}
    	}

    	/**
    	 * -1 means not yet computed. The cache is never reset, so it stays correct only if no
    	 * field changes after the size has first been asked for.
    	 */
    	private int memoizedSerializedSize = -1;

    	/**
    	 * Sums the encoded size of each set field. For uid "abc" the total is 5: one tag byte, one
    	 * length byte and three UTF-8 bytes. An unset uid gives 0.
    	 */
    	public int getSerializedSize() {
    		int size = memoizedSerializedSize;
    		if (size != -1)
    			return size;

    		size = 0;
    		if (hasUid()) {
    			size += com.google.protobuf.CodedOutputStream.computeStringSize(1,
    					getUid());
    		}
    		// Stores the total so later calls, including the one inside writeTo, return it without
    		// recomputing.
    		memoizedSerializedSize = size;
    		return size;
    	}

    	/**
    	 * Parses one complete buffer: the builder merges every field, then buildParsed throws
    	 * InvalidProtocolBufferException if uid is absent. The cast brings the inherited mergeFrom
    	 * result back to this Builder type so that buildParsed, declared here, can be called.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseFrom(
    			com.google.protobuf.ByteString data)
    			throws com.google.protobuf.InvalidProtocolBufferException {
    		return ((com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder) com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder().mergeFrom(data)).buildParsed();
    	}

    	/**
    	 * Same flow as the overload above; the registry is only handed to parseUnknownField for
    	 * tags other than 10.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseFrom(
    			com.google.protobuf.ByteString data,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws com.google.protobuf.InvalidProtocolBufferException {
    		return ((com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder) com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	/**
    	 * Byte array form of the same parse; the whole array is read as one message.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseFrom(byte[] data)
    			throws com.google.protobuf.InvalidProtocolBufferException {
    		return ((com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder) com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder().mergeFrom(data)).buildParsed();
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseFrom(byte[] data,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws com.google.protobuf.InvalidProtocolBufferException {
    		return ((com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder) com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder().mergeFrom(data, extensionRegistry))
    				.buildParsed();
    	}

    	/**
    	 * Reads the InputStream to its end as one message. Unlike parseDelimitedFrom it expects no
    	 * length prefix, so any bytes after this message would be merged into it.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseFrom(
    			java.io.InputStream input) throws java.io.IOException {
    		return ((com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder) com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder().mergeFrom(input)).buildParsed();
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseFrom(
    			java.io.InputStream input,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws java.io.IOException {
    		return ((com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder) com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder().mergeFrom(input, extensionRegistry))
    				.buildParsed();
    	}

    	/**
    	 * Reads one varint length prefix and then exactly that many bytes, so several messages can
    	 * sit back to back on one stream. Returns null when the stream is already at its end
    	 * before the prefix, which callers must treat as end of input, not as an empty message.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseDelimitedFrom(
    			java.io.InputStream input) throws java.io.IOException {
    		com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder builder = com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder();
    		if (builder.mergeDelimitedFrom(input)) {
    			return builder.buildParsed();
    		} else {
    			return null;
    		}
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseDelimitedFrom(
    			java.io.InputStream input,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws java.io.IOException {
    		com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder builder = com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder();
    		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
    			return builder.buildParsed();
    		} else {
    			return null;
    		}
    	}

    	/**
    	 * Reads fields until the stream reports tag 0, meaning end of input or of a limit already
    	 * pushed on the stream.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseFrom(
    			com.google.protobuf.CodedInputStream input) throws java.io.IOException {
    		return ((com.aldelio.pns.bean.MessageRouting.Acknowledgement.Builder) com.aldelio.pns.bean.MessageRouting.Acknowledgement
    				.newBuilder().mergeFrom(input)).buildParsed();
    	}

    	/**
    	 * Needs no cast, because the overridden stream mergeFrom already returns this Builder
    	 * type.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Acknowledgement parseFrom(
    			com.google.protobuf.CodedInputStream input,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws java.io.IOException {
    		return com.aldelio.pns.bean.MessageRouting.Acknowledgement.newBuilder()
    				.mergeFrom(input, extensionRegistry).buildParsed();
    	}

    	/**
    	 * Each call returns a fresh Builder with its own empty Acknowledgement; a builder serves
    	 * one build only.
    	 */
    	public static MessageRouting.Acknowledgement.Builder newBuilder() {
    		return MessageRouting.Acknowledgement.Builder.create();
    	}

    	public MessageRouting.Acknowledgement.Builder newBuilderForType() {
    		return newBuilder();
    	}

    	/**
    	 * Starts from a copy of the prototype's set fields. Passing the default instance yields an
    	 * empty builder through mergeFrom's identity check.
    	 */
    	public static MessageRouting.Acknowledgement.Builder newBuilder(
    			com.aldelio.pns.bean.MessageRouting.Acknowledgement prototype) {
    		return newBuilder().mergeFrom(prototype);
    	}

    	/**
    	 * Gives a changed copy of this message, since a built message has no setters of its own.
    	 */
    	public MessageRouting.Acknowledgement.Builder toBuilder() {
    		return newBuilder(this);
    	}

    	static {
    		// Runs first so that MessageRouting is initialized before the default instance is
    		// created; initFields is then applied, though it is empty for this type.
    		com.aldelio.pns.bean.MessageRouting.internalForceInit();
    		defaultInstance = new MessageRouting.Acknowledgement(true);
    		defaultInstance.initFields();
    	}

        /**
         * Owns one mutable Acknowledgement in result until build or buildPartial hands it out.
         * After that, result is null: setters throw NullPointerException, while clear and a second
         * build throw IllegalStateException.
         */
        public static final class Builder
        		extends
        		com.google.protobuf.GeneratedMessageLite.Builder<MessageRouting.Acknowledgement, MessageRouting.Acknowledgement.Builder> {
        	// Construct using com.aldelio.pns.bean.MessageRouting.Acknowledgement.newBuilder()
        	private Builder() {
        	}

        	/**
        	 * Null once the message has been built; every accessor below dereferences it directly.
        	 */
        	private MessageRouting.Acknowledgement result;

        	/**
        	 * Used only by the parse methods: a missing uid becomes a checked
        	 * InvalidProtocolBufferException instead of the unchecked exception that build throws.
        	 */
        	final MessageRouting.Acknowledgement buildParsed()
        			throws com.google.protobuf.InvalidProtocolBufferException {
        		if (!isInitialized()) {
        			throw newUninitializedMessageException(result)
        					.asInvalidProtocolBufferException();
        		}
        		return buildPartial();
        	}

        	/**
        	 * The only way to obtain a Builder, since the constructor is private; it pairs the new
        	 * builder with a new empty message.
        	 */
        	static MessageRouting.Acknowledgement.Builder create() {
        		MessageRouting.Acknowledgement.Builder builder = new MessageRouting.Acknowledgement.Builder();
        		builder.result = new MessageRouting.Acknowledgement();
        		return builder;
        	}

        	/**
        	 * The result != null test lets a second build skip isInitialized, which would
        	 * dereference null, and fall through to buildPartial's IllegalStateException.
        	 */
        	public MessageRouting.Acknowledgement build() {
        		if (result != null && !isInitialized()) {
        			throw newUninitializedMessageException(result);
        		}
        		return buildPartial();
        	}

        	/**
        	 * Hands out the object the builder filled, without copying it, then drops the
        	 * reference so later setters cannot change the returned message.
        	 */
        	public MessageRouting.Acknowledgement buildPartial() {
        		if (result == null) {
        			throw new IllegalStateException(
        					"build() has already been called on this Builder.");
        		}
        		MessageRouting.Acknowledgement returnMe = result;
        		result = null;
        		return returnMe;
        	}

        	@Override
        	public MessageRouting.Acknowledgement.Builder clear() {
        		if (result == null) {
        			throw new IllegalStateException(
        					"Cannot call clear() after build().");
        		}
        		// Replaces result with a fresh message rather than resetting its fields, so a
        		// message already handed out is never touched.
        		result = new MessageRouting.Acknowledgement();
        		return this;
        	}

        	/**
        	 * Lowers the flag and restores the default instance's value, the empty string, so the
        	 * field is neither written nor counted in the size.
        	 */
        	public MessageRouting.Acknowledgement.Builder clearUid() {
        		result.hasUid = false;
        		result.uid_ = com.aldelio.pns.bean.MessageRouting.Acknowledgement.getDefaultInstance()
        				.getUid();
        		return this;
        	}

        	@Override
        	public MessageRouting.Acknowledgement.Builder clone() {
        		// Copies only the set fields into a new builder. After build, result is null and
        		// mergeFrom fails with NullPointerException.
        		return MessageRouting.Acknowledgement.Builder.create().mergeFrom(result);
        	}

        	@Override
        	public MessageRouting.Acknowledgement getDefaultInstanceForType() {
        		return com.aldelio.pns.bean.MessageRouting.Acknowledgement.getDefaultInstance();
        	}

        	/**
        	 * <code>required string uid = 1;</code>
        	 */
        	public String getUid() {
        		return result.getUid();
        	}

        	/**
        	 * <code>required string uid = 1;</code>
        	 */
        	public boolean hasUid() {
        		return result.hasUid();
        	}

        	@Override
        	protected MessageRouting.Acknowledgement internalGetResult() {
        		// Returns the message under construction, or null once build has run.
        		return result;
        	}

        	@Override
        	public boolean isInitialized() {
        		return result.isInitialized();
        	}

        	/**
        	 * Copies each field whose has-flag is set in other, overwriting the value here; fields
        	 * unset in other leave this builder alone. The identity check is a shortcut, since the
        	 * default instance has no flags set.
        	 */
        	public MessageRouting.Acknowledgement.Builder mergeFrom(MessageRouting.Acknowledgement other) {
        		if (other == com.aldelio.pns.bean.MessageRouting.Acknowledgement.getDefaultInstance())
        			return this;
        		if (other.hasUid()) {
        			setUid(other.getUid());
        		}
        		return this;
        	}

        	@Override
        	public MessageRouting.Acknowledgement.Builder mergeFrom(
        			com.google.protobuf.CodedInputStream input,
        			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        			throws java.io.IOException {
        		// Reads tags until readTag returns 0 at end of input. A later occurrence of the
        		// same field overwrites an earlier one, so the last uid on the wire wins.
        		while (true) {
        			int tag = input.readTag();
        			switch (tag) {
        			case 0:
        				return this;
        			default: {
        				// parseUnknownField skips fields this type does not know. It returns false
        				// only for an end-group tag, which ends this message's parse.
        				if (!parseUnknownField(input, extensionRegistry, tag)) {
        					return this;
        				}
        				break;
        			}
        			// Tag 10 is field 1 with wire type 2. A uid sent with any other wire type
        			// lands in default and is skipped.
        			case 10: {
        				setUid(input.readString());
        				break;
        			}
        			}
        		}
        	}

        	/**
        	 * <code>required string uid = 1;</code>
        	 */
        	public MessageRouting.Acknowledgement.Builder setUid(String value) {
        		// Null is rejected, because absence is expressed by clearUid and the has-flag, not
        		// by a null value.
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasUid = true;
        		result.uid_ = value;
        		return this;
        	}
        }
    }

    /**
     * Message with a required string id (field 1) and an optional string secure_key (field 2);
     * only id decides isInitialized.
     */
    public static final class Credential extends
    		com.google.protobuf.GeneratedMessageLite {
    	// Use MessageRouting.Credential.newBuilder() to construct.
    	Credential() {
    		// initFields is empty here, so only the field initializers run: both flags false and
    		// both strings empty.
    		initFields();
    	}

    	/**
    	 * Used only to create the default instance; the field initializers still set both strings
    	 * to empty.
    	 */
    	private Credential(boolean noInit) {
    	}

    	/**
    	 * Shared empty instance. mergeFrom tests for it by identity, and the clear methods read
    	 * their reset values from it.
    	 */
    	private static final MessageRouting.Credential defaultInstance;

    	public static MessageRouting.Credential getDefaultInstance() {
    		return defaultInstance;
    	}

    	public MessageRouting.Credential getDefaultInstanceForType() {
    		return defaultInstance;
    	}

    	private void initFields() {
    	}

    	/**
    	 * Presence flag for id, kept apart from the value so an empty id set on purpose still
    	 * counts as present and is written.
    	 */
    	boolean hasId;
    	/**
    	 * Field 1 becomes tag 10 on the wire, 1 << 3 | 2.
    	 */
    	public static final int ID_FIELD_NUMBER = 1;
    	String id_ = "";

    	/**
    	 * <code>required string id = 1;</code>
    	 */
    	public String getId() {
    		return id_;
    	}

    	/**
    	 * <code>required string id = 1;</code>
    	 */
    	public boolean hasId() {
    		return hasId;
    	}

    	/**
    	 * Presence flag for the key, so an unset key and an empty key differ: only the empty key
    	 * is written, as tag 18 followed by length 0.
    	 */
    	boolean hasSecureKey;
    	/**
    	 * Field 2 is read and written as tag 18, that is 2 << 3 | 2.
    	 */
    	public static final int SECURE_KEY_FIELD_NUMBER = 2;
    	String secureKey_ = "";

    	/**
    	 * <code>optional string secure_key = 2;</code>
    	 */
    	public String getSecureKey() {
    		return secureKey_;
    	}

    	/**
    	 * <code>optional string secure_key = 2;</code>
    	 */
    	public boolean hasSecureKey() {
    		return hasSecureKey;
    	}

    	/**
    	 * secure_key is optional, so a Credential with only id set builds and parses.
    	 */
    	public final boolean isInitialized() {
    		if (!hasId)
    			return false;
    		return true;
    	}

    	public void writeTo(com.google.protobuf.CodedOutputStream output)
    			throws java.io.IOException {
    		// Fills the size cache first; the writes below run in field order, id before
    		// secure_key.
    		getSerializedSize();
    		if (hasId()) {
    			output.writeString(1, getId());
    		}
    		if (hasSecureKey()) {
    			output.writeString(2, getSecureKey());
    		}
    	}

    	/**
    	 * -1 marks an uncomputed size; there is no reset, so fields must not change after the
    	 * first size request.
    	 */
    	private int memoizedSerializedSize = -1;

    	/**
    	 * With id "ab" and key "xyz" the total is (1 + 1 + 2) + (1 + 1 + 3) = 9 bytes; with only
    	 * id "ab" it is 4.
    	 */
    	public int getSerializedSize() {
    		int size = memoizedSerializedSize;
    		if (size != -1)
    			return size;

    		size = 0;
    		if (hasId()) {
    			size += com.google.protobuf.CodedOutputStream.computeStringSize(1,
    					getId());
    		}
    		if (hasSecureKey()) {
    			size += com.google.protobuf.CodedOutputStream.computeStringSize(2,
    					getSecureKey());
    		}
    		// Caches the sum so writeTo's call and later calls skip recomputing.
    		memoizedSerializedSize = size;
    		return size;
    	}

    	/**
    	 * Parses one complete buffer and throws InvalidProtocolBufferException when id is missing;
    	 * the cast restores this Builder type so buildParsed can be reached.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Credential parseFrom(
    			com.google.protobuf.ByteString data)
    			throws com.google.protobuf.InvalidProtocolBufferException {
    		return ((com.aldelio.pns.bean.MessageRouting.Credential.Builder) com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder().mergeFrom(data)).buildParsed();
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Credential parseFrom(
    			com.google.protobuf.ByteString data,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws com.google.protobuf.InvalidProtocolBufferException {
    		return ((com.aldelio.pns.bean.MessageRouting.Credential.Builder) com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Credential parseFrom(byte[] data)
    			throws com.google.protobuf.InvalidProtocolBufferException {
    		return ((com.aldelio.pns.bean.MessageRouting.Credential.Builder) com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder().mergeFrom(data)).buildParsed();
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Credential parseFrom(byte[] data,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws com.google.protobuf.InvalidProtocolBufferException {
    		return ((com.aldelio.pns.bean.MessageRouting.Credential.Builder) com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	/**
    	 * Treats everything up to the end of the stream as one Credential, with no length prefix.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Credential parseFrom(
    			java.io.InputStream input) throws java.io.IOException {
    		return ((com.aldelio.pns.bean.MessageRouting.Credential.Builder) com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder().mergeFrom(input)).buildParsed();
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Credential parseFrom(
    			java.io.InputStream input,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws java.io.IOException {
    		return ((com.aldelio.pns.bean.MessageRouting.Credential.Builder) com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder().mergeFrom(input, extensionRegistry))
    				.buildParsed();
    	}

    	/**
    	 * Reads a varint length, then that many bytes. Returns null if the stream ends before the
    	 * prefix, and throws if the message read lacks id.
    	 */
    	public static com.aldelio.pns.bean.MessageRouting.Credential parseDelimitedFrom(
    			java.io.InputStream input) throws java.io.IOException {
    		com.aldelio.pns.bean.MessageRouting.Credential.Builder builder = com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder();
    		if (builder.mergeDelimitedFrom(input)) {
    			return builder.buildParsed();
    		} else {
    			return null;
    		}
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Credential parseDelimitedFrom(
    			java.io.InputStream input,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws java.io.IOException {
    		com.aldelio.pns.bean.MessageRouting.Credential.Builder builder = com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder();
    		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
    			return builder.buildParsed();
    		} else {
    			return null;
    		}
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Credential parseFrom(
    			com.google.protobuf.CodedInputStream input) throws java.io.IOException {
    		return ((com.aldelio.pns.bean.MessageRouting.Credential.Builder) com.aldelio.pns.bean.MessageRouting.Credential
    				.newBuilder().mergeFrom(input)).buildParsed();
    	}

    	public static com.aldelio.pns.bean.MessageRouting.Credential parseFrom(
    			com.google.protobuf.CodedInputStream input,
    			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    			throws java.io.IOException {
    		// No cast is needed here, because the overridden stream mergeFrom already returns this
    		// Builder type.
    		return com.aldelio.pns.bean.MessageRouting.Credential.newBuilder()
    				.mergeFrom(input, extensionRegistry).buildParsed();
    	}

    	/**
    	 * Every call creates a new Builder with its own empty Credential.
    	 */
    	public static MessageRouting.Credential.Builder newBuilder() {
    		return MessageRouting.Credential.Builder.create();
    	}

    	public MessageRouting.Credential.Builder newBuilderForType() {
    		return newBuilder();
    	}

    	/**
    	 * Seeds the new builder with the prototype's set fields; an unset secure_key in the
    	 * prototype stays unset.
    	 */
    	public static MessageRouting.Credential.Builder newBuilder(
    			com.aldelio.pns.bean.MessageRouting.Credential prototype) {
    		return newBuilder().mergeFrom(prototype);
    	}

    	public MessageRouting.Credential.Builder toBuilder() {
    		return newBuilder(this);
    	}

    	static {
    		// Initializes MessageRouting before the default instance is built; initFields is empty
    		// for this type.
    		com.aldelio.pns.bean.MessageRouting.internalForceInit();
    		defaultInstance = new MessageRouting.Credential(true);
    		defaultInstance.initFields();
    	}

        /**
         * Owns one mutable Credential until build or buildPartial hands it out. After that, result
         * is null and only exceptions follow: NullPointerException from setters,
         * IllegalStateException from clear and build.
         */
        public static final class Builder
        		extends
        		com.google.protobuf.GeneratedMessageLite.Builder<MessageRouting.Credential, MessageRouting.Credential.Builder> {
        	// Construct using com.aldelio.pns.bean.MessageRouting.Credential.newBuilder()
        	private Builder() {
        	}

        	/**
        	 * Null after the message is built; every accessor dereferences it without a check.
        	 */
        	private MessageRouting.Credential result;

        	/**
        	 * Reached from the parse methods only; a missing id becomes
        	 * InvalidProtocolBufferException rather than the unchecked exception thrown by build.
        	 */
        	final MessageRouting.Credential buildParsed()
        			throws com.google.protobuf.InvalidProtocolBufferException {
        		if (!isInitialized()) {
        			throw newUninitializedMessageException(result)
        					.asInvalidProtocolBufferException();
        		}
        		return buildPartial();
        	}

        	/**
        	 * Private constructor plus this factory guarantee every Builder starts with a
        	 * non-null, empty result.
        	 */
        	static MessageRouting.Credential.Builder create() {
        		MessageRouting.Credential.Builder builder = new MessageRouting.Credential.Builder();
        		builder.result = new MessageRouting.Credential();
        		return builder;
        	}

        	/**
        	 * Skips the required-field check when result is already null, so a repeated build
        	 * reports IllegalStateException from buildPartial instead of NullPointerException.
        	 */
        	public MessageRouting.Credential build() {
        		if (result != null && !isInitialized()) {
        			throw newUninitializedMessageException(result);
        		}
        		return buildPartial();
        	}

        	/**
        	 * Returns the filled instance itself with no copy, and nulls result so the builder can
        	 * no longer alter it.
        	 */
        	public MessageRouting.Credential buildPartial() {
        		if (result == null) {
        			throw new IllegalStateException(
        					"build() has already been called on this Builder.");
        		}
        		MessageRouting.Credential returnMe = result;
        		result = null;
        		return returnMe;
        	}

        	@Override
        	public MessageRouting.Credential.Builder clear() {
        		if (result == null) {
        			throw new IllegalStateException(
        					"Cannot call clear() after build().");
        		}
        		// A new message replaces the old one, so a previously built Credential keeps its
        		// values.
        		result = new MessageRouting.Credential();
        		return this;
        	}

        	/**
        	 * Unsets id and restores the empty string from the default instance; the builder is
        	 * then uninitialized until id is set again.
        	 */
        	public MessageRouting.Credential.Builder clearId() {
        		result.hasId = false;
        		result.id_ = com.aldelio.pns.bean.MessageRouting.Credential.getDefaultInstance()
        				.getId();
        		return this;
        	}

        	/**
        	 * Unsets the key and restores the empty string; the key is then neither written nor
        	 * counted.
        	 */
        	public MessageRouting.Credential.Builder clearSecureKey() {
        		result.hasSecureKey = false;
        		result.secureKey_ = com.aldelio.pns.bean.MessageRouting.Credential.getDefaultInstance()
        				.getSecureKey();
        		return this;
        	}

        	@Override
        	public MessageRouting.Credential.Builder clone() {
        		// Copies only set fields into a fresh builder; after build this throws
        		// NullPointerException, since result is null.
        		return MessageRouting.Credential.Builder.create().mergeFrom(result);
        	}

        	@Override
        	public MessageRouting.Credential getDefaultInstanceForType() {
        		return com.aldelio.pns.bean.MessageRouting.Credential.getDefaultInstance();
        	}

        	/**
        	 * <code>required string id = 1;</code>
        	 */
        	public String getId() {
        		return result.getId();
        	}

        	/**
        	 * <code>optional string secure_key = 2;</code>
        	 */
        	public String getSecureKey() {
        		return result.getSecureKey();
        	}

        	/**
        	 * <code>required string id = 1;</code>
        	 */
        	public boolean hasId() {
        		return result.hasId();
        	}

        	/**
        	 * <code>optional string secure_key = 2;</code>
        	 */
        	public boolean hasSecureKey() {
        		return result.hasSecureKey();
        	}

        	@Override
        	protected MessageRouting.Credential internalGetResult() {
        		// Returns the message under construction, or null after build.
        		return result;
        	}

        	@Override
        	public boolean isInitialized() {
        		return result.isInitialized();
        	}

        	/**
        	 * Overwrites only the fields set in other. For example, if this builder holds id "a"
        	 * and key "k" and other sets only id "b", the result is id "b" with key "k" kept.
        	 */
        	public MessageRouting.Credential.Builder mergeFrom(MessageRouting.Credential other) {
        		if (other == com.aldelio.pns.bean.MessageRouting.Credential.getDefaultInstance())
        			return this;
        		if (other.hasId()) {
        			setId(other.getId());
        		}
        		if (other.hasSecureKey()) {
        			setSecureKey(other.getSecureKey());
        		}
        		return this;
        	}

        	@Override
        	public MessageRouting.Credential.Builder mergeFrom(
        			com.google.protobuf.CodedInputStream input,
        			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        			throws java.io.IOException {
        		// Loops until tag 0, the end of input; repeated fields on the wire overwrite
        		// earlier values, so the last occurrence wins.
        		while (true) {
        			int tag = input.readTag();
        			switch (tag) {
        			case 0:
        				return this;
        			default: {
        				// Unknown fields are skipped; a false return means an end-group tag, which
        				// stops this message.
        				if (!parseUnknownField(input, extensionRegistry, tag)) {
        					return this;
        				}
        				break;
        			}
        			// Tag 10 is field 1, length-delimited.
        			case 10: {
        				setId(input.readString());
        				break;
        			}
        			// Tag 18 is field 2, length-delimited; the key is decoded as a UTF-8 string.
        			case 18: {
        				setSecureKey(input.readString());
        				break;
        			}
        			}
        		}
        	}

        	/**
        	 * <code>required string id = 1;</code>
        	 */
        	public MessageRouting.Credential.Builder setId(String value) {
        		// Null is rejected; clearId is the way to remove the value.
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasId = true;
        		result.id_ = value;
        		return this;
        	}

        	/**
        	 * <code>optional string secure_key = 2;</code>
        	 */
        	public MessageRouting.Credential.Builder setSecureKey(String value) {
        		// Null is rejected; clearSecureKey is the way to drop the key.
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasSecureKey = true;
        		result.secureKey_ = value;
        		return this;
        	}
        }
    }

    /**
     * Device description with nine optional fields, eight strings and one int32. Since none is
     * required, isInitialized is always true and parsing never rejects a message for missing
     * fields.
     */
    public static final class DeviceRegister extends
    		GeneratedMessageLite {

    	/**
    	 * Field numbers are declared here out of numeric order, but they are written and read in
    	 * ascending order, 1 to 9.
    	 */
    	public static final int CHARSET_FIELD_NUMBER = 8;
    	public static final int CLIENT_VERSION_FIELD_NUMBER = 7;
    	public static final int ETC_FIELD_NUMBER = 9;
    	public static final int IMEI_FIELD_NUMBER = 1;
    	public static final int OS_NAME_FIELD_NUMBER = 5;
    	public static final int OS_VERSION_FIELD_NUMBER = 6;
    	public static final int SCREEN_COLOR_DEPTH_FIELD_NUMBER = 4;
    	public static final int SCREEN_HEIGHT_FIELD_NUMBER = 3;
    	public static final int SCREEN_WIDTH_FIELD_NUMBER = 2;

    	// Use MessageRouting.DeviceRegister.newBuilder() to construct.
    	DeviceRegister() {
    		// initFields is empty here, so a new instance has every flag false, every string empty
    		// and the depth 0.
    		initFields();
    	}

    	/**
    	 * Used only for the default instance; field initializers still give every string and the
    	 * depth their empty values.
    	 */
    	private DeviceRegister(boolean noInit) {
    	}

    	/**
    	 * Created at its declaration, before the static block below; static initializers run in
    	 * textual order, so the instance exists when that block calls initFields.
    	 */
    	private static final MessageRouting.DeviceRegister defaultInstance = new MessageRouting.DeviceRegister(true);

    	@Override
    	public MessageRouting.DeviceRegister getDefaultInstanceForType() {
    		return defaultInstance;
    	}

    	public static MessageRouting.DeviceRegister getDefaultInstance() {
    		return defaultInstance;
    	}

    	private void initFields() {
    	}


    	static {
    		// Makes MessageRouting initialize before the default instance gets its initFields
    		// call, which is empty for this type.
    		MessageRouting.internalForceInit();
    		defaultInstance.initFields();
    	}

    	// optional string imei = 1;
    	boolean hasImei;
    	/**
    	 * Each field below pairs a has-flag with a value. The value starts as an empty string or
    	 * 0, and only the flag decides whether it is written.
    	 */
    	String imei_ = "";
    	public boolean hasImei() {
    		return hasImei;
    	}
    	public String getImei() {
    		return imei_;
    	}

    	// optional string screen_width = 2;
    	boolean hasScreenWidth;
    	String screenWidth_ = "";
    	public boolean hasScreenWidth() {
    		return hasScreenWidth;
    	}
    	public String getScreenWidth() {
    		return screenWidth_;
    	}

    	// optional string screen_height = 3;
    	boolean hasScreenHeight;
    	String screenHeight_ = "";
    	public boolean hasScreenHeight() {
    		return hasScreenHeight;
    	}
    	public String getScreenHeight() {
    		return screenHeight_;
    	}

    	// optional int32 screen_color_depth = 4;
    	boolean hasScreenColorDepth;
    	/**
    	 * The only numeric field; it travels as a varint under tag 32, 4 << 3 | 0.
    	 */
    	int screenColorDepth_ = 0;
    	public boolean hasScreenColorDepth() {
    		return hasScreenColorDepth;
    	}
    	public int getScreenColorDepth() {
    		return screenColorDepth_;
    	}

    	// optional string os_name = 5;
    	boolean hasOsName;
    	String osName_ = "";
    	public boolean hasOsName() {
    		return hasOsName;
    	}
    	public String getOsName() {
    		return osName_;
    	}

    	// optional string os_version = 6;
    	boolean hasOsVersion;
    	String osVersion_ = "";
    	public boolean hasOsVersion() {
    		return hasOsVersion;
    	}
    	public String getOsVersion() {
    		return osVersion_;
    	}

    	// optional string client_version = 7;
    	boolean hasClientVersion;
    	String clientVersion_ = "";
    	public boolean hasClientVersion() {
    		return hasClientVersion;
    	}
    	public String getClientVersion() {
    		return clientVersion_;
    	}

    	// optional string charset = 8;
    	boolean hasCharset;
    	String charset_ = "";
    	public boolean hasCharset() {
    		return hasCharset;
    	}
    	public String getCharset() {
    		return charset_;
    	}

    	// optional string etc = 9;
    	boolean hasEtc;
    	String etc_ = "";
    	public boolean hasEtc() {
    		return hasEtc;
    	}
    	public String getEtc() {
    		return etc_;
    	}

    	/**
    	 * Every field is optional, so this always returns true and build or buildParsed never
    	 * fails on missing fields.
    	 */
    	@Override
    	public final boolean isInitialized() {
    		return true;
    	}

    	@Override
    	public void writeTo(CodedOutputStream output)  throws IOException {
    		// Fills the size cache before writing; the writes below run in field order 1 to 9 and
    		// skip unset fields.
    		getSerializedSize();
    		if (hasImei()) {
    			output.writeString(1, getImei());
    		}
    		if (hasScreenWidth()) {
    			output.writeString(2, getScreenWidth());
    		}
    		if (hasScreenHeight()) {
    			output.writeString(3, getScreenHeight());
    		}
    		if (hasScreenColorDepth()) {
    			// A negative depth is sign-extended into a ten-byte varint, and computeInt32Size
    			// counts the same ten bytes.
    			output.writeInt32(4, getScreenColorDepth());
    		}
    		if (hasOsName()) {
    			output.writeString(5, getOsName());
    		}
    		if (hasOsVersion()) {
    			output.writeString(6, getOsVersion());
    		}
    		if (hasClientVersion()) {
    			output.writeString(7, getClientVersion());
    		}
    		if (hasCharset()) {
    			output.writeString(8, getCharset());
    		}
    		if (hasEtc()) {
    			output.writeString(9, getEtc());
    		}
    	}

    	/**
    	 * -1 means not computed; no setter resets it, so the cached value stays valid only while
    	 * fields stay unchanged.
    	 */
    	private int memoizedSerializedSize = -1;
    	@Override
    	public int getSerializedSize() {
    		int size = memoizedSerializedSize;
    		if (size != -1) {
    			return size;
    		}
    		size = 0;
    		if (hasImei()) {
    			size += CodedOutputStream.computeStringSize(1, getImei());
    		}
    		if (hasScreenWidth()) {
    			size += CodedOutputStream.computeStringSize(2, getScreenWidth());
    		}
    		if (hasScreenHeight()) {
    			size += CodedOutputStream.computeStringSize(3, getScreenHeight());
    		}
    		if (hasScreenColorDepth()) {
    			// Depth 24 costs 2 bytes, a tag and one varint byte; depth 200 costs 3, because
    			// values of 128 and up need a second varint byte.
    			size += CodedOutputStream.computeInt32Size(4, getScreenColorDepth());
    		}
    		if (hasOsName()) {
    			size += CodedOutputStream.computeStringSize(5, getOsName());
    		}
    		if (hasOsVersion()) {
    			size += CodedOutputStream.computeStringSize(6, getOsVersion());
    		}
    		if (hasClientVersion()) {
    			size += CodedOutputStream.computeStringSize(7, getClientVersion());
    		}
    		if (hasCharset()) {
    			size += CodedOutputStream.computeStringSize(8, getCharset());
    		}
    		if (hasEtc()) {
    			size += CodedOutputStream.computeStringSize(9, getEtc());
    		}
    		// Caches the sum for writeTo and later calls.
    		memoizedSerializedSize = size;
    		return size;
    	}

    	/**
    	 * Parses one buffer. The check in buildParsed always passes here, so only malformed bytes
    	 * make this throw.
    	 */
    	public static MessageRouting.DeviceRegister parseFrom(ByteString data)
    			throws InvalidProtocolBufferException {
    		return ((MessageRouting.DeviceRegister.Builder) newBuilder().mergeFrom(data)).buildParsed();
    	}
    	public static MessageRouting.DeviceRegister parseFrom(ByteString data,
    		ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    		return ((MessageRouting.DeviceRegister.Builder) newBuilder().mergeFrom(data, extensionRegistry))
    				.buildParsed();
    	}
    	public static MessageRouting.DeviceRegister parseFrom(byte[] data) throws InvalidProtocolBufferException {
    		return ((MessageRouting.DeviceRegister.Builder) newBuilder().mergeFrom(data)).buildParsed();
    	}
    	public static MessageRouting.DeviceRegister parseFrom(byte[] data,
    		ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    		return ((MessageRouting.DeviceRegister.Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    	}
    	/**
    	 * Reads to the end of the stream as one message, with no length prefix.
    	 */
    	public static MessageRouting.DeviceRegister parseFrom(InputStream input) throws IOException {
    		return ((MessageRouting.DeviceRegister.Builder) newBuilder().mergeFrom(input)).buildParsed();
    	}
    	public static MessageRouting.DeviceRegister parseFrom(InputStream input,
    		ExtensionRegistryLite extensionRegistry) throws IOException {
    		return ((MessageRouting.DeviceRegister.Builder) newBuilder().mergeFrom(input, extensionRegistry))
    				.buildParsed();
    	}
    	/**
    	 * Reads a varint length prefix, then that many bytes; returns null if the stream ends
    	 * before the prefix.
    	 */
    	public static MessageRouting.DeviceRegister parseDelimitedFrom(InputStream input)
    			throws IOException {
    		MessageRouting.DeviceRegister.Builder builder = newBuilder();
    		if (builder.mergeDelimitedFrom(input)) {
    			return builder.buildParsed();
    		} else {
    			return null;
    		}
    	}
    	public static MessageRouting.DeviceRegister parseDelimitedFrom(InputStream input,
    			ExtensionRegistryLite extensionRegistry) throws IOException {
    		MessageRouting.DeviceRegister.Builder builder = newBuilder();
    		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
    			return builder.buildParsed();
    		} else {
    			return null;
    		}
    	}
    	public static MessageRouting.DeviceRegister parseFrom(CodedInputStream input)
    			throws IOException {
    		return ((MessageRouting.DeviceRegister.Builder) newBuilder().mergeFrom(input)).buildParsed();
    	}
    	public static MessageRouting.DeviceRegister parseFrom(CodedInputStream input,
    			ExtensionRegistryLite extensionRegistry)
    			throws IOException {
    		// The overridden mergeFrom already returns this Builder, so no cast is needed before
    		// buildParsed.
    		return newBuilder().mergeFrom(input, extensionRegistry)
    				.buildParsed();
    	}

    	/**
    	 * Each call yields a fresh Builder holding its own empty DeviceRegister.
    	 */
    	public static MessageRouting.DeviceRegister.Builder newBuilder() { return MessageRouting.DeviceRegister.Builder.create(); }
    	@Override
    	public MessageRouting.DeviceRegister.Builder newBuilderForType() { return newBuilder(); }
    	/**
    	 * Copies the prototype's set fields; unset ones stay unset in the new builder.
    	 */
    	public static MessageRouting.DeviceRegister.Builder newBuilder(MessageRouting.DeviceRegister prototype) {
    		return newBuilder().mergeFrom(prototype);
    	}
    	@Override
    	public MessageRouting.DeviceRegister.Builder toBuilder() { return newBuilder(this); }

        /**
         * Extends the raw GeneratedMessageLite.Builder, so inherited mergeFrom overloads return
         * the raw type; that is why the parse methods cast back to this Builder.
         */
        public static final class Builder 
        extends GeneratedMessageLite.Builder {

        	// Construct using MessageRouting.DeviceRegister.Builder.create()
        	private Builder() {}

        	/**
        	 * Null after build; the accessors below dereference it directly.
        	 */
        	private MessageRouting.DeviceRegister result;
        	/**
        	 * Because every field is optional, the check here always passes, and the call reduces
        	 * to buildPartial.
        	 */
        	final MessageRouting.DeviceRegister buildParsed()  throws InvalidProtocolBufferException {
        		if (!isInitialized()) {
        			throw newUninitializedMessageException(result)
        					.asInvalidProtocolBufferException();
        		}
        		return buildPartial();
        	}

        	/**
        	 * The private constructor makes this the only way to obtain a Builder, always with a
        	 * non-null result.
        	 */
        	static MessageRouting.DeviceRegister.Builder create() {
        		MessageRouting.DeviceRegister.Builder builder = new MessageRouting.DeviceRegister.Builder();
        		builder.result = new MessageRouting.DeviceRegister();
        		return builder;
        	}

        	@Override
        	protected MessageRouting.DeviceRegister internalGetResult() {
        		// Returns the message under construction, or null after build.
        		return result;
        	}

        	@Override
        	public MessageRouting.DeviceRegister.Builder clear() {
        		if (result == null) {
        			throw new IllegalStateException(
        					"Cannot call clear() after build().");
        		}
        		// Swaps in a new message, so any message already built keeps its values.
        		result = new MessageRouting.DeviceRegister();
        		return this;
        	}

        	@Override
        	public MessageRouting.DeviceRegister.Builder clone() {
        		// Copies only set fields into a new builder; after build it throws
        		// NullPointerException.
        		return MessageRouting.DeviceRegister.Builder.create().mergeFrom(result);
        	}

        	@Override
        	public MessageRouting.DeviceRegister getDefaultInstanceForType() {
        		return MessageRouting.DeviceRegister.getDefaultInstance();
        	}

        	@Override
        	public boolean isInitialized() {
        		return result.isInitialized();
        	}

        	@Override
        	public MessageRouting.DeviceRegister build() {
        		// The null test lets a second build reach buildPartial's IllegalStateException
        		// instead of failing inside isInitialized.
        		if (result != null && !isInitialized()) {
        			throw newUninitializedMessageException(result);
        		}
        		return buildPartial();
        	}

        	@Override
        	public MessageRouting.DeviceRegister buildPartial() {
        		if (result == null) {
        			throw new IllegalStateException(
        					"build() has already been called on this Builder.");
        		}
        		MessageRouting.DeviceRegister returnMe = result;
        		result = null;
        		return returnMe;
        	}

        	@Override
        	public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        		// Bridges the raw superclass signature to the typed overload below; passing any
        		// other message type throws ClassCastException.
        		return mergeFrom((MessageRouting.DeviceRegister)other);
        	}

        	/**
        	 * Copies every field set in other, overwriting this builder's value, and leaves fields
        	 * unset in other alone. The identity check skips the default instance, which has
        	 * nothing set.
        	 */
        	public MessageRouting.DeviceRegister.Builder mergeFrom(MessageRouting.DeviceRegister other) {
        		if (other == MessageRouting.DeviceRegister.getDefaultInstance()) return this;
        		if (other.hasImei()) {
        			setImei(other.getImei());
        		}
        		if (other.hasScreenWidth()) {
        			setScreenWidth(other.getScreenWidth());
        		}
        		if (other.hasScreenHeight()) {
        			setScreenHeight(other.getScreenHeight());
        		}
        		if (other.hasScreenColorDepth()) {
        			setScreenColorDepth(other.getScreenColorDepth());
        		}
        		if (other.hasOsName()) {
        			setOsName(other.getOsName());
        		}
        		if (other.hasOsVersion()) {
        			setOsVersion(other.getOsVersion());
        		}
        		if (other.hasClientVersion()) {
        			setClientVersion(other.getClientVersion());
        		}
        		if (other.hasCharset()) {
        			setCharset(other.getCharset());
        		}
        		if (other.hasEtc()) {
        			setEtc(other.getEtc());
        		}
        		return this;
        	}

        	@Override
        	public MessageRouting.DeviceRegister.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)  throws IOException {
        		// Reads tags until 0, the end of input. Each known tag encodes field number and
        		// wire type as number << 3 | type, and a repeated field overwrites the earlier
        		// value.
        		while (true) {
        			int tag = input.readTag();
        			switch (tag) {
        				case 0: {
        					return this;
        				}
        				default: {
        					// Skips unknown fields; a false return comes from an end-group tag and
        					// ends this message.
        					if (!parseUnknownField(input, extensionRegistry, tag)) {
        						return this;
        					}

        					break;
        				}
        				case 10: {
        					setImei(input.readString());
        					break;
        				}
        				case 18: {
        					setScreenWidth(input.readString());
        					break;
        				}
        				case 26: {
        					setScreenHeight(input.readString());
        					break;
        				}
        				// Tag 32 is field 4 as a varint. A field 4 sent length-delimited would
        				// carry tag 34 and be skipped as unknown.
        				case 32: {
        					setScreenColorDepth(input.readInt32());
        					break;
        				}
        				case 42: {
        					setOsName(input.readString());
        					break;
        				}
        				case 50: {
        					setOsVersion(input.readString());
        					break;
        				}
        				case 58: {
        					setClientVersion(input.readString());
        					break;
        				}
        				case 66: {
        					setCharset(input.readString());
        					break;
        				}
        				// Tag 74 is field 9, 9 << 3 | 2, the last field this type knows.
        				case 74: {
        					setEtc(input.readString());
        					break;
        				}
        			}
        		}
        	}


        	// optional string imei = 1;
        	public boolean hasImei() {
        		return result.hasImei();
        	}
        	public String getImei() {
        		return result.getImei();
        	}
        	/**
        	 * Null is rejected for every string setter here; clearImei is the way to unset the
        	 * field.
        	 */
        	public MessageRouting.DeviceRegister.Builder setImei(String value) {
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasImei = true;
        		result.imei_ = value;
        		return this;
        	}
        	/**
        	 * Unsets imei and restores the default instance's empty string.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearImei() {
        		result.hasImei = false;
        		result.imei_ = MessageRouting.DeviceRegister.getDefaultInstance().getImei();
        		return this;
        	}

        	// optional string screen_width = 2;
        	public boolean hasScreenWidth() {
        		return result.hasScreenWidth();
        	}
        	public String getScreenWidth() {
        		return result.getScreenWidth();
        	}
        	/**
        	 * Sets screen width as text; no numeric check is made, so any string, empty included,
        	 * is accepted and written.
        	 */
        	public MessageRouting.DeviceRegister.Builder setScreenWidth(String value) {
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasScreenWidth = true;
        		result.screenWidth_ = value;
        		return this;
        	}
        	/**
        	 * Unsets screen width and restores the empty string.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearScreenWidth() {
        		result.hasScreenWidth = false;
        		result.screenWidth_ = MessageRouting.DeviceRegister.getDefaultInstance().getScreenWidth();
        		return this;
        	}

        	// optional string screen_height = 3;
        	public boolean hasScreenHeight() {
        		return result.hasScreenHeight();
        	}
        	public String getScreenHeight() {
        		return result.getScreenHeight();
        	}
        	/**
        	 * Like setScreenWidth: any non-null string is stored and marked present.
        	 */
        	public MessageRouting.DeviceRegister.Builder setScreenHeight(String value) {
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasScreenHeight = true;
        		result.screenHeight_ = value;
        		return this;
        	}
        	/**
        	 * Unsets screen height and restores the empty string.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearScreenHeight() {
        		result.hasScreenHeight = false;
        		result.screenHeight_ = MessageRouting.DeviceRegister.getDefaultInstance().getScreenHeight();
        		return this;
        	}

        	// optional int32 screen_color_depth = 4;
        	public boolean hasScreenColorDepth() {
        		return result.hasScreenColorDepth();
        	}
        	public int getScreenColorDepth() {
        		return result.getScreenColorDepth();
        	}
        	/**
        	 * Accepts any int, including 0 and negatives; setting 0 still raises the flag, so the
        	 * field is written.
        	 */
        	public MessageRouting.DeviceRegister.Builder setScreenColorDepth(int value) {
        		result.hasScreenColorDepth = true;
        		result.screenColorDepth_ = value;
        		return this;
        	}
        	/**
        	 * Resets to the literal 0 rather than reading the default instance, which holds the
        	 * same value.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearScreenColorDepth() {
        		result.hasScreenColorDepth = false;
        		result.screenColorDepth_ = 0;
        		return this;
        	}

        	// optional string os_name = 5;
        	public boolean hasOsName() {
        		return result.hasOsName();
        	}
        	public String getOsName() {
        		return result.getOsName();
        	}
        	/**
        	 * Stores the OS name and marks it present; null throws.
        	 */
        	public MessageRouting.DeviceRegister.Builder setOsName(String value) {
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasOsName = true;
        		result.osName_ = value;
        		return this;
        	}
        	/**
        	 * Unsets the OS name and restores the empty string from the default instance.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearOsName() {
        		result.hasOsName = false;
        		result.osName_ = MessageRouting.DeviceRegister.getDefaultInstance().getOsName();
        		return this;
        	}

        	// optional string os_version = 6;
        	public boolean hasOsVersion() {
        		return result.hasOsVersion();
        	}
        	public String getOsVersion() {
        		return result.getOsVersion();
        	}
        	/**
        	 * Stores the OS version as free text and marks it present.
        	 */
        	public MessageRouting.DeviceRegister.Builder setOsVersion(String value) {
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasOsVersion = true;
        		result.osVersion_ = value;
        		return this;
        	}
        	/**
        	 * Unsets the OS version and restores the empty string.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearOsVersion() {
        		result.hasOsVersion = false;
        		result.osVersion_ = MessageRouting.DeviceRegister.getDefaultInstance().getOsVersion();
        		return this;
        	}

        	// optional string client_version = 7;
        	public boolean hasClientVersion() {
        		return result.hasClientVersion();
        	}
        	public String getClientVersion() {
        		return result.getClientVersion();
        	}
        	/**
        	 * Stores the client version as free text and marks it present.
        	 */
        	public MessageRouting.DeviceRegister.Builder setClientVersion(String value) {
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasClientVersion = true;
        		result.clientVersion_ = value;
        		return this;
        	}
        	/**
        	 * Unsets the client version and restores the empty string.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearClientVersion() {
        		result.hasClientVersion = false;
        		result.clientVersion_ = MessageRouting.DeviceRegister.getDefaultInstance().getClientVersion();
        		return this;
        	}

        	// optional string charset = 8;
        	public boolean hasCharset() {
        		return result.hasCharset();
        	}
        	public String getCharset() {
        		return result.getCharset();
        	}
        	/**
        	 * Stores the charset name as a plain string; nothing here checks that it names a real
        	 * charset.
        	 */
        	public MessageRouting.DeviceRegister.Builder setCharset(String value) {
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasCharset = true;
        		result.charset_ = value;
        		return this;
        	}
        	/**
        	 * Unsets the charset and restores the empty string.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearCharset() {
        		result.hasCharset = false;
        		result.charset_ = MessageRouting.DeviceRegister.getDefaultInstance().getCharset();
        		return this;
        	}

        	// optional string etc = 9;
        	public boolean hasEtc() {
        		return result.hasEtc();
        	}
        	public String getEtc() {
        		return result.getEtc();
        	}
        	/**
        	 * Stores the free-form etc text and marks it present.
        	 */
        	public MessageRouting.DeviceRegister.Builder setEtc(String value) {
        		if (value == null) {
        			throw new NullPointerException();
        		}
        		result.hasEtc = true;
        		result.etc_ = value;
        		return this;
        	}
        	/**
        	 * Unsets etc and restores the empty string; with every field cleared, writeTo emits
        	 * zero bytes.
        	 */
        	public MessageRouting.DeviceRegister.Builder clearEtc() {
        		result.hasEtc = false;
        		result.etc_ = MessageRouting.DeviceRegister.getDefaultInstance().getEtc();
        		return this;
        	}

        }
    }

    /**
     * Message with one optional int32, last_delay (field 1). It is always initialized, so an empty
     * buffer parses into a Heartbeat with no delay set.
     */
    public static final class Heartbeat extends GeneratedMessageLite {
      Heartbeat() {
        // initFields is empty here; the new instance has no delay set and lastDelay_ is 0.
        initFields();
      }
      /**
       * Used only for the default instance; the field initializers still run.
       */
      private Heartbeat(boolean noInit) {}

      /**
       * Shared empty instance, assigned in the static block and used by mergeFrom's identity
       * check.
       */
      private static final MessageRouting.Heartbeat defaultInstance;
      public static MessageRouting.Heartbeat getDefaultInstance() {
        return defaultInstance;
      }

      @Override
      public MessageRouting.Heartbeat getDefaultInstanceForType() {
        return defaultInstance;
      }

      // optional int32 last_delay = 1;
      public static final int LAST_DELAY_FIELD_NUMBER = 1;
      /**
       * Presence flag, so a delay of 0 set on purpose is still written, while an unset delay is
       * not.
       */
      boolean hasLastDelay;
      int lastDelay_ = 0;
      public boolean hasLastDelay() { return hasLastDelay; }
      public int getLastDelay() { return lastDelay_; }

      private void initFields() {
      }
      /**
       * With no required field, this always returns true.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws java.io.IOException {
        // Fills the size cache, then writes last_delay only if it was set.
        getSerializedSize();
        if (hasLastDelay()) {
          output.writeInt32(1, getLastDelay());
        }
      }

      /**
       * -1 means not computed; no setter resets the cache.
       */
      private int memoizedSerializedSize = -1;
      @Override
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (hasLastDelay()) {
          size += CodedOutputStream.computeInt32Size(1, getLastDelay());
        }
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Parses one buffer; only malformed bytes can make this throw, since no field is required.
       */
      public static MessageRouting.Heartbeat parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return ((MessageRouting.Heartbeat.Builder) newBuilder().mergeFrom(data)).buildParsed();
      }
      public static MessageRouting.Heartbeat parseFrom(ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return ((MessageRouting.Heartbeat.Builder) newBuilder().mergeFrom(data, extensionRegistry))
                 .buildParsed();
      }
      public static MessageRouting.Heartbeat parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return ((MessageRouting.Heartbeat.Builder) newBuilder().mergeFrom(data)).buildParsed();
      }
      public static MessageRouting.Heartbeat parseFrom(byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return ((MessageRouting.Heartbeat.Builder) newBuilder().mergeFrom(data, extensionRegistry))
                 .buildParsed();
      }
      /**
       * Reads to the end of the stream as one message, with no length prefix.
       */
      public static MessageRouting.Heartbeat parseFrom(InputStream input)
          throws IOException {
        return ((MessageRouting.Heartbeat.Builder) newBuilder().mergeFrom(input)).buildParsed();
      }
      public static MessageRouting.Heartbeat parseFrom(InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return ((MessageRouting.Heartbeat.Builder) newBuilder().mergeFrom(input, extensionRegistry))
                 .buildParsed();
      }
      /**
       * Reads a varint length, then that many bytes; returns null if the stream ends before the
       * prefix.
       */
      public static MessageRouting.Heartbeat parseDelimitedFrom(InputStream input)
          throws IOException {
        MessageRouting.Heartbeat.Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static MessageRouting.Heartbeat parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        MessageRouting.Heartbeat.Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static MessageRouting.Heartbeat parseFrom(CodedInputStream input)
          throws IOException {
        return ((MessageRouting.Heartbeat.Builder) newBuilder().mergeFrom(input)).buildParsed();
      }
      public static MessageRouting.Heartbeat parseFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // The overridden mergeFrom returns this Builder type, so no cast is needed.
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }

      /**
       * Each call gives a new Builder with its own empty Heartbeat.
       */
      public static MessageRouting.Heartbeat.Builder newBuilder() { return MessageRouting.Heartbeat.Builder.create(); }
      @Override
      public MessageRouting.Heartbeat.Builder newBuilderForType() { return newBuilder(); }
      /**
       * Copies last_delay from the prototype if it is set there.
       */
      public static MessageRouting.Heartbeat.Builder newBuilder(MessageRouting.Heartbeat prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      @Override
      public MessageRouting.Heartbeat.Builder toBuilder() { return newBuilder(this); }

      static {
        // Here the default instance is created before internalForceInit runs; the noInit
        // constructor touches nothing in MessageRouting, so the order has no effect.
        defaultInstance = new MessageRouting.Heartbeat(true);
        MessageRouting.internalForceInit();
        defaultInstance.initFields();
      }

        /**
         * Raw-typed builder holding one mutable Heartbeat until build; afterwards result is null,
         * and setters throw NullPointerException while clear and build throw
         * IllegalStateException.
         */
        public static final class Builder extends GeneratedMessageLite.Builder {

        	private Builder() {}

        	/**
        	 * Null once the message is built.
        	 */
        	private MessageRouting.Heartbeat result;

        	/**
        	 * The check always passes for this type, so this behaves as buildPartial.
        	 */
        	final MessageRouting.Heartbeat buildParsed() throws InvalidProtocolBufferException {
        		if (!isInitialized()) {
        			throw newUninitializedMessageException(
        					result).asInvalidProtocolBufferException();
        		}
        		return buildPartial();
        	}


        	/**
        	 * The only way to obtain a Builder; it attaches a fresh empty Heartbeat.
        	 */
        	static MessageRouting.Heartbeat.Builder create() {
        		MessageRouting.Heartbeat.Builder builder = new MessageRouting.Heartbeat.Builder();
        		builder.result = new MessageRouting.Heartbeat();
        		return builder;
        	}

        	@Override
        	protected MessageRouting.Heartbeat internalGetResult() {
        		// Returns the message under construction, or null after build.
        		return result;
        	}

        	@Override
        	public MessageRouting.Heartbeat.Builder clear() {
        		if (result == null) {
        			throw new IllegalStateException(
        					"Cannot call clear() after build().");
        		}
        		// A new instance replaces the old one, leaving any built Heartbeat untouched.
        		result = new MessageRouting.Heartbeat();
        		return this;
        	}

        	@Override
        	public MessageRouting.Heartbeat.Builder clone() {
        		// Copies the set delay into a fresh builder; after build it throws
        		// NullPointerException.
        		return MessageRouting.Heartbeat.Builder.create().mergeFrom(result);
        	}

        	@Override
        	public MessageRouting.Heartbeat getDefaultInstanceForType() {
        		return MessageRouting.Heartbeat.getDefaultInstance();
        	}

        	@Override
        	public boolean isInitialized() {
        		return result.isInitialized();
        	}

        	@Override
        	public MessageRouting.Heartbeat build() {
        		// The null test routes a repeated build to buildPartial's IllegalStateException.
        		if (result != null && !isInitialized()) {
        			throw newUninitializedMessageException(result);
        		}
        		return buildPartial();
        	}

        	@Override
        	public MessageRouting.Heartbeat buildPartial() {
        		if (result == null) {
        			throw new IllegalStateException(
        					"build() has already been called on this Builder.");
        		}
        		MessageRouting.Heartbeat returnMe = result;
        		result = null;
        		return returnMe;
        	}

        	@Override
        	public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        		// Casts to Heartbeat; any other message type throws ClassCastException.
        		return mergeFrom((MessageRouting.Heartbeat)other);
        	}

        	/**
        	 * Copies last_delay only when other has it set; otherwise this builder's delay stays.
        	 */
        	public MessageRouting.Heartbeat.Builder mergeFrom(MessageRouting.Heartbeat other) {
        		if (other == MessageRouting.Heartbeat.getDefaultInstance()) return this;
        		if (other.hasLastDelay()) {
        			setLastDelay(other.getLastDelay());
        		}
        		return this;
        	}

        	@Override
        	public MessageRouting.Heartbeat.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)  throws IOException {
        		// Reads until tag 0; if last_delay appears twice, the later value wins.
        		while (true) {
        			int tag = input.readTag();
        			switch (tag) {
        				case 0: {
        					return this;
        				}
        				default: {
        					// Skips unknown fields; a false return from an end-group tag ends the
        					// parse.
        					if (!parseUnknownField(input, extensionRegistry, tag)) {
        						return this;
        					}

        					break;
        				}
        				// Tag 8 is field 1 as a varint, 1 << 3 | 0.
        				case 8: {
        					setLastDelay(input.readInt32());
        					break;
        				}
        			}
        		}
        	}

        	// optional int32 last_delay = 1;
        	public boolean hasLastDelay() {
        		return result.hasLastDelay();
        	}
        	public int getLastDelay() {
        		return result.getLastDelay();
        	}
        	/**
        	 * Any int is accepted; 0 still marks the field present.
        	 */
        	public MessageRouting.Heartbeat.Builder setLastDelay(int value) {
        		result.hasLastDelay = true;
        		result.lastDelay_ = value;
        		return this;
        	}
        	/**
        	 * Unsets the delay and resets it to 0.
        	 */
        	public MessageRouting.Heartbeat.Builder clearLastDelay() {
        		result.hasLastDelay = false;
        		result.lastDelay_ = 0;
        		return this;
        	}
        }
    }

    /**
     * Message with two required fields, an enum last_exception (field 1) and an int32 last_timeout
     * (field 2), plus an optional string cause (field 3). Both required flags must be set before
     * build or buildParsed succeed.
     */
    public static final class HeartbeatInit extends GeneratedMessageLite {
      HeartbeatInit() {
        // Unlike most messages here, initFields does real work for this type: it gives
        // lastException_ its starting value.
        initFields();
      }
      /**
       * Leaves lastException_ null, since its declaration has no initializer; the static block's
       * initFields call is what gives the default instance none.
       */
      private HeartbeatInit(boolean noInit) {}

      private static final MessageRouting.HeartbeatInit defaultInstance;
      public static MessageRouting.HeartbeatInit getDefaultInstance() {
        return defaultInstance;
      }

      @Override
      public MessageRouting.HeartbeatInit getDefaultInstanceForType() {
        return defaultInstance;
      }

      // required HeartbeatInit.HeartbeatException last_exception = 1;
      public static final int LAST_EXCEPTION_FIELD_NUMBER = 1;
      /**
       * Presence flag for last_exception; set only by setLastException, including when the parser
       * reads a known number.
       */
      boolean hasLastException;
      /**
       * Has no initializer; initFields sets none, so instances made through a Builder never return
       * null from getLastException.
       */
      MessageRouting.HeartbeatInit.HeartbeatException lastException_;
      public boolean hasLastException() { return hasLastException; }
      public MessageRouting.HeartbeatInit.HeartbeatException getLastException() { return lastException_; }

      // required int32 last_timeout = 2;
      public static final int LAST_TIMEOUT_FIELD_NUMBER = 2;
      /**
       * Presence flag for the required timeout; setting 0 still raises it.
       */
      boolean hasLastTimeout;
      int lastTimeout_ = 0;
      public boolean hasLastTimeout() { return hasLastTimeout; }
      public int getLastTimeout() { return lastTimeout_; }

      // optional string cause = 3;
      public static final int CAUSE_FIELD_NUMBER = 3;
      /**
       * Presence flag for the optional cause; an empty cause set on purpose is written.
       */
      boolean hasCause;
      String cause_ = "";
      public boolean hasCause() { return hasCause; }
      public String getCause() { return cause_; }

      private void initFields() {
        // The only place, besides clearLastException, that resets lastException_; without this
        // call it would stay null.
        lastException_ = MessageRouting.HeartbeatInit.HeartbeatException.none;
      }
      @Override
      public final boolean isInitialized() {
        // Tests flags, not values, so last_exception none and timeout 0 pass once both are set;
        // cause is not checked.
        return hasLastException && hasLastTimeout;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws java.io.IOException {
        // Fills the size cache, then writes the set fields in order 1, 2, 3.
        getSerializedSize();
        if (hasLastException()) {
          // Writes the enum's number, for example 3 for choke, as a varint under tag 8.
          output.writeEnum(1, getLastException().getNumber());
        }
        if (hasLastTimeout()) {
          output.writeInt32(2, getLastTimeout());
        }
        if (hasCause()) {
          output.writeString(3, getCause());
        }
      }

      /**
       * -1 means not computed; setters never reset it.
       */
      private int memoizedSerializedSize = -1;
      @Override
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (hasLastException()) {
          size += CodedOutputStream.computeEnumSize(1, getLastException().getNumber());
        }
        if (hasLastTimeout()) {
          size += CodedOutputStream.computeInt32Size(2, getLastTimeout());
        }
        if (hasCause()) {
          size += CodedOutputStream.computeStringSize(3, getCause());
        }
        // Caches the total for writeTo and later calls.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * A buffer lacking field 1 or field 2 fails here with InvalidProtocolBufferException.
       */
      public static MessageRouting.HeartbeatInit parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return ((MessageRouting.HeartbeatInit.Builder) newBuilder().mergeFrom(data)).buildParsed();
      }
      public static MessageRouting.HeartbeatInit parseFrom(ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return ((MessageRouting.HeartbeatInit.Builder) newBuilder().mergeFrom(data, extensionRegistry))
                 .buildParsed();
      }
      public static MessageRouting.HeartbeatInit parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return ((MessageRouting.HeartbeatInit.Builder) newBuilder().mergeFrom(data)).buildParsed();
      }
      public static MessageRouting.HeartbeatInit parseFrom(byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return ((MessageRouting.HeartbeatInit.Builder) newBuilder().mergeFrom(data, extensionRegistry))
                 .buildParsed();
      }
      /**
       * Reads to the end of the stream as one message; the required-field check still applies.
       */
      public static MessageRouting.HeartbeatInit parseFrom(InputStream input)
          throws IOException {
        return ((MessageRouting.HeartbeatInit.Builder) newBuilder().mergeFrom(input)).buildParsed();
      }
      public static MessageRouting.HeartbeatInit parseFrom(InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return ((MessageRouting.HeartbeatInit.Builder) newBuilder().mergeFrom(input, extensionRegistry))
                 .buildParsed();
      }
      /**
       * Reads a varint length, then that many bytes; returns null at end of stream, and throws if
       * either required field is missing.
       */
      public static MessageRouting.HeartbeatInit parseDelimitedFrom(InputStream input)
          throws IOException {
        MessageRouting.HeartbeatInit.Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static MessageRouting.HeartbeatInit parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        MessageRouting.HeartbeatInit.Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static MessageRouting.HeartbeatInit parseFrom(CodedInputStream input)
          throws IOException {
        return ((MessageRouting.HeartbeatInit.Builder) newBuilder().mergeFrom(input)).buildParsed();
      }
      public static MessageRouting.HeartbeatInit parseFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // The overridden mergeFrom returns this Builder, so no cast is needed before buildParsed.
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }

      /**
       * Each call yields a new Builder whose message already holds none for last_exception, with
       * its flag still false.
       */
      public static MessageRouting.HeartbeatInit.Builder newBuilder() { return MessageRouting.HeartbeatInit.Builder.create(); }
      @Override
      public MessageRouting.HeartbeatInit.Builder newBuilderForType() { return newBuilder(); }
      /**
       * Copies every field set in the prototype into a fresh builder.
       */
      public static MessageRouting.HeartbeatInit.Builder newBuilder(MessageRouting.HeartbeatInit prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      @Override
      public MessageRouting.HeartbeatInit.Builder toBuilder() { return newBuilder(this); }

      static {
        // Creates the default instance first, then initializes MessageRouting, then runs
        // initFields so getLastException on the default returns none rather than null.
        defaultInstance = new MessageRouting.HeartbeatInit(true);
        MessageRouting.internalForceInit();
        defaultInstance.initFields();
      }

        /**
         * Raw-typed builder owning one HeartbeatInit until build; after that, result is null and
         * any further use throws.
         */
        public static final class Builder extends
            GeneratedMessageLite.Builder {
          /**
           * Null after build; the accessors dereference it directly.
           */
          private MessageRouting.HeartbeatInit result;

          // Construct using com.aldelio.pns.bean.MessageRouting.HeartbeatInit.newBuilder()
          private Builder() {}

          /**
           * The only way to obtain a Builder, always with a fresh message.
           */
          static MessageRouting.HeartbeatInit.Builder create() {
            MessageRouting.HeartbeatInit.Builder builder = new MessageRouting.HeartbeatInit.Builder();
            builder.result = new MessageRouting.HeartbeatInit();
            return builder;
          }

          @Override
          protected MessageRouting.HeartbeatInit internalGetResult() {
            // Returns the message under construction, or null after build.
            return result;
          }

          @Override
          public MessageRouting.HeartbeatInit.Builder clear() {
            if (result == null) {
              throw new IllegalStateException(
                "Cannot call clear() after build().");
            }
            // Replaces the message instead of resetting it; the new one again starts at none, with
            // no flags set.
            result = new MessageRouting.HeartbeatInit();
            return this;
          }

          @Override
          public MessageRouting.HeartbeatInit.Builder clone() {
            // Copies set fields into a new builder; after build it throws NullPointerException.
            return create().mergeFrom(result);
          }

          @Override
          public MessageRouting.HeartbeatInit getDefaultInstanceForType() {
            return MessageRouting.HeartbeatInit.getDefaultInstance();
          }

          @Override
          public boolean isInitialized() {
            return result.isInitialized();
          }
          @Override
          public MessageRouting.HeartbeatInit build() {
            // Throws the unchecked uninitialized-message exception if last_exception or
            // last_timeout is unset; the null test sends a repeated build to buildPartial instead.
            if (result != null && !isInitialized()) {
              throw newUninitializedMessageException(result);
            }
            return buildPartial();
          }

          final MessageRouting.HeartbeatInit buildParsed()
              throws InvalidProtocolBufferException {
            if (!isInitialized()) {
              throw newUninitializedMessageException(
                result).asInvalidProtocolBufferException();
            }
            return buildPartial();
          }

          @Override
          public MessageRouting.HeartbeatInit buildPartial() {
            if (result == null) {
              throw new IllegalStateException(
                "build() has already been called on this Builder.");
            }
            MessageRouting.HeartbeatInit returnMe = result;
            result = null;
            return returnMe;
          }

          @Override
          public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
            // Casts to HeartbeatInit; other message types throw ClassCastException.
            return mergeFrom((MessageRouting.HeartbeatInit) other);
          }

          /**
           * Overwrites each field that other has set and leaves the rest alone.
           */
          public MessageRouting.HeartbeatInit.Builder mergeFrom(MessageRouting.HeartbeatInit other) {
            if (other == MessageRouting.HeartbeatInit.getDefaultInstance()) return this;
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
          public MessageRouting.HeartbeatInit.Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
            // Reads tags until 0; a field that appears twice keeps its later value.
            while (true) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  return this;
                default: {
                  // Skips unknown fields; an end-group tag yields false and ends the parse.
                  if (!parseUnknownField(input, extensionRegistry, tag)) {
                    return this;
                  }
                  break;
                }
                case 8: {
                  // readEnum returns the raw number, and valueOf maps it, yielding null for
                  // anything outside 0 to 4.
                  int rawValue = input.readEnum();
                  MessageRouting.HeartbeatInit.HeartbeatException value = MessageRouting.HeartbeatInit.HeartbeatException.valueOf(rawValue);
                  // Unknown enum numbers are skipped
                  if (value != null) {
                    // An unknown number such as 7 never raises the flag, so a message whose only
                    // last_exception is unknown fails buildParsed as uninitialized.
                    setLastException(value);
                  }
                  break;
                }
                // Tag 16 is field 2 as a varint, 2 << 3 | 0.
                case 16: {
                  setLastTimeout(input.readInt32());
                  break;
                }
                // Tag 26 is field 3, length-delimited, 3 << 3 | 2.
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
          public MessageRouting.HeartbeatInit.HeartbeatException getLastException() {
            return result.getLastException();
          }
          /**
           * Null is rejected; clearLastException is the way to unset the field.
           */
          public MessageRouting.HeartbeatInit.Builder setLastException(MessageRouting.HeartbeatInit.HeartbeatException value) {
            if (value == null) {
              throw new NullPointerException();
            }
            result.hasLastException = true;
            result.lastException_ = value;
            return this;
          }
          /**
           * Resets to none directly; the builder becomes uninitialized until the field is set
           * again.
           */
          public MessageRouting.HeartbeatInit.Builder clearLastException() {
            result.hasLastException = false;
            result.lastException_ = MessageRouting.HeartbeatInit.HeartbeatException.none;
            return this;
          }

          // required int32 last_timeout = 2;
          public boolean hasLastTimeout() {
            return result.hasLastTimeout();
          }
          public int getLastTimeout() {
            return result.getLastTimeout();
          }
          /**
           * Any int is accepted; 0 still satisfies the required check.
           */
          public MessageRouting.HeartbeatInit.Builder setLastTimeout(int value) {
            result.hasLastTimeout = true;
            result.lastTimeout_ = value;
            return this;
          }
          /**
           * Unsets the timeout and resets it to 0, leaving the builder uninitialized.
           */
          public MessageRouting.HeartbeatInit.Builder clearLastTimeout() {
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
          /**
           * Null is rejected; an empty cause is allowed and gets written.
           */
          public MessageRouting.HeartbeatInit.Builder setCause(String value) {
            if (value == null) {
              throw new NullPointerException();
            }
            result.hasCause = true;
            result.cause_ = value;
            return this;
          }
          /**
           * Unsets cause and restores the default instance's empty string.
           */
          public MessageRouting.HeartbeatInit.Builder clearCause() {
            result.hasCause = false;
            result.cause_ = MessageRouting.HeartbeatInit.getDefaultInstance().getCause();
            return this;
          }
        }

        /**
         * Values for last_exception. Numbers run 0 to 4 and equal the declaration index, so here
         * getNumber and ordinal agree.
         */
        public enum HeartbeatException
            implements Internal.EnumLite {
          none(0, 0),
          call(1, 1),
          pause(2, 2),
          choke(3, 3),
          exception(4, 4),
          ;


          /**
           * Returns the wire number written under tag 8, for example 4 for exception.
           */
          @Override
          public final int getNumber() { return value; }

          /**
           * Returns null for numbers outside 0 to 4; the stream mergeFrom relies on this to drop
           * unknown values.
           */
          public static MessageRouting.HeartbeatInit.HeartbeatException valueOf(int value) {
            switch (value) {
              case 0: return none;
              case 1: return call;
              case 2: return pause;
              case 3: return choke;
              case 4: return exception;
              default: return null;
            }
          }

          /**
           * Returns the lookup map declared below; the same instance every time.
           */
          public static Internal.EnumLiteMap<MessageRouting.HeartbeatInit.HeartbeatException>
              internalGetValueMap() {
            return internalValueMap;
          }
          /**
           * Anonymous map that forwards each lookup to valueOf, so findValueByNumber(5) is null
           * too. It is a static field declared after the constants, so it is set once the enum
           * class finishes initializing.
           */
          private static Internal.EnumLiteMap<MessageRouting.HeartbeatInit.HeartbeatException>
              internalValueMap =
                new Internal.EnumLiteMap<MessageRouting.HeartbeatInit.HeartbeatException>() {
                  public MessageRouting.HeartbeatInit.HeartbeatException findValueByNumber(int number) {
                    return MessageRouting.HeartbeatInit.HeartbeatException.valueOf(number);
                  }
                };

          /**
           * Declaration position of the constant, 0 to 4.
           */
          private final int index;
          /**
           * Wire number returned by getNumber.
           */
          private final int value;

          private HeartbeatException(int index, int value) {
            this.index = index;
            this.value = value;
          }
        }
    }

    /**
     * Reply to a heartbeat, carrying one int32 delay (field 1). isInitialized requires the delay,
     * so a response without it fails buildParsed.
     */
    public static final class HeartbeatResponse extends GeneratedMessageLite
    {
        /**
         * Shared empty instance, built in the static block with no delay set.
         */
        private static final MessageRouting.HeartbeatResponse defaultInstance;
        /**
         * Field 1 becomes tag 8 on the wire, 1 << 3 | 0, a varint.
         */
        public static final int DELAY_FIELD_NUMBER = 1;
        /**
         * Presence flag; a delay of 0 set on purpose still counts and is written.
         */
        boolean hasDelay;
        int delay_;
        /**
         * Set to -1 in both constructors rather than at the declaration. A constructor that
         * skipped it would leave 0, which getSerializedSize would take as a cached size of zero.
         */
        private int memoizedSerializedSize;

        static {
            // Creates the default instance first, then initializes MessageRouting, then runs the
            // empty initFields.
            defaultInstance = new MessageRouting.HeartbeatResponse(true);
            MessageRouting.internalForceInit();
            MessageRouting.HeartbeatResponse.defaultInstance.initFields();
        }

        /**
         * Sets defaults explicitly, then calls initFields, which is empty here.
         */
        HeartbeatResponse() {
            this.delay_ = 0;
            this.memoizedSerializedSize = -1;
            this.initFields();
        }

        /**
         * Same defaults as the public path, minus initFields; used only for the default instance.
         */
        private HeartbeatResponse(final boolean noInit) {
            this.delay_ = 0;
            this.memoizedSerializedSize = -1;
        }

        public static MessageRouting.HeartbeatResponse getDefaultInstance() {
            return MessageRouting.HeartbeatResponse.defaultInstance;
        }

        private void initFields() {
        }

        /**
         * Each call gives a fresh Builder with its own empty response.
         */
        public static MessageRouting.HeartbeatResponse.Builder newBuilder() {
            return MessageRouting.HeartbeatResponse.Builder.create();
        }

        /**
         * Copies delay from the prototype if it is set there.
         */
        public static MessageRouting.HeartbeatResponse.Builder newBuilder(final MessageRouting.HeartbeatResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Reads a varint length, then that many bytes; returns null at end of stream and throws if
         * delay is missing.
         */
        public static MessageRouting.HeartbeatResponse parseDelimitedFrom(final InputStream input) throws IOException {
            final MessageRouting.HeartbeatResponse.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static MessageRouting.HeartbeatResponse parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            final MessageRouting.HeartbeatResponse.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        /**
         * Parses one buffer and throws InvalidProtocolBufferException when field 1 is absent.
         */
        public static MessageRouting.HeartbeatResponse parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return ((MessageRouting.HeartbeatResponse.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static MessageRouting.HeartbeatResponse parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((MessageRouting.HeartbeatResponse.Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }

        public static MessageRouting.HeartbeatResponse parseFrom(final CodedInputStream input) throws IOException {
            return ((MessageRouting.HeartbeatResponse.Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static MessageRouting.HeartbeatResponse parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            // The overridden mergeFrom returns this Builder, so no cast is needed.
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads to the end of the stream as one message, with no length prefix.
         */
        public static MessageRouting.HeartbeatResponse parseFrom(final InputStream input) throws IOException {
            return ((MessageRouting.HeartbeatResponse.Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static MessageRouting.HeartbeatResponse parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((MessageRouting.HeartbeatResponse.Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
        }

        public static MessageRouting.HeartbeatResponse parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return ((MessageRouting.HeartbeatResponse.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static MessageRouting.HeartbeatResponse parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((MessageRouting.HeartbeatResponse.Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }

        @Override
        public MessageRouting.HeartbeatResponse getDefaultInstanceForType() {
            return MessageRouting.HeartbeatResponse.defaultInstance;
        }

        public int getDelay() {
            return this.delay_;
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.hasDelay()) {
                size += CodedOutputStream.computeInt32Size(1, this.getDelay());
            }
            // Assigns the cache and returns the same value in one step.
            return this.memoizedSerializedSize = size;
        }

        public boolean hasDelay() {
            return this.hasDelay;
        }

        @Override
        public final boolean isInitialized() {
            return this.hasDelay;
        }

        @Override
        public MessageRouting.HeartbeatResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public MessageRouting.HeartbeatResponse.Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if (this.hasDelay()) {
                output.writeInt32(1, this.getDelay());
            }
        }

        /**
         * Raw-typed builder owning one HeartbeatResponse until build; after that, result is null
         * and further use throws.
         */
        public static final class Builder extends
            GeneratedMessageLite.Builder {
          /**
           * Null after build; accessors dereference it directly.
           */
          private MessageRouting.HeartbeatResponse result;

          private Builder() {}

          /**
           * The only way to obtain a Builder, paired with a fresh message.
           */
          static MessageRouting.HeartbeatResponse.Builder create() {
            MessageRouting.HeartbeatResponse.Builder builder = new MessageRouting.HeartbeatResponse.Builder();
            builder.result = new MessageRouting.HeartbeatResponse();
            return builder;
          }

          @Override
          protected MessageRouting.HeartbeatResponse internalGetResult() {
            // Returns the message under construction, or null after build.
            return result;
          }

          @Override
          public MessageRouting.HeartbeatResponse.Builder clear() {
            if (result == null) {
              throw new IllegalStateException(
                "Cannot call clear() after build().");
            }
            // Replaces the message instead of resetting it, so a built response is left untouched.
            result = new MessageRouting.HeartbeatResponse();
            return this;
          }

          @Override
          public MessageRouting.HeartbeatResponse.Builder clone() {
            // Copies the set delay into a fresh builder; after build it throws
            // NullPointerException.
            return create().mergeFrom(result);
          }

          @Override
          public MessageRouting.HeartbeatResponse getDefaultInstanceForType() {
            return MessageRouting.HeartbeatResponse.getDefaultInstance();
          }

          @Override
          public boolean isInitialized() {
            return result.isInitialized();
          }
          @Override
          public MessageRouting.HeartbeatResponse build() {
            if (result != null && !isInitialized()) {
              throw newUninitializedMessageException(result);
            }
            return buildPartial();
          }

          final MessageRouting.HeartbeatResponse buildParsed()
              throws InvalidProtocolBufferException {
            if (!isInitialized()) {
              throw newUninitializedMessageException(
                result).asInvalidProtocolBufferException();
            }
            return buildPartial();
          }

          @Override
          public MessageRouting.HeartbeatResponse buildPartial() {
            if (result == null) {
              throw new IllegalStateException(
                "build() has already been called on this Builder.");
            }
            MessageRouting.HeartbeatResponse returnMe = result;
            result = null;
            return returnMe;
          }

          @Override
          public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
            // Casts to HeartbeatResponse; other types throw ClassCastException.
            return mergeFrom((MessageRouting.HeartbeatResponse) other);
          }

          /**
           * Copies delay only when other has it set.
           */
          public MessageRouting.HeartbeatResponse.Builder mergeFrom(MessageRouting.HeartbeatResponse other) {
            if (other == MessageRouting.HeartbeatResponse.getDefaultInstance()) return this;
            if (other.hasDelay()) {
              setDelay(other.getDelay());
            }
            return this;
          }

          @Override
          public MessageRouting.HeartbeatResponse.Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
            // Reads until tag 0; a second delay on the wire replaces the first.
            while (true) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  return this;
                default: {
                  // Skips unknown fields; an end-group tag yields false and stops the parse.
                  if (!parseUnknownField(input, extensionRegistry, tag)) {
                    return this;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint.
                case 8: {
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
          /**
           * Any int is accepted; 0 still marks the field present and satisfies isInitialized.
           */
          public MessageRouting.HeartbeatResponse.Builder setDelay(int value) {
            result.hasDelay = true;
            result.delay_ = value;
            return this;
          }
          /**
           * Unsets the delay, so the builder no longer passes isInitialized until setDelay runs
           * again.
           */
          public MessageRouting.HeartbeatResponse.Builder clearDelay() {
            result.hasDelay = false;
            result.delay_ = 0;
            return this;
          }
        }
    }

    /**
     * Routed payload with five required fields (uid, to, from, content as bytes, date as int64),
     * an optional reply_for string and a repeated via list of strings. isInitialized checks only
     * the five required flags.
     */
    public static final class Message extends GeneratedMessageLite
    {
        private static final MessageRouting.Message defaultInstance;
        /**
         * Field numbers run 1 to 7 and map to tags 10, 18, 26, 34, 40, 50 and 58.
         */
        public static final int CONTENT_FIELD_NUMBER = 4;
        public static final int DATE_FIELD_NUMBER = 5;
        public static final int FROM_FIELD_NUMBER = 3;
        public static final int REPLY_FOR_FIELD_NUMBER = 6;
        public static final int TO_FIELD_NUMBER = 2;
        public static final int UID_FIELD_NUMBER = 1;
        public static final int VIA_FIELD_NUMBER = 7;
        /**
         * There is no flag for via: its presence is simply a non-empty list.
         */
        boolean hasContent;
        boolean hasDate;
        boolean hasFrom;
        boolean hasReplyFor;
        boolean hasTo;
        boolean hasUid;
        /**
         * Raw bytes with no text decoding; starts as ByteString.EMPTY.
         */
        ByteString content_;
        /**
         * Signed 64-bit value, written as a varint under tag 40.
         */
        long date_;
        String from_;
        /**
         * -1 means not computed; both constructors set it, and no setter resets it.
         */
        private int memoizedSerializedSize;
        String replyFor_;
        String to_;
        String uid_;
        /**
         * Starts as the shared immutable empty list. The Builder swaps in an ArrayList on the
         * first add, and buildPartial wraps it as unmodifiable, so a built message's list cannot
         * be changed through getViaList.
         */
        List via_;

        static {
            // Creates the default instance, initializes MessageRouting, then runs the empty
            // initFields.
            defaultInstance = new MessageRouting.Message(true);
            MessageRouting.internalForceInit();
            MessageRouting.Message.defaultInstance.initFields();
        }

        /**
         * Sets every field to its empty value; via starts as Collections.emptyList(), which
         * buildPartial later recognizes by identity.
         */
        Message() {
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
         * Same defaults without initFields; used only for the default instance.
         */
        private Message(final boolean noInit) {
            this.uid_ = "";
            this.to_ = "";
            this.from_ = "";
            this.content_ = ByteString.EMPTY;
            this.date_ = 0L;
            this.replyFor_ = "";
            this.via_ = Collections.emptyList();
            this.memoizedSerializedSize = -1;
        }

        public static MessageRouting.Message getDefaultInstance() {
            return MessageRouting.Message.defaultInstance;
        }

        private void initFields() {
        }

        /**
         * Each call gives a new Builder with its own empty Message.
         */
        public static MessageRouting.Message.Builder newBuilder() {
            return MessageRouting.Message.Builder.create();
        }

        /**
         * Copies the prototype's set fields and appends its via entries to the new builder's empty
         * list.
         */
        public static MessageRouting.Message.Builder newBuilder(final MessageRouting.Message prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Reads a varint length, then that many bytes; returns null at end of stream and throws if
         * any of fields 1 to 5 is missing.
         */
        public static MessageRouting.Message parseDelimitedFrom(final InputStream input) throws IOException {
            final MessageRouting.Message.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static MessageRouting.Message parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            final MessageRouting.Message.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        /**
         * Fails with InvalidProtocolBufferException unless fields 1 to 5 all appear; reply_for and
         * via may be absent.
         */
        public static MessageRouting.Message parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return ((MessageRouting.Message.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static MessageRouting.Message parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((MessageRouting.Message.Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }

        public static MessageRouting.Message parseFrom(final CodedInputStream input) throws IOException {
            return ((MessageRouting.Message.Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static MessageRouting.Message parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads to the end of the stream as one message, with no length prefix.
         */
        public static MessageRouting.Message parseFrom(final InputStream input) throws IOException {
            return ((MessageRouting.Message.Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static MessageRouting.Message parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((MessageRouting.Message.Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
        }

        public static MessageRouting.Message parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return ((MessageRouting.Message.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static MessageRouting.Message parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((MessageRouting.Message.Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }

        /**
         * Returns the stored ByteString itself; ByteString is immutable, so callers cannot change
         * the message through it.
         */
        public ByteString getContent() {
            return this.content_;
        }

        public long getDate() {
            return this.date_;
        }

        @Override
        public MessageRouting.Message getDefaultInstanceForType() {
            return MessageRouting.Message.defaultInstance;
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
                // Content of 10 bytes costs 1 + 1 + 10 = 12: the tag, the length varint and the
                // bytes.
                computeBytesSize = computeStringSize3 + CodedOutputStream.computeBytesSize(4, this.getContent());
            }
            int computeInt64Size = computeBytesSize;
            if (this.hasDate()) {
                // An int64 date costs one tag byte plus a varint of up to ten bytes; a negative
                // date always takes ten.
                computeInt64Size = computeBytesSize + CodedOutputStream.computeInt64Size(5, this.getDate());
            }
            int computeStringSize4 = computeInt64Size;
            if (this.hasReplyFor()) {
                computeStringSize4 = computeInt64Size + CodedOutputStream.computeStringSize(6, this.getReplyFor());
            }
            // Sums each entry's length prefix and bytes without tags, then adds one byte per entry
            // for tag 58, which fits in a single byte. For via ["a", "bc"]: (1 + 1) + (1 + 2) = 5,
            // plus 2 tag bytes, gives 7.
            final Iterator iterator = this.getViaList().iterator();
            int n = 0;
            while (iterator.hasNext()) {
                n += CodedOutputStream.computeStringSizeNoTag((String)iterator.next());
            }
            // An empty via adds nothing, since both the loop sum and the entry count are 0.
            return this.memoizedSerializedSize = computeStringSize4 + n + this.getViaList().size() * 1;
        }

        public String getTo() {
            return this.to_;
        }

        public String getUid() {
            return this.uid_;
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getViaCount() - 1.
         */
        public String getVia(final int index) {
            return (String) this.via_.get(index);
        }

        public int getViaCount() {
            return this.via_.size();
        }

        /**
         * Returns the stored list itself; on a message returned by build, that is either the
         * unmodifiable wrapper or the shared empty list.
         */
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
            return this.hasUid && this.hasTo && this.hasFrom && this.hasContent && this.hasDate;
        }

        @Override
        public MessageRouting.Message.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public MessageRouting.Message.Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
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
            // Writes each via entry as its own tag 58 field, in list order, empty strings
            // included; the reader's addVia rebuilds the list in the same order.
            final Iterator iterator = this.getViaList().iterator();
            while (iterator.hasNext()) {
                codedOutputStream.writeString(7, (String)iterator.next());
            }
        }

        /**
         * Mutable builder that owns one MessageRouting.Message until build hands it out. After that,
         * result is null and most methods fail with a NullPointerException or an IllegalStateException.
         */
        public static final class Builder extends GeneratedMessageLite.Builder
        {
            /**
             * Null after build; every accessor dereferences it directly.
             */
            private MessageRouting.Message result;

            private Builder() {
            }

            /**
             * Used by the parse methods; a missing required field becomes
             * InvalidProtocolBufferException.
             */
            final MessageRouting.Message buildParsed() throws InvalidProtocolBufferException {
                if (!this.isInitialized()) {
                    throw newUninitializedMessageException(this.result).asInvalidProtocolBufferException();
                }
                return this.buildPartial();
            }

            /**
             * The only way to obtain a Builder, always paired with a fresh message.
             */
            static MessageRouting.Message.Builder create() {
                final MessageRouting.Message.Builder builder = new MessageRouting.Message.Builder();
                builder.result = new MessageRouting.Message();
                return builder;
            }

            /**
             * Appends every element of the iterable in order. The isEmpty test replaces the shared
             * immutable empty list with an ArrayList before adding; an empty ArrayList is replaced
             * too, which loses nothing.
             */
            public MessageRouting.Message.Builder addAllVia(final Iterable iterable) {
                if (this.result.via_.isEmpty()) {
                    this.result.via_ = new ArrayList();
                }
                GeneratedMessageLite.Builder.addAll(iterable, this.result.via_);
                return this;
            }

            /**
             * Appends one entry; null is rejected before the list is touched.
             */
            public MessageRouting.Message.Builder addVia(final String s) {
                if (s == null) {
                    throw new NullPointerException();
                }
                // Swaps out the immutable empty list on the first add, since adding to it would
                // throw.
                if (this.result.via_.isEmpty()) {
                    this.result.via_ = new ArrayList();
                }
                this.result.via_.add(s);
                return this;
            }

            @Override
            public MessageRouting.Message build() {
                if (this.result != null && !this.isInitialized()) {
                    throw newUninitializedMessageException(this.result);
                }
                return this.buildPartial();
            }

            @Override
            public MessageRouting.Message buildPartial() {
                if (this.result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Collections.emptyList() returns this same EMPTY_LIST object, so a via list never
                // added to is left as it is; any other list is wrapped, so the built message
                // cannot be changed through it.
                if (this.result.via_ != Collections.EMPTY_LIST) {
                    this.result.via_ = Collections.unmodifiableList((List<?>)this.result.via_);
                }
                // Hands out the filled instance and drops the builder's reference, making the
                // builder single-use.
                final MessageRouting.Message result = this.result;
                this.result = null;
                return result;
            }

            @Override
            public MessageRouting.Message.Builder clear() {
                if (this.result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                // A fresh message replaces the old one, so a built message and its via list are
                // never changed afterwards.
                this.result = new MessageRouting.Message();
                return this;
            }

            @Override
            public MessageRouting.Message.Builder clone() {
                // mergeFrom copies via into a new ArrayList, so the clone's list is independent of
                // this builder's; after build this throws NullPointerException.
                return create().mergeFrom(this.result);
            }

            /**
             * Resets to the default instance's content, ByteString.EMPTY, and leaves the builder
             * uninitialized, since content is required.
             */
            public MessageRouting.Message.Builder clearContent() {
                this.result.hasContent = false;
                this.result.content_ = MessageRouting.Message.getDefaultInstance().getContent();
                return this;
            }

            /**
             * Unsets date and resets it to 0; the builder is uninitialized until a new date is
             * set.
             */
            public MessageRouting.Message.Builder clearDate() {
                this.result.hasDate = false;
                this.result.date_ = 0L;
                return this;
            }

            /**
             * Unsets from and restores the empty string; from is required, so build will fail
             * until it is set again.
             */
            public MessageRouting.Message.Builder clearFrom() {
                this.result.hasFrom = false;
                this.result.from_ = MessageRouting.Message.getDefaultInstance().getFrom();
                return this;
            }

            /**
             * Unsets reply_for and restores the empty string; being optional, it does not affect
             * isInitialized.
             */
            public MessageRouting.Message.Builder clearReplyFor() {
                this.result.hasReplyFor = false;
                this.result.replyFor_ = MessageRouting.Message.getDefaultInstance().getReplyFor();
                return this;
            }

            /**
             * Unsets to and restores the empty string; the builder is uninitialized until to is
             * set again.
             */
            public MessageRouting.Message.Builder clearTo() {
                this.result.hasTo = false;
                this.result.to_ = MessageRouting.Message.getDefaultInstance().getTo();
                return this;
            }

            /**
             * Unsets uid and restores the empty string; uid is required again before build.
             */
            public MessageRouting.Message.Builder clearUid() {
                this.result.hasUid = false;
                this.result.uid_ = MessageRouting.Message.getDefaultInstance().getUid();
                return this;
            }

            /**
             * Drops every via entry by pointing at the shared empty list, so the next add creates
             * a fresh ArrayList.
             */
            public MessageRouting.Message.Builder clearVia() {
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
            public MessageRouting.Message getDefaultInstanceForType() {
                return MessageRouting.Message.getDefaultInstance();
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

            /**
             * Reads one via entry; the index must lie in 0 to getViaCount() - 1.
             */
            public String getVia(final int n) {
                return this.result.getVia(n);
            }

            public int getViaCount() {
                return this.result.getViaCount();
            }

            /**
             * Returns an unmodifiable view, so callers see later adds but cannot change the list;
             * changes go through addVia, setVia or clearVia.
             */
            public List getViaList() {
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
            protected MessageRouting.Message internalGetResult() {
                // Returns the message under construction, or null after build.
                return this.result;
            }

            @Override
            public boolean isInitialized() {
                return this.result.isInitialized();
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite generatedMessageLite) {
                // Casts to Message; any other message type throws ClassCastException.
                return this.mergeFrom((MessageRouting.Message)generatedMessageLite);
            }

            @Override
            public MessageRouting.Message.Builder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                // Reads tags until 0, the end of input. Tag 58 appends to via, while a repeated
                // scalar tag overwrites the earlier value.
                while (true) {
                    final int tag = codedInputStream.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            // Skips unknown fields; a false return means an end-group tag, which
                            // ends this message.
                            if (!this.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                return this;
                            }
                            // continue re-enters the loop, with the same effect break would have
                            // here, since the switch is the loop's last statement.
                            continue;
                        }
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
                        // Tag 34 is field 4, length-delimited, read as raw bytes with no string
                        // decoding.
                        case 34: {
                            this.setContent(codedInputStream.readBytes());
                            continue;
                        }
                        // Tag 40 is field 5 as a varint, read as a signed 64-bit value.
                        case 40: {
                            this.setDate(codedInputStream.readInt64());
                            continue;
                        }
                        case 50: {
                            this.setReplyFor(codedInputStream.readString());
                            continue;
                        }
                        // Tag 58 is field 7; each occurrence appends one entry, so the wire order
                        // becomes the list order.
                        case 58: {
                            this.addVia(codedInputStream.readString());
                            continue;
                        }
                    }
                }
            }

            /**
             * Scalar fields set in the other message overwrite these; via entries are appended.
             * Merging a message with via [x] into a builder holding [y] yields [y, x].
             */
            public MessageRouting.Message.Builder mergeFrom(final MessageRouting.Message messageRouting$Message) {
                if (messageRouting$Message == MessageRouting.Message.getDefaultInstance()) {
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
                // The entries are copied into this builder's own ArrayList, so later changes here
                // never reach other's list.
                if (!messageRouting$Message.via_.isEmpty()) {
                    if (this.result.via_.isEmpty()) {
                        this.result.via_ = new ArrayList();
                    }
                    this.result.via_.addAll(messageRouting$Message.via_);
                }
                return this;
            }

            /**
             * Null is rejected; an empty ByteString is allowed and satisfies the required check.
             */
            public MessageRouting.Message.Builder setContent(final ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                this.result.hasContent = true;
                this.result.content_ = byteString;
                return this;
            }

            /**
             * Any long is accepted, 0 included, and marks date present.
             */
            public MessageRouting.Message.Builder setDate(final long date) {
                this.result.hasDate = true;
                this.result.date_ = date;
                return this;
            }

            /**
             * Null is rejected; an empty sender string still marks from present.
             */
            public MessageRouting.Message.Builder setFrom(final String from) {
                if (from == null) {
                    throw new NullPointerException();
                }
                this.result.hasFrom = true;
                this.result.from_ = from;
                return this;
            }

            /**
             * Null is rejected; setting reply_for makes it appear on the wire as tag 50.
             */
            public MessageRouting.Message.Builder setReplyFor(final String replyFor) {
                if (replyFor == null) {
                    throw new NullPointerException();
                }
                this.result.hasReplyFor = true;
                this.result.replyFor_ = replyFor;
                return this;
            }

            /**
             * Null is rejected; an empty recipient string still marks to present.
             */
            public MessageRouting.Message.Builder setTo(final String to) {
                if (to == null) {
                    throw new NullPointerException();
                }
                this.result.hasTo = true;
                this.result.to_ = to;
                return this;
            }

            /**
             * Null is rejected; the flag, not the text, satisfies the required check.
             */
            public MessageRouting.Message.Builder setUid(final String uid) {
                if (uid == null) {
                    throw new NullPointerException();
                }
                this.result.hasUid = true;
                this.result.uid_ = uid;
                return this;
            }

            /**
             * Replaces an existing entry only. n must lie in 0 to getViaCount() - 1, and on a
             * builder whose via is still the shared empty list, the call throws instead of adding.
             */
            public MessageRouting.Message.Builder setVia(final int n, final String s) {
                if (s == null) {
                    throw new NullPointerException();
                }
                this.result.via_.set(n, s);
                return this;
            }
        }
    }

    /**
     * <pre>
     * Response Message
     * </pre>
     */
    public static final class Response extends GeneratedMessageLite {
        // Use Response.newBuilder() to construct.
        Response() {
            // initFields is empty here, so a new Response has no status set and status_ is the
            // empty string.
            initFields();
        }

        /**
         * Used only for the default instance; the field initializers still set status_ to the
         * empty string.
         */
        private Response(boolean noInit) {
        }

        /**
         * Created at its declaration, before the static block below runs; static initializers run
         * in textual order.
         */
        private static final MessageRouting.Response defaultInstance = new MessageRouting.Response(true);

        public static MessageRouting.Response getDefaultInstance() {
            return defaultInstance;
        }

        public MessageRouting.Response getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            // Force initialization of the outer class.
            MessageRouting.internalForceInit();
            // Runs the empty initFields on the default instance after MessageRouting is
            // initialized.
            defaultInstance.initFields();
        }

        // required string status = 1;
        public static final int STATUS_FIELD_NUMBER = 1;
        /**
         * Presence flag, so an empty status set on purpose still counts and is written.
         */
        boolean hasStatus;
        String status_ = "";

        /**
         * -1 means not computed; setters never reset the cache.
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
            // status is the only field and it is required; an explicitly set empty status passes.
            if (!hasStatus) return false;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache, then writes status only if it was set.
            getSerializedSize();
            if (hasStatus()) {
                output.writeString(1, getStatus());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasStatus()) {
                size += CodedOutputStream
                        .computeStringSize(1, getStatus());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one buffer and throws InvalidProtocolBufferException if status is absent; the
         * cast restores this Builder type for buildParsed.
         */
        public static MessageRouting.Response parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return ((MessageRouting.Response.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static MessageRouting.Response parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((MessageRouting.Response.Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static MessageRouting.Response parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((MessageRouting.Response.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static MessageRouting.Response parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((MessageRouting.Response.Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        /**
         * Reads to the end of the stream as one message, with no length prefix.
         */
        public static MessageRouting.Response parseFrom(InputStream input)
                throws IOException {
            return ((MessageRouting.Response.Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static MessageRouting.Response parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return ((MessageRouting.Response.Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

        /**
         * Reads a varint length, then that many bytes; returns null at end of stream and throws if
         * status is missing.
         */
        public static MessageRouting.Response parseDelimitedFrom(InputStream input)
                throws IOException {
            MessageRouting.Response.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MessageRouting.Response parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            MessageRouting.Response.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MessageRouting.Response parseFrom(CodedInputStream input)
                throws IOException {
            return ((MessageRouting.Response.Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static MessageRouting.Response parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // The overridden mergeFrom returns this Builder, so no cast is needed.
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Each call yields a new Builder with its own empty Response.
         */
        public static MessageRouting.Response.Builder newBuilder() {
            return MessageRouting.Response.Builder.create();
        }

        public MessageRouting.Response.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies status from the prototype if it is set there.
         */
        public static MessageRouting.Response.Builder newBuilder(MessageRouting.Response prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public MessageRouting.Response.Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Typed builder over GeneratedMessageLite.Builder. It owns one Response until build; after
         * that, result is null and setters throw NullPointerException.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MessageRouting.Response, MessageRouting.Response.Builder> {

            /**
             * Null once the Response has been built.
             */
            private MessageRouting.Response result;

            // Construct using MessageRouting.Response.newBuilder()
            private Builder() {
            }

            /**
             * <code>required string status = 1;</code>
             */
            public MessageRouting.Response.Builder clearStatus() {
                // Unsets status and restores the empty string; the builder is then uninitialized.
                result.hasStatus = false;
                result.status_ = MessageRouting.Response.getDefaultInstance().getStatus();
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
            public MessageRouting.Response.Builder setStatus(String value) {
                // Null is rejected; an empty string is stored and counts as set.
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasStatus = true;
                result.status_ = value;
                return this;
            }

            public MessageRouting.Response getDefaultInstanceForType() {
                return MessageRouting.Response.getDefaultInstance();
            }

            @Override
            public boolean isInitialized() {
                // Delegates to the message, so it is true exactly when status has been set.
                return result.isInitialized();
            }

            @Override
            protected MessageRouting.Response internalGetResult() {
                // Returns the message under construction, or null after build.
                return result;
            }

            /**
             * Used by the parse methods; a missing status becomes the checked
             * InvalidProtocolBufferException.
             */
            final MessageRouting.Response buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }

            /**
             * The only way to obtain a Builder, always with a fresh Response.
             */
            static MessageRouting.Response.Builder create() {
                MessageRouting.Response.Builder builder = new MessageRouting.Response.Builder();
                builder.result = new MessageRouting.Response();
                return builder;
            }

            public MessageRouting.Response build() {
                // Throws the unchecked uninitialized exception when status is unset; the null test
                // sends a repeated build to buildPartial.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }

            /**
             * Like {@link #build}, but does not check for missing required fields.
             */
            @Override
            public MessageRouting.Response buildPartial() {
                // Also the last step of build and buildParsed, and the only place that nulls
                // result.
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                MessageRouting.Response returnMe = result;
                result = null;
                return returnMe;
            }

            @Override
            public MessageRouting.Response.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                // Replaces the message instead of resetting it, leaving any built Response
                // untouched.
                result = new MessageRouting.Response();
                return this;
            }

            @Override
            public MessageRouting.Response.Builder clone() {
                // Copies the set status into a fresh builder; after build it throws
                // NullPointerException.
                return create().mergeFrom(result);
            }

            @Override
            public MessageRouting.Response.Builder mergeFrom(MessageRouting.Response other) {
                // Overwrites status only when other has it set; the identity check skips the
                // default instance.
                if (other == MessageRouting.Response.getDefaultInstance()) return this;
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                return this;
            }

            @Override
            public MessageRouting.Response.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {

                // Reads tags until 0; a second status on the wire replaces the first.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // Skips unknown fields; an end-group tag yields false and ends the
                            // parse.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1, length-delimited.
                        case 10: {
                            setStatus(input.readString());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Binding request with a required string application_id (field 1) and an optional string
     * client_id (field 2); isInitialized tests only the first.
     */
    public static final class ServiceBind extends GeneratedMessageLite {
        // Use ServiceBind.newBuilder() to construct.
        ServiceBind() {
            // initFields is empty here, so both flags start false and both strings empty.
            initFields();
        }

        /**
         * Used only for the default instance; the field initializers still run.
         */
        private ServiceBind(boolean noInit) {
        }

        /**
         * Created at its declaration, ahead of the static block that runs initFields on it.
         */
        private static final MessageRouting.ServiceBind defaultInstance = new MessageRouting.ServiceBind(true);

        public static MessageRouting.ServiceBind getDefaultInstance() {
            return defaultInstance;
        }

        public MessageRouting.ServiceBind getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            // Force initialization of the outer class.
            MessageRouting.internalForceInit();
            // Runs the empty initFields on the default instance once MessageRouting is
            // initialized.
            defaultInstance.initFields();
        }

        // required string application_id = 1;
        public static final int APPLICATION_ID_FIELD_NUMBER = 1;
        /**
         * Presence flag for the required application id; an empty id set on purpose still passes.
         */
        boolean hasApplicationId;
        String applicationId_ = "";

        // optional string client_id = 2;
        public static final int CLIENT_ID_FIELD_NUMBER = 2;
        /**
         * Presence flag for the optional client id; only a set id is written, as tag 18.
         */
        boolean hasClientId;
        String clientId_ = "";

        /**
         * -1 means not computed; no setter resets it.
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
            // client_id is optional, so a bind holding only application_id builds and parses.
            if (!hasApplicationId) return false;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache, then writes application_id before client_id, each only if set.
            getSerializedSize();
            if (hasApplicationId()) {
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

        /**
         * Parses one buffer and throws InvalidProtocolBufferException when application_id is
         * absent.
         */
        public static MessageRouting.ServiceBind parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return ((MessageRouting.ServiceBind.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static MessageRouting.ServiceBind parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((MessageRouting.ServiceBind.Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static MessageRouting.ServiceBind parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((MessageRouting.ServiceBind.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static MessageRouting.ServiceBind parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((MessageRouting.ServiceBind.Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        /**
         * Reads to the end of the stream as one message, with no length prefix.
         */
        public static MessageRouting.ServiceBind parseFrom(InputStream input)
                throws IOException {
            return ((MessageRouting.ServiceBind.Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static MessageRouting.ServiceBind parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return ((MessageRouting.ServiceBind.Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

        /**
         * Reads a varint length, then that many bytes; returns null at end of stream and throws if
         * application_id is missing.
         */
        public static MessageRouting.ServiceBind parseDelimitedFrom(InputStream input)
                throws IOException {
            MessageRouting.ServiceBind.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MessageRouting.ServiceBind parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            MessageRouting.ServiceBind.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MessageRouting.ServiceBind parseFrom(CodedInputStream input)
                throws IOException {
            return ((MessageRouting.ServiceBind.Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static MessageRouting.ServiceBind parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // The overridden mergeFrom returns this Builder, so no cast is needed.
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Each call gives a new Builder with its own empty ServiceBind.
         */
        public static MessageRouting.ServiceBind.Builder newBuilder() {
            return MessageRouting.ServiceBind.Builder.create();
        }

        public MessageRouting.ServiceBind.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies whichever of the two fields the prototype has set.
         */
        public static MessageRouting.ServiceBind.Builder newBuilder(MessageRouting.ServiceBind prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public MessageRouting.ServiceBind.Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Typed builder that owns one ServiceBind until build; after that, result is null and any
         * setter throws NullPointerException.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MessageRouting.ServiceBind, MessageRouting.ServiceBind.Builder> {

            /**
             * Null once the message has been built.
             */
            private MessageRouting.ServiceBind result;

            // Construct using ServiceBind.newBuilder()
            private Builder() {
            }

            /**
             * <code>required string application_id = 1;</code>
             */
            public MessageRouting.ServiceBind.Builder clearApplicationId() {
                // Unsets application_id and restores the empty string; the builder is
                // uninitialized until it is set again.
                result.hasApplicationId = false;
                result.applicationId_ = MessageRouting.ServiceBind.getDefaultInstance().getApplicationId();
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
            public MessageRouting.ServiceBind.Builder setApplicationId(String value) {
                // Null is rejected; the flag, not the text, satisfies the required check.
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
            public MessageRouting.ServiceBind.Builder clearClientId() {
                // Unsets client_id and restores the empty string; this does not affect
                // isInitialized.
                result.hasClientId = false;
                result.clientId_ = MessageRouting.ServiceBind.getDefaultInstance().getClientId();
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
            public MessageRouting.ServiceBind.Builder setClientId(String value) {
                // Null is rejected; an empty client id is stored and written.
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasClientId = true;
                result.clientId_ = value;
                return this;
            }

            public MessageRouting.ServiceBind getDefaultInstanceForType() {
                return MessageRouting.ServiceBind.getDefaultInstance();
            }

            @Override
            public boolean isInitialized() {
                // Delegates to the message, so it is true exactly when application_id has been
                // set.
                return result.isInitialized();
            }

            @Override
            protected MessageRouting.ServiceBind internalGetResult() {
                // Returns the message under construction, or null after build.
                return result;
            }

            /**
             * Used by the parse methods; a missing application_id becomes
             * InvalidProtocolBufferException.
             */
            final MessageRouting.ServiceBind buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }

            /**
             * The only way to obtain a Builder, always with a fresh ServiceBind.
             */
            static MessageRouting.ServiceBind.Builder create() {
                MessageRouting.ServiceBind.Builder builder = new MessageRouting.ServiceBind.Builder();
                builder.result = new MessageRouting.ServiceBind();
                return builder;
            }

            public MessageRouting.ServiceBind build() {
                // Throws the unchecked uninitialized exception when application_id is unset; the
                // null test sends a repeated build to buildPartial.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }

            /**
             * Like {@link #build}, but does not check for missing required fields.
             */
            @Override
            public MessageRouting.ServiceBind buildPartial() {
                // Only reached with a non-null result once; a second call throws
                // IllegalStateException.
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                MessageRouting.ServiceBind returnMe = result;
                result = null;
                return returnMe;
            }

            @Override
            public MessageRouting.ServiceBind.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                // Replaces the message, so a ServiceBind already built keeps its values.
                result = new MessageRouting.ServiceBind();
                return this;
            }

            @Override
            public MessageRouting.ServiceBind.Builder clone() {
                // Copies set fields into a new builder; after build it throws
                // NullPointerException.
                return create().mergeFrom(result);
            }

            @Override
            public MessageRouting.ServiceBind.Builder mergeFrom(MessageRouting.ServiceBind other) {
                // Overwrites each field that other has set. For example, if this builder holds
                // client_id "c" and other sets only application_id "a", the result carries both.
                if (other == MessageRouting.ServiceBind.getDefaultInstance()) return this;
                if (other.hasApplicationId()) {
                    setApplicationId(other.getApplicationId());
                }
                if (other.hasClientId()) {
                    setClientId(other.getClientId());
                }
                return this;
            }

            @Override
            public MessageRouting.ServiceBind.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {

                // Reads tags until 0; a field that appears twice keeps its later value.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // Skips unknown fields; a false return from an end-group tag ends the
                            // parse.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1, length-delimited.
                        case 10: {
                            setApplicationId(input.readString());
                            break;
                        }
                        // Tag 18 is field 2, 2 << 3 | 2.
                        case 18: {
                            setClientId(input.readString());
                            break;
                        }
                    }
                }
            }
        }
    }
}
