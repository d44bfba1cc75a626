/*
 * Holds one framed message: a label, a command and a protobuf body, with the body's byte size
 * fixed at construction. toBytes lays these out as three 4-byte integers followed by the body
 * bytes.
 */
package com.aldelio.pns.bean;

import com.google.protobuf.MessageLite;
import com.aldelio.pns.ByteUtil;

/**
 * 一个消息帧：
 * label + cmd + length + body
 *   4      4      4      length
 * body 是 protobuf 消息 (MessageLite)
 */
public class MessageBean {


	public int label;  
	public MessageRouting.MessageCMD type; //CMD
	
	public MessageLite body; //message flow里 不同 message的body是不一樣的，可以是Message,也可能是service_bind
	public int length;

	public MessageBean(int label, MessageRouting.MessageCMD type, MessageLite body) {
		super();
		this.body = body;
		this.label = label;
		this.type = type;
		// Stored because toBytes sizes the buffer and the body copy from it, so reassigning body
		// afterwards leaves length stale.
		this.length = body.getSerializedSize();
	}

	/**
	 * 
	 label
	 type
	 length
	 body
	 */
	public byte[] toBytes(){
		int messageLength = length;
		// A 5-byte body gives a 17-byte frame: label at 0–3, command at 4–7, length at 8–11, body
		// at 12–16.
		byte[] bytes = new byte[4 + 4 + 4 + messageLength];
		System.arraycopy(ByteUtil.intToBytes(label), 0, bytes, 0, 4);
		System.arraycopy(ByteUtil.intToBytes(type.getNumber()), 0, bytes, 4, 4);
		System.arraycopy(ByteUtil.intToBytes(length), 0, bytes, 8, 4);
		System.arraycopy(body.toByteArray(), 0, bytes, 12, messageLength);
		return bytes;
	}

	@Override
	public String toString() {
		return "MessageBean [label=" + label + ", type=" + type
				+ "["+type.getNumber()+"]" + ", msgLength=" + length + ", messageBody="
				+ body + "]";
	}
}
