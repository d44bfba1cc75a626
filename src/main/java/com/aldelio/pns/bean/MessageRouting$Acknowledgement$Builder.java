package com.aldelio.pns.bean;

/**
 * Builds one Acknowledgement in place; after build() or buildPartial() the builder holds null and
 * cannot be reused.
 */
public final class MessageRouting$Acknowledgement$Builder
		extends
		com.google.protobuf.GeneratedMessageLite.Builder<MessageRouting$Acknowledgement, MessageRouting$Acknowledgement$Builder> {
	// Construct using com.aldelio.pns.bean.MessageRouting$Acknowledgement.newBuilder()
	private MessageRouting$Acknowledgement$Builder() {
	}

	private MessageRouting$Acknowledgement result;

	/**
	 * Used by the parseFrom methods: a missing uid becomes an InvalidProtocolBufferException
	 * rather than the unchecked exception build() throws.
	 */
	final MessageRouting$Acknowledgement buildParsed()
			throws com.google.protobuf.InvalidProtocolBufferException {
		if (!isInitialized()) {
			throw newUninitializedMessageException(result)
					.asInvalidProtocolBufferException();
		}
		return buildPartial();
	}

	static MessageRouting$Acknowledgement$Builder create() {
		MessageRouting$Acknowledgement$Builder builder = new MessageRouting$Acknowledgement$Builder();
		builder.result = new MessageRouting$Acknowledgement();
		return builder;
	}

	public MessageRouting$Acknowledgement build() {
		// The null check lets a second build() fall through to buildPartial(), which reports the
		// reuse instead of failing on isInitialized().
		if (result != null && !isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return buildPartial();
	}

	public MessageRouting$Acknowledgement buildPartial() {
		if (result == null) {
			throw new IllegalStateException(
					"build() has already been called on this Builder.");
		}
		// The same object is handed out without copying, which is why the builder must drop its
		// reference next.
		MessageRouting$Acknowledgement returnMe = result;
		result = null;
		return returnMe;
	}

	@Override
	public MessageRouting$Acknowledgement$Builder clear() {
		// clear() does not revive a spent builder; it only resets one that is still open.
		if (result == null) {
			throw new IllegalStateException(
					"Cannot call clear() after build().");
		}
		result = new MessageRouting$Acknowledgement();
		return this;
	}

	/**
	 * Resetting to the default instance's uid keeps the field's empty value in one place.
	 */
	public MessageRouting$Acknowledgement$Builder clearUid() {
		result.hasUid = false;
		result.uid_ = com.aldelio.pns.bean.MessageRouting$Acknowledgement.getDefaultInstance()
				.getUid();
		return this;
	}

	@Override
	public MessageRouting$Acknowledgement$Builder clone() {
		// Throws NullPointerException after build(), since result is then null.
		return MessageRouting$Acknowledgement$Builder.create().mergeFrom(result);
	}

	@Override
	public MessageRouting$Acknowledgement getDefaultInstanceForType() {
		return com.aldelio.pns.bean.MessageRouting$Acknowledgement.getDefaultInstance();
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
	protected MessageRouting$Acknowledgement internalGetResult() {
		return result;
	}

	@Override
	public boolean isInitialized() {
		return result.isInitialized();
	}

	public MessageRouting$Acknowledgement$Builder mergeFrom(MessageRouting$Acknowledgement other) {
		// Identity check against the shared default instance skips a merge that could change
		// nothing.
		if (other == com.aldelio.pns.bean.MessageRouting$Acknowledgement.getDefaultInstance())
			return this;
		if (other.hasUid()) {
			setUid(other.getUid());
		}
		return this;
	}

	@Override
	public MessageRouting$Acknowledgement$Builder mergeFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			// Tag 0 means end of input or of the enclosing length-delimited region.
			case 0:
				return this;
			default: {
				// A false result signals an end-group tag, which ends this message too.
				if (!parseUnknownField(input, extensionRegistry, tag)) {
					return this;
				}
				break;
			}
			// Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited uid string.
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
	public MessageRouting$Acknowledgement$Builder setUid(String value) {
		// Null is rejected so hasUid and uid_ never disagree about presence.
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasUid = true;
		result.uid_ = value;
		return this;
	}
}
