/*
 * Keeps one shared table from MessageCMD to a default protobuf instance and uses it to decode
 * frame bodies. The table is filled on the first getInstance call. parse looks up the prototype
 * for a command number, builds a message of that type from the bytes and wraps it in a
 * MessageBean. register can add or replace entries later, and parse sees them.
 */
package com.aldelio.pns.bean;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.util.HashMap;
import java.util.Map;

public class MessageRegistry {
	
	private static MessageRegistry instance = null;
	private Map prototypes = null;		
	

	private MessageRegistry(){
		registerDefaults();		
	}	
	public static MessageRegistry getInstance(){
		// The first call creates the instance, whose constructor fills the table; later calls
		// return the same object.
		if (instance==null){
			instance = new MessageRegistry();
		}
		return instance;
	}
	
	/**
	 * 建立message 与 prototype的映射
	 */
	private void registerDefaults() {
		if (prototypes==null){
			prototypes = new HashMap();
			
       register(MessageRouting.MessageCMD.HEARTBEAT_INIT,
					MessageRouting.HeartbeatInit.getDefaultInstance());
        
       register(MessageRouting.MessageCMD.HEARTBEAT,
					MessageRouting.Heartbeat.getDefaultInstance());		
    
       register(MessageRouting.MessageCMD.HEARTBEAT_RESPONSE,
					MessageRouting.HeartbeatResponse.getDefaultInstance());
       
       register(MessageRouting.MessageCMD.MESSAGE,
					MessageRouting.Message.getDefaultInstance());  
       
       register(MessageRouting.MessageCMD.ACKNOWLEDGEMENT,
					MessageRouting.Acknowledgement.getDefaultInstance());
       
       register(MessageRouting.MessageCMD.DEVICE_REGISTER,
					MessageRouting.DeviceRegister.getDefaultInstance());
       
       register(MessageRouting.MessageCMD.CREDENTIAL,
					MessageRouting.Credential.getDefaultInstance());
       
       // AUTH reuses the Credential prototype, so its body decodes the same way as CREDENTIAL.
       register(MessageRouting.MessageCMD.AUTH,
               MessageRouting.Credential.getDefaultInstance());
       
       register(MessageRouting.MessageCMD.SERVICE_BIND,
					MessageRouting.ServiceBind.getDefaultInstance());
       
       // Unbind and bind-update bodies share the ServiceBind layout.
       register(MessageRouting.MessageCMD.SERVICE_UNBIND,
					MessageRouting.ServiceBind.getDefaultInstance());
       
       register(MessageRouting.MessageCMD.SERVICE_BIND_UPDATE,
					MessageRouting.ServiceBind.getDefaultInstance());
       
       register(MessageRouting.MessageCMD.RESPONSE,
					MessageRouting.Response.getDefaultInstance());
		}
	}
	
	
	/**
	 * 
	 * @param label
	 * @param type
	 * @param content
	 * @return
	 * @throws InvalidProtocolBufferException
	 */
	public MessageBean parse(int label, int type, byte[] content) throws InvalidProtocolBufferException{		
		// An unknown type number or an unregistered command leaves lite null, which is reported
		// as an InvalidProtocolBufferException.
		MessageRouting.MessageCMD messageType = MessageRouting.MessageCMD.valueOf(type);
		MessageLite lite = ((MessageLite)prototypes.get(messageType)); //returns defaultinstance
		if (lite == null) {
			throw new InvalidProtocolBufferException("Unknown or unregistered message type: " + type);
		}
		// mergeFrom throws InvalidProtocolBufferException on malformed bytes; an empty array
		// yields a message of that type with every field at its default.
		MessageLite message= lite.newBuilderForType().mergeFrom(content).build();
		// The bean's length is recomputed from the built message rather than taken from
		// content.length.
		MessageBean messageBean = new MessageBean(label, messageType, message);
		return messageBean;
	}
	
	/**
	 * 建立MessageCMD与Message的映射，和Message bean里面的body的proto实现的类有关
	 * @param type
	 * @param prototype 指定类型
	 */
	public void register(MessageRouting.MessageCMD type, MessageLite prototype){
		// HashMap.put replaces any earlier prototype for the same command.
		prototypes.put(type, prototype);
	}
}
