/*
 * Checks CryptoUtil's ticket-keyed encryption. Encrypting a whole buffer and encrypting a stream
 * give the same bytes, decryption needs the same ticket, and getSecretKey matches an AES key built
 * from the MD5 of the ticket.
 */
package com.qualazo.sm.pro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoUtilTest {

	private static final byte[] PACKAGE = "SM    \0\0\0\1<mxml version=\"3.0\"/>".getBytes();

	@Test
	public void packageEncryptedInMemoryOrAsStreamDecryptsUnderTheSameTicketOnly() throws Exception {
		byte[] sealed = CryptoUtil.encryptBytes(PACKAGE, "ticket-1");
		// The output fills whole 16-byte AES blocks, and its start differs from the plain bytes.
		assertEquals(0, sealed.length % 16);
		assertFalse(Arrays.equals(PACKAGE, Arrays.copyOf(sealed, PACKAGE.length)));
		assertArrayEquals(PACKAGE, CryptoUtil.decryptBytes(sealed, "ticket-1"));

		ByteArrayOutputStream streamed = new ByteArrayOutputStream();
		CryptoUtil.encryptStream(new ByteArrayInputStream(PACKAGE), "ticket-1", streamed);
		assertArrayEquals(sealed, streamed.toByteArray());

		// A wrong ticket either throws IllegalStateException or yields other bytes; both pass, and
		// any other exception fails the test.
		try {
			assertFalse(Arrays.equals(PACKAGE, CryptoUtil.decryptBytes(sealed, "ticket-2")));
		} catch (IllegalStateException expected) {
			// bad padding under the wrong key
		}
	}

	@Test
	public void tunnelKeyIsTheMd5OfTheTicket() throws Exception {
		// the tunnel server encrypts its lines with AES/ECB/NoPadding under MD5(ticket)
		Cipher server = Cipher.getInstance("AES/ECB/NoPadding");
		server.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
				java.security.MessageDigest.getInstance("MD5").digest("t1".getBytes("UTF-8")), "AES"));
		// NoPadding accepts whole blocks only, so the line is zero-filled to 16 bytes.
		byte[] line = Arrays.copyOf("N:MESSAGE\n".getBytes(), 16);
		Cipher client = Cipher.getInstance("AES/ECB/NoPadding");
		client.init(Cipher.DECRYPT_MODE, CryptoUtil.getSecretKey("t1"));
		assertArrayEquals(line, client.doFinal(server.doFinal(line)));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", CryptoUtil.hash(""));
	}
}
