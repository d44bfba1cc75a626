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
 * Immutable once built, with nine optional fields, each tracked by a has-flag so an explicitly set
 * empty string or 0 can be told apart from an unset one.
 */
public final class MessageRouting$DeviceRegister extends
		GeneratedMessageLite {
	
	public static final int CHARSET_FIELD_NUMBER = 8;
	public static final int CLIENT_VERSION_FIELD_NUMBER = 7;
	public static final int ETC_FIELD_NUMBER = 9;
	public static final int IMEI_FIELD_NUMBER = 1;
	public static final int OS_NAME_FIELD_NUMBER = 5;
	public static final int OS_VERSION_FIELD_NUMBER = 6;
	public static final int SCREEN_COLOR_DEPTH_FIELD_NUMBER = 4;
	public static final int SCREEN_HEIGHT_FIELD_NUMBER = 3;
	public static final int SCREEN_WIDTH_FIELD_NUMBER = 2;
	
	// Use MessageRouting$DeviceRegister.newBuilder() to construct.
	MessageRouting$DeviceRegister() {
		initFields();
	}

	private MessageRouting$DeviceRegister(boolean noInit) {
	}

	/**
	 * Built through the no-init constructor so class loading does not recurse into initFields();
	 * it stays with every field unset and is shared by all getDefaultInstance() callers.
	 */
	private static final MessageRouting$DeviceRegister defaultInstance = new MessageRouting$DeviceRegister(true);
	
	@Override
	public MessageRouting$DeviceRegister getDefaultInstanceForType() {
		return defaultInstance;
	}
	
	public static MessageRouting$DeviceRegister getDefaultInstance() {
		return defaultInstance;
	}

	private void initFields() {
	}


	static {
		// Forces the outer MessageRouting class to load before the default instance is finished.
		MessageRouting.internalForceInit();
		defaultInstance.initFields();
	}
	
	// optional string imei = 1;
	boolean hasImei;
	/**
	 * Non-null empty defaults mean getters never return null even when the field is unset.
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

	@Override
	public final boolean isInitialized() {
		// With no required fields, every instance counts as initialized, so buildParsed() and
		// build() never throw for missing fields.
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)  throws IOException {
		// Fills the memoized size before writing; fields are written in field-number order and
		// only when their has-flag is set.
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
	 * -1 means not yet computed. Caching is valid only because a built message is not changed
	 * afterwards.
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
			// A negative int32 is encoded as ten bytes, so a negative depth costs far more than a
			// small positive one.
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
		memoizedSerializedSize = size;
		return size;
	}

	public static MessageRouting$DeviceRegister parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
		// Each parse builds a fresh builder and finishes through buildParsed(), so initialization
		// failures come out as InvalidProtocolBufferException.
		return ((MessageRouting$DeviceRegister$Builder) newBuilder().mergeFrom(data)).buildParsed();
	}
	public static MessageRouting$DeviceRegister parseFrom(ByteString data,
		ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return ((MessageRouting$DeviceRegister$Builder) newBuilder().mergeFrom(data, extensionRegistry))
				.buildParsed();
	}
	public static MessageRouting$DeviceRegister parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return ((MessageRouting$DeviceRegister$Builder) newBuilder().mergeFrom(data)).buildParsed();
	}
	public static MessageRouting$DeviceRegister parseFrom(byte[] data,
		ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return ((MessageRouting$DeviceRegister$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}
	public static MessageRouting$DeviceRegister parseFrom(InputStream input) throws IOException {
		return ((MessageRouting$DeviceRegister$Builder) newBuilder().mergeFrom(input)).buildParsed();
	}
	public static MessageRouting$DeviceRegister parseFrom(InputStream input,
		ExtensionRegistryLite extensionRegistry) throws IOException {
		return ((MessageRouting$DeviceRegister$Builder) newBuilder().mergeFrom(input, extensionRegistry))
				.buildParsed();
	}
	public static MessageRouting$DeviceRegister parseDelimitedFrom(InputStream input)
			throws IOException {
		MessageRouting$DeviceRegister$Builder builder = newBuilder();
		// Returns null rather than throwing when the stream is already at end before any length
		// prefix.
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}
	public static MessageRouting$DeviceRegister parseDelimitedFrom(InputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		MessageRouting$DeviceRegister$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}
	public static MessageRouting$DeviceRegister parseFrom(CodedInputStream input)
			throws IOException {
		return ((MessageRouting$DeviceRegister$Builder) newBuilder().mergeFrom(input)).buildParsed();
	}
	public static MessageRouting$DeviceRegister parseFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
	}

	public static MessageRouting$DeviceRegister$Builder newBuilder() { return MessageRouting$DeviceRegister$Builder.create(); }
	@Override
	public MessageRouting$DeviceRegister$Builder newBuilderForType() { return newBuilder(); }
	/**
	 * Starts a builder pre-filled with the fields set on prototype; the prototype itself is not
	 * modified.
	 */
	public static MessageRouting$DeviceRegister$Builder newBuilder(MessageRouting$DeviceRegister prototype) {
		return newBuilder().mergeFrom(prototype);
	}
	@Override
	public MessageRouting$DeviceRegister$Builder toBuilder() { return newBuilder(this); }
}
