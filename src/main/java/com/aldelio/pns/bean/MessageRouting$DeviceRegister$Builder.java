package com.aldelio.pns.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder for a device registration message; it owns one mutable result that buildPartial() hands
 * over and then drops, so each builder yields at most one message.
 */
public final class MessageRouting$DeviceRegister$Builder 
extends GeneratedMessageLite.Builder {
	
	// Construct using MessageRouting$DeviceRegister$Builder.create()
	private MessageRouting$DeviceRegister$Builder() {}
	
	private MessageRouting$DeviceRegister result;
	/**
	 * Parsing path: a message that fails isInitialized() surfaces as
	 * InvalidProtocolBufferException rather than an unchecked exception, so parse callers only
	 * handle the checked type.
	 */
	final MessageRouting$DeviceRegister buildParsed()  throws InvalidProtocolBufferException {
		if (!isInitialized()) {
			throw newUninitializedMessageException(result)
					.asInvalidProtocolBufferException();
		}
		return buildPartial();
	}

	/**
	 * The only way to get a builder; the result starts as a fresh, fully empty message.
	 */
	static MessageRouting$DeviceRegister$Builder create() {
		MessageRouting$DeviceRegister$Builder builder = new MessageRouting$DeviceRegister$Builder();
		builder.result = new MessageRouting$DeviceRegister();
		return builder;
	}

	@Override
	protected MessageRouting$DeviceRegister internalGetResult() {
		return result;
	}

	@Override
	public MessageRouting$DeviceRegister$Builder clear() {
		// A null result means build() or buildPartial() already ran; the builder cannot be reused
		// after that.
		if (result == null) {
			throw new IllegalStateException(
					"Cannot call clear() after build().");
		}
		result = new MessageRouting$DeviceRegister();
		return this;
	}

	@Override
	public MessageRouting$DeviceRegister$Builder clone() {
		// Copies by merging, so only fields whose has-flag is set carry over to the clone.
		return MessageRouting$DeviceRegister$Builder.create().mergeFrom(result);
	}

	@Override
	public MessageRouting$DeviceRegister getDefaultInstanceForType() {
		return MessageRouting$DeviceRegister.getDefaultInstance();
	}

	@Override
	public boolean isInitialized() {
		return result.isInitialized();
	}

	@Override
	public MessageRouting$DeviceRegister build() {
		// The null check lets buildPartial() raise its own "already called" error instead of a
		// NullPointerException from isInitialized().
		if (result != null && !isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return buildPartial();
	}

	@Override
	public MessageRouting$DeviceRegister buildPartial() {
		if (result == null) {
			throw new IllegalStateException(
					"build() has already been called on this Builder.");
		}
		// Handing over the instance and nulling the field keeps later setters from mutating a
		// message that has been returned.
		MessageRouting$DeviceRegister returnMe = result;
		result = null;
		return returnMe;
	}

	@Override
	public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
		// Throws ClassCastException if given any other message type.
		return mergeFrom((MessageRouting$DeviceRegister)other);
	}

	/**
	 * Only fields set on other overwrite fields here; unset fields of other leave current values
	 * alone. Merging the shared default instance is skipped since it has nothing set.
	 */
	public MessageRouting$DeviceRegister$Builder mergeFrom(MessageRouting$DeviceRegister other) {
		if (other == MessageRouting$DeviceRegister.getDefaultInstance()) return this;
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
	public MessageRouting$DeviceRegister$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)  throws IOException {
		// Each tag is (field number << 3) | wire type, e.g. 10 = field 1 length-delimited, 32 =
		// field 4 varint. Tag 0 marks end of input; repeated fields keep the last value read.
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}
				default: {
					// Unrecognised tags are skipped; a false return means an end-group tag, which
					// also ends this message.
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
				// Field 4 is the only varint here, so its tag is 32 (4 << 3 | 0) rather than a
				// length-delimited 34.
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
	 * Null is rejected so the has-flag is never true with a null value; the same rule holds for
	 * every string setter below.
	 */
	public MessageRouting$DeviceRegister$Builder setImei(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasImei = true;
		result.imei_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearImei() {
		result.hasImei = false;
		// Restores the default value so a cleared field reads the same as one never set.
		result.imei_ = MessageRouting$DeviceRegister.getDefaultInstance().getImei();
		return this;
	}
	
	// optional string screen_width = 2;
	public boolean hasScreenWidth() {
		return result.hasScreenWidth();
	}
	public String getScreenWidth() {
		return result.getScreenWidth();
	}
	public MessageRouting$DeviceRegister$Builder setScreenWidth(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasScreenWidth = true;
		result.screenWidth_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearScreenWidth() {
		result.hasScreenWidth = false;
		result.screenWidth_ = MessageRouting$DeviceRegister.getDefaultInstance().getScreenWidth();
		return this;
	}
	
	// optional string screen_height = 3;
	public boolean hasScreenHeight() {
		return result.hasScreenHeight();
	}
	public String getScreenHeight() {
		return result.getScreenHeight();
	}
	public MessageRouting$DeviceRegister$Builder setScreenHeight(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasScreenHeight = true;
		result.screenHeight_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearScreenHeight() {
		result.hasScreenHeight = false;
		result.screenHeight_ = MessageRouting$DeviceRegister.getDefaultInstance().getScreenHeight();
		return this;
	}
	
	// optional int32 screen_color_depth = 4;
	public boolean hasScreenColorDepth() {
		return result.hasScreenColorDepth();
	}
	public int getScreenColorDepth() {
		return result.getScreenColorDepth();
	}
	public MessageRouting$DeviceRegister$Builder setScreenColorDepth(int value) {
		result.hasScreenColorDepth = true;
		result.screenColorDepth_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearScreenColorDepth() {
		result.hasScreenColorDepth = false;
		// The int field defaults to 0 directly rather than reading the default instance.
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
	public MessageRouting$DeviceRegister$Builder setOsName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasOsName = true;
		result.osName_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearOsName() {
		result.hasOsName = false;
		result.osName_ = MessageRouting$DeviceRegister.getDefaultInstance().getOsName();
		return this;
	}
	
	// optional string os_version = 6;
	public boolean hasOsVersion() {
		return result.hasOsVersion();
	}
	public String getOsVersion() {
		return result.getOsVersion();
	}
	public MessageRouting$DeviceRegister$Builder setOsVersion(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasOsVersion = true;
		result.osVersion_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearOsVersion() {
		result.hasOsVersion = false;
		result.osVersion_ = MessageRouting$DeviceRegister.getDefaultInstance().getOsVersion();
		return this;
	}
	
	// optional string client_version = 7;
	public boolean hasClientVersion() {
		return result.hasClientVersion();
	}
	public String getClientVersion() {
		return result.getClientVersion();
	}
	public MessageRouting$DeviceRegister$Builder setClientVersion(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasClientVersion = true;
		result.clientVersion_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearClientVersion() {
		result.hasClientVersion = false;
		result.clientVersion_ = MessageRouting$DeviceRegister.getDefaultInstance().getClientVersion();
		return this;
	}
	
	// optional string charset = 8;
	public boolean hasCharset() {
		return result.hasCharset();
	}
	public String getCharset() {
		return result.getCharset();
	}
	public MessageRouting$DeviceRegister$Builder setCharset(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasCharset = true;
		result.charset_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearCharset() {
		result.hasCharset = false;
		result.charset_ = MessageRouting$DeviceRegister.getDefaultInstance().getCharset();
		return this;
	}
	
	// optional string etc = 9;
	public boolean hasEtc() {
		return result.hasEtc();
	}
	public String getEtc() {
		return result.getEtc();
	}
	public MessageRouting$DeviceRegister$Builder setEtc(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		result.hasEtc = true;
		result.etc_ = value;
		return this;
	}
	public MessageRouting$DeviceRegister$Builder clearEtc() {
		result.hasEtc = false;
		result.etc_ = MessageRouting$DeviceRegister.getDefaultInstance().getEtc();
		return this;
	}

}
