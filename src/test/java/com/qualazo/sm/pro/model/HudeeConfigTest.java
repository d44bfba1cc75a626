/*
 * Parses a hand-built Profile reply through ConfigResponseParser and checks the HudeeConfig
 * fields, along with the push, manual and poll-interval answers derived from the configuration
 * attributes.
 */
package com.qualazo.sm.pro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.response.ConfigResponseParser;
import com.qualazo.sm.pro.xml.MxmlNode;

import org.junit.Test;

/** The server's settings land under the names the checkers and receivers read. */
public class HudeeConfigTest {

	private static HudeeConfig configuration(String attributes) throws Exception {
		ApiResponse reply = new ApiResponse();
		// The response name " Pro" keeps its leading space in titleSuffix; the signature text
		// comes from the child element, while the signature attribute sets useSignature.
		reply.root = MxmlNode.parse(("<mxml version=\"3.0\"><response operation=\"Profile\" name=\" Pro\">"
				+ "<configuration " + attributes + "><signature>-- sent by me</signature></configuration>"
				+ "</response></mxml>").getBytes("UTF-8"));
		return new ConfigResponseParser(reply).getConfiguration();
	}

	@Test
	public void serverSettingsAreReadUnderTheNamesTheAppUses() throws Exception {
		HudeeConfig c = configuration("allday=\"0\" starttime=\"480\" endtime=\"1020\" weekday=\"31\" "
				+ "download=\"1\" signature=\"1\" cleantime=\"7\" frequency=\"3\"");
		assertEquals(" Pro", c.titleSuffix);
		assertTrue(c.workTimeOnly);
		assertEquals(480, c.workingStartTime);
		assertEquals(1020, c.workingEndTime);
		assertEquals(31, c.workingDays);
		assertEquals(1, c.downloadMode);
		assertTrue(c.useSignature);
		assertEquals("-- sent by me", c.signature);
		// cleantime 7 yields 17 kept mails; in the next test, cleantime 0 yields 10.
		assertEquals(17, c.keepMails);
		assertFalse(c.isPushEnabled());
		assertFalse(c.isManualCheck());
		// frequency 3 is neither push nor manual, and it polls every 30 minutes.
		assertEquals(30 * 60 * 1000, c.getPollInterval());
	}

	@Test
	public void checkFrequencyPicksPushManualOrThePollInterval() throws Exception {
		HudeeConfig c = configuration("allday=\"1\" frequency=\"1\" cleantime=\"0\"");
		// allday 1 clears workTimeOnly, and frequency 1 turns push on.
		assertFalse(c.workTimeOnly);
		assertTrue(c.isPushEnabled());
		assertEquals(10, c.keepMails);
		assertTrue(configuration("frequency=\"0\"").isManualCheck());
		// frequency 0 is manual, yet it still reports a 6-minute poll interval.
		assertEquals(6 * 60 * 1000, configuration("frequency=\"0\"").getPollInterval());
	}
}
