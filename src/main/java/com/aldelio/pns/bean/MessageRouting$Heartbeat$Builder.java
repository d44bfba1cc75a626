package com.aldelio.pns.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder for a heartbeat message with one optional int field, following the same one-shot
 * hand-over rules as the device register builder.
 */
public final class MessageRouting$Heartbeat$Builder extends GeneratedMessageLite.Builder {
	
	private MessageRouting$Heartbeat$Builder() {}
	
	private MessageRouting$Heartbeat result;
	
	/**
	 * Converts an uninitialized result into the checked parse exception for parseFrom callers.
	 */
	final MessageRouting$Heartbeat buildParsed() throws InvalidProtocolBufferException {
		if (!isInitialized()) {
			throw newUninitializedMessageException(
					result).asInvalidProtocolBufferException();
		}
		return buildPartial();
	}
	
	
	static MessageRouting$Heartbeat$Builder create() {
		MessageRouting$Heartbeat$Builder builder = new MessageRouting$Heartbeat$Builder();
		builder.result = new MessageRouting$Heartbeat();
		return builder;
	}
	
	@Override
	protected MessageRouting$Heartbeat internalGetResult() {
		return result;
	}
	
	@Override
	public MessageRouting$Heartbeat$Builder clear() {
		// Null result means the message was already handed out by build().
		if (result == null) {
			throw new IllegalStateException(
					"Cannot call clear() after build().");
		}
		result = new MessageRouting$Heartbeat();
		return this;
	}
	
	@Override
	public MessageRouting$Heartbeat$Builder clone() {
		return MessageRouting$Heartbeat$Builder.create().mergeFrom(result);
	}
	
	@Override
	public MessageRouting$Heartbeat getDefaultInstanceForType() {
		return MessageRouting$Heartbeat.getDefaultInstance();
	}
	
	@Override
	public boolean isInitialized() {
		return result.isInitialized();
	}
	
	@Override
	public MessageRouting$Heartbeat build() {
		// Null-check ordering lets buildPartial() report reuse clearly instead of a
		// NullPointerException.
		if (result != null && !isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return buildPartial();
	}
	
	@Override
	public MessageRouting$Heartbeat buildPartial() {
		if (result == null) {
			throw new IllegalStateException(
					"build() has already been called on this Builder.");
		}
		// Dropping the reference keeps later setters from altering the returned heartbeat.
		MessageRouting$Heartbeat returnMe = result;
		result = null;
		return returnMe;
	}
	
	@Override
	public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
		return mergeFrom((MessageRouting$Heartbeat)other);
	}
	
	public MessageRouting$Heartbeat$Builder mergeFrom(MessageRouting$Heartbeat other) {
		// The shared default instance has no fields set, so merging it would change nothing.
		if (other == MessageRouting$Heartbeat.getDefaultInstance()) return this;
		if (other.hasLastDelay()) {
			setLastDelay(other.getLastDelay());
		}
		return this;
	}
	
	@Override
	public MessageRouting$Heartbeat$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)  throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				// Tag 0 means end of input.
				case 0: {
					return this;
				}
				default: {
					// Unknown fields are skipped; false means an end-group tag, which ends
					// parsing.
					if (!parseUnknownField(input, extensionRegistry, tag)) {
						return this;
					}

					break;
				}
				// Tag 8 is field 1 with varint wire type (1 << 3 | 0); a repeated occurrence
				// overwrites the earlier value.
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
	 * Sets the has-flag so that 0 is still written on the wire when set explicitly.
	 */
	public MessageRouting$Heartbeat$Builder setLastDelay(int value) {
		result.hasLastDelay = true;
		result.lastDelay_ = value;
		return this;
	}
	public MessageRouting$Heartbeat$Builder clearLastDelay() {
		// Resets to unset; the getter then returns 0, the same as a never-set field.
		result.hasLastDelay = false;
		result.lastDelay_ = 0;
		return this;
	}
}
