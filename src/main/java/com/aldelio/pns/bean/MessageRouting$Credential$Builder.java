package com.aldelio.pns.bean;

/**
 * Builds one Credential in place; after build() or buildPartial() the builder holds null and
 * cannot be reused.
 */
public final class MessageRouting$Credential$Builder
		extends
		com.google.protobuf.GeneratedMessageLite.Builder<MessageRouting$Credential, MessageRouting$Credential$Builder> {
	// Construct using com.aldelio.pns.bean.MessageRouting$Credential.newBuilder()
	private MessageRouting$Credential$Builder() {
	}

	private MessageRouting$Credential result;

	/**
	 * Used by the parseFrom methods: a missing id becomes an InvalidProtocolBufferException rather
	 * than the unchecked exception build() throws.
	 */
	final MessageRouting$Credential buildParsed()
			throws com.google.protobuf.InvalidProtocolBufferException {
		if (!isInitialized()) {
			throw newUninitializedMessageException(result)
					.asInvalidProtocolBufferException();
		}
		return buildPartial();
	}

	static MessageRouting$Credential$Builder create() {
		MessageRouting$Credential$Builder builder = new MessageRouting$Credential$Builder();
		builder.result = new MessageRouting$Credential();
		return builder;
	}

	public MessageRouting$Credential build() {
		// The null check lets a second build() reach buildPartial(), which reports the reuse.
		if (result != null && !isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return buildPartial();
	}

	public MessageRouting$Credential buildPartial() {
		if (result == null) {
			throw new IllegalStateException(
					"build() has already been called on this Builder.");
		}
		// The built object is handed out uncopied, so the builder drops its own reference next.
		MessageRouting$Credential returnMe = result;
		result = null;
		return returnMe;
	}

	@Override
	public MessageRouting$Credential$Builder clear() {
		// clear() resets an open builder but cannot revive one already built.
		if (result == null) {
			throw new IllegalStateException(
					"Cannot call clear() after build().");
		}
		result = new MessageRouting$Credential();
		return this;
	}

	public MessageRouting$Credential$Builder clearId() {
		result.hasId = false;
		result.id_ = com.aldelio.pns.bean.MessageRouting$Credential.getDefaultInstance()
				.getId();
		return this;
	}

	/**
	 * secure_key is optional, so clearing it never makes the message incomplete; clearing id does.
	 */
	public MessageRouting$Credential$Builder clearSecureKey() {
		result.hasSecureKey = false;
		result.secureKey_ = com.aldelio.pns.bean.MessageRouting$Credential.getDefaultInstance()
				.getSecureKey();
		return this;
	}

	@Override
	public MessageRouting$Credential$Builder clone() {
		// Throws NullPointerException after build(), since result is then null.
		return MessageRouting$Credential$Builder.create().mergeFrom(result);
	}

	@Override
	public MessageRouting$Credential getDefaultInstanceForType() {
		return com.aldelio.pns.bean.MessageRouting$Credential.getDefaultInstance();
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
	protected MessageRouting$Credential internalGetResult() {
		return result;
	}

	@Override
	public boolean isInitialized() {
		return result.isInitialized();
	}

	public MessageRouting$Credential$Builder mergeFrom(MessageRouting$Credential other) {
		// Identity check against the default instance skips a merge that could change nothing.
		if (other == com.aldelio.pns.bean.MessageRouting$Credential.getDefaultInstance())
			return this;
		if (other.hasId()) {
			setId(other.getId());
		}
		// Only fields set in other overwrite this builder; unset ones leave current values alone.
		if (other.hasSecureKey()) {
			setSecureKey(other.getSecureKey());
		}
		return this;
	}

	@Override
	public MessageRouting$Credential$Builder mergeFrom(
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
			// Tag 10 is field 1 (id) and tag 18 is field 2 (secure_key), both wire type 2: 1 << 3
			// | 2 and 2 << 3 | 2.
			case 10: {
				setId(input.readString());
				break;
			}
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
	public MessageRouting$Credential$Builder setId(String value) {
		// Null is rejected so the presence flag and the value never disagree.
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
	public MessageRouting$Credential$Builder setSecureKey(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasSecureKey = true;
		result.secureKey_ = value;
		return this;
	}
}
