package com.aldelio.pns.bean;

/**
 * Lite message with a required id and an optional secure_key; only id decides completeness.
 */
public final class MessageRouting$Credential extends
		com.google.protobuf.GeneratedMessageLite {
	// Use MessageRouting$Credential.newBuilder() to construct.
	MessageRouting$Credential() {
		initFields();
	}

	/**
	 * Skips initFields() here; the static block calls it once the default instance exists.
	 */
	private MessageRouting$Credential(boolean noInit) {
	}

	private static final MessageRouting$Credential defaultInstance;

	public static MessageRouting$Credential getDefaultInstance() {
		return defaultInstance;
	}

	public MessageRouting$Credential getDefaultInstanceForType() {
		return defaultInstance;
	}

	private void initFields() {
	}

	boolean hasId;
	public static final int ID_FIELD_NUMBER = 1;
	/**
	 * Holds "" when unset; the has flags, not the strings, record presence.
	 */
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

	boolean hasSecureKey;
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

	public final boolean isInitialized() {
		// Only id is checked; a message without secure_key is still complete.
		if (!hasId)
			return false;
		return true;
	}

	public void writeTo(com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException {
		// Called for its side effect of filling the memoized size before writing.
		getSerializedSize();
		if (hasId()) {
			output.writeString(1, getId());
		}
		// Fields are written in field-number order, id then secure_key.
		if (hasSecureKey()) {
			output.writeString(2, getSecureKey());
		}
	}

	/**
	 * -1 marks the size as not yet computed; any real size is zero or more.
	 */
	private int memoizedSerializedSize = -1;

	public int getSerializedSize() {
		// The cached size is never reset, so fields must not change after the first call.
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (hasId()) {
			size += com.google.protobuf.CodedOutputStream.computeStringSize(1,
					getId());
		}
		if (hasSecureKey()) {
			// With id "a" and secure_key "xyz" the total is 3 + 5 = 8 bytes: a tag byte and a
			// length byte per field plus data.
			size += com.google.protobuf.CodedOutputStream.computeStringSize(2,
					getSecureKey());
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseFrom(
			com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((com.aldelio.pns.bean.MessageRouting$Credential$Builder) com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder().mergeFrom(data)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseFrom(
			com.google.protobuf.ByteString data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((com.aldelio.pns.bean.MessageRouting$Credential$Builder) com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((com.aldelio.pns.bean.MessageRouting$Credential$Builder) com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder().mergeFrom(data)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseFrom(byte[] data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((com.aldelio.pns.bean.MessageRouting$Credential$Builder) com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseFrom(
			java.io.InputStream input) throws java.io.IOException {
		return ((com.aldelio.pns.bean.MessageRouting$Credential$Builder) com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder().mergeFrom(input)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseFrom(
			java.io.InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return ((com.aldelio.pns.bean.MessageRouting$Credential$Builder) com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder().mergeFrom(input, extensionRegistry))
				.buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseDelimitedFrom(
			java.io.InputStream input) throws java.io.IOException {
		com.aldelio.pns.bean.MessageRouting$Credential$Builder builder = com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder();
		// False means the stream ended before any length prefix, so null is returned instead of a
		// message.
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseDelimitedFrom(
			java.io.InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		com.aldelio.pns.bean.MessageRouting$Credential$Builder builder = com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseFrom(
			com.google.protobuf.CodedInputStream input) throws java.io.IOException {
		return ((com.aldelio.pns.bean.MessageRouting$Credential$Builder) com.aldelio.pns.bean.MessageRouting$Credential
				.newBuilder().mergeFrom(input)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Credential parseFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		// No cast here because this mergeFrom overload is declared on the concrete builder.
		return com.aldelio.pns.bean.MessageRouting$Credential.newBuilder()
				.mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static MessageRouting$Credential$Builder newBuilder() {
		return MessageRouting$Credential$Builder.create();
	}

	public MessageRouting$Credential$Builder newBuilderForType() {
		return newBuilder();
	}

	public static MessageRouting$Credential$Builder newBuilder(
			com.aldelio.pns.bean.MessageRouting$Credential prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public MessageRouting$Credential$Builder toBuilder() {
		return newBuilder(this);
	}

	static {
		// Forces the outer class to load first so its setup precedes creation of the default
		// instance.
		com.aldelio.pns.bean.MessageRouting.internalForceInit();
		// The default instance has no id, so isInitialized() is false for it.
		defaultInstance = new MessageRouting$Credential(true);
		defaultInstance.initFields();
	}
}
