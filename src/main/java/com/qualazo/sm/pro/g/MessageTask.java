package com.qualazo.sm.pro.g;

/**
 * Deletes the server's copy of a mail once it is stored here.
 */
public class MessageTask extends RequestTask {

	public MessageTask(String mailId) {
		request = AccountFilterTask.delete("Message", mailId);
	}
}
