package com.aldelio.pns.bean;

/**
 * Lite message with a single required string field, uid; a message is complete only once uid is
 * set.
 */
public final class MessageRouting$Acknowledgement extends
		com.google.protobuf.GeneratedMessageLite {
	// Use MessageRouting$Acknowledgement.newBuilder() to construct.
	MessageRouting$Acknowledgement() {
		initFields();
	}

	/**
	 * Skips initFields() here; the static block calls it once the default instance exists.
	 */
	private MessageRouting$Acknowledgement(boolean noInit) {
	}

	private static final MessageRouting$Acknowledgement defaultInstance;

	public static MessageRouting$Acknowledgement getDefaultInstance() {
		return defaultInstance;
	}

	public MessageRouting$Acknowledgement getDefaultInstanceForType() {
		return defaultInstance;
	}

	private void initFields() {
	}

	boolean hasUid;
	public static final int UID_FIELD_NUMBER = 1;
	/**
	 * Holds "" when unset; hasUid, not the string, tells whether uid was given.
	 */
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

	public final boolean isInitialized() {
		// uid is required, so an unset uid makes the message incomplete even though its default
		// value is valid.
		if (!hasUid)
			return false;
		return true;
	}

	public void writeTo(com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException {
		// Called for its side effect of filling the memoized size before writing.
		getSerializedSize();
		if (hasUid()) {
			output.writeString(1, getUid());
		}
	}

	/**
	 * -1 marks the size as not yet computed; any real size is zero or more.
	 */
	private int memoizedSerializedSize = -1;

	public int getSerializedSize() {
		// The cached size is never reset, so fields must not change after the first call; the
		// builder hands the object out and drops it to keep that true.
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (hasUid()) {
			// With uid "ab" this adds 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
			size += com.google.protobuf.CodedOutputStream.computeStringSize(1,
					getUid());
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseFrom(
			com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		// The cast is needed because the inherited mergeFrom returns the generic builder type.
		return ((com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder) com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder().mergeFrom(data)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseFrom(
			com.google.protobuf.ByteString data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder) com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder) com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder().mergeFrom(data)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseFrom(byte[] data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder) com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder().mergeFrom(data, extensionRegistry))
				.buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseFrom(
			java.io.InputStream input) throws java.io.IOException {
		return ((com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder) com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder().mergeFrom(input)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseFrom(
			java.io.InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return ((com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder) com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder().mergeFrom(input, extensionRegistry))
				.buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseDelimitedFrom(
			java.io.InputStream input) throws java.io.IOException {
		com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder builder = com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder();
		// False means the stream was at its end before any length prefix, so null is returned
		// instead of a message.
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseDelimitedFrom(
			java.io.InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder builder = com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseFrom(
			com.google.protobuf.CodedInputStream input) throws java.io.IOException {
		return ((com.aldelio.pns.bean.MessageRouting$Acknowledgement$Builder) com.aldelio.pns.bean.MessageRouting$Acknowledgement
				.newBuilder().mergeFrom(input)).buildParsed();
	}

	public static com.aldelio.pns.bean.MessageRouting$Acknowledgement parseFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		// No cast here because this mergeFrom overload is declared on the concrete builder.
		return com.aldelio.pns.bean.MessageRouting$Acknowledgement.newBuilder()
				.mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static MessageRouting$Acknowledgement$Builder newBuilder() {
		return MessageRouting$Acknowledgement$Builder.create();
	}

	public MessageRouting$Acknowledgement$Builder newBuilderForType() {
		return newBuilder();
	}

	public static MessageRouting$Acknowledgement$Builder newBuilder(
			com.aldelio.pns.bean.MessageRouting$Acknowledgement prototype) {
		// Fields from the prototype are copied in; unset fields stay at their defaults.
		return newBuilder().mergeFrom(prototype);
	}

	public MessageRouting$Acknowledgement$Builder toBuilder() {
		return newBuilder(this);
	}

	static {
		// Forces the outer class to load first so its setup precedes creation of the default
		// instance.
		com.aldelio.pns.bean.MessageRouting.internalForceInit();
		// The default instance has no uid, so isInitialized() is false for it.
		defaultInstance = new MessageRouting$Acknowledgement(true);
		defaultInstance.initFields();
	}
}
