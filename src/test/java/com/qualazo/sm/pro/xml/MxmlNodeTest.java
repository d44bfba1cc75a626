/*
 * Checks how MxmlNode builds, serializes and parses documents, and how ApiResponse and the list
 * parsers read a parsed reply. reply() wraps parsed bytes in an ApiResponse to feed the parser
 * tests.
 */
package com.qualazo.sm.pro.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.response.MessageListParser;
import com.qualazo.sm.pro.response.UpdateListParser;

import java.util.Arrays;

import org.junit.Test;

public class MxmlNodeTest {

	private static ApiResponse reply(String xml) throws Exception {
		ApiResponse response = new ApiResponse();
		response.root = MxmlNode.parse(xml.getBytes("UTF-8"));
		return response;
	}

	@Test
	public void requestBuiltAsTheRequestClassesDoSerializesAndReadsBack() throws Exception {
		MxmlNode root = new MxmlNode().createChild(null, "mxml");
		root.addValue(null, "version", "3.0");
		// The request node is attached to root with attach(2, ...), and getOrCreateChild then
		// returns that attached node, since the attributes added to it appear in the output.
		root.attach(2, root.createChild(null, "request"));
		MxmlNode request = root.getOrCreateChild(null, "request");
		request.addValue(null, "operation", "Login");
		// An attribute with a null value is left out of the output.
		request.addValue(null, "huDeeClientID", null);
		MxmlNode user = request.createChild(null, "username");
		user.setText(4, "a&b <c>");
		request.attach(2, user);
		MxmlNode live = request.createChild(null, "live");
		// Null text serializes as the empty element <live />, which reads back with null text.
		live.setText(4, null);
		request.attach(2, live);

		String xml = new String(root.toBytes(), "UTF-8");
		assertEquals("<mxml version=\"3.0\"><request operation=\"Login\"><username>a&amp;b &lt;c&gt;</username>"
				+ "<live /></request></mxml>", xml);
		MxmlNode read = MxmlNode.parse(root.toBytes()).getElement(null, "request");
		assertEquals("Login", read.getValue(null, "operation"));
		// Escaped text comes back unescaped, and getElement returns null for a child that is not
		// present.
		assertEquals("a&b <c>", read.getElement(null, "username").getText(0));
		assertNull(read.getElement(null, "live").getText(0));
		assertNull(read.getElement(null, "password"));
	}

	@Test
	public void replyErrorCodeBecomesClientException() throws Exception {
		ClientException e = reply("<mxml version=\"3.0\"><response operation=\"List\" errorcode=\"407\""
				+ " description=\"session expired\"></response></mxml>").getError();
		assertEquals(407, e.code);
		assertEquals("session expired", e.message);
		assertNull(reply("<mxml><response operation=\"List\"/></mxml>").getError());
		// Without an errorcode attribute getError is null, and without a response element
		// getErrorCode is -1.
		assertEquals(-1, reply("<mxml version=\"3.0\"/>").getErrorCode());
	}

	@Test
	public void replyChildrenAreReadByTheParsers() throws Exception {
		ApiResponse noop = reply("<mxml><response operation=\"Noop\"><update>N:message</update><update></update>"
				+ "<update>N:filter</update></response></mxml>");
		// An empty update element yields null in its place, so list positions are kept.
		assertEquals(Arrays.asList("N:message", null, "N:filter"), new UpdateListParser(noop).getUpdates());

		ApiResponse list = reply("<mxml><response operation=\"List\"><message identity=\"m1\"/>"
				+ "<message identity=\"m2\"></message></response></mxml>");
		assertEquals(Arrays.asList("m1", "m2"), new MessageListParser(list).getMessageIdentities());
		ApiResponse empty = reply("<mxml><response operation=\"List\"></response></mxml>");
		// A List reply with no message children gives an empty list rather than null.
		assertTrue(new MessageListParser(empty).getMessageIdentities().isEmpty());
	}
}
