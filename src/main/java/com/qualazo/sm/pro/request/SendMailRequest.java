package com.qualazo.sm.pro.request;

import com.qualazo.sm.pro.exception.RequestException;
import com.qualazo.sm.pro.exception.ResponseException;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.g.MailTask;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.g.RequestTask;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.response.AccountResponse;

/**
 * Sends the mail shown on screen, with attachments already read into memory. A failed exchange
 * is a RequestException, an error code from the server a
 * ResponseException; an expired session is renewed once.
 */
public class SendMailRequest {

	private final MailSummary mail;

	public SendMailRequest(MailSummary mail) {
		this.mail = mail;
	}

	public Object execute() throws RequestException, ResponseException {
		try {
			return new AccountResponse(RequestTask.send(MailTask.createMail(mail)));
		} catch (ServerException e) {
			throw new RequestException(e.code, e.message);
		} catch (ClientException e) {
			if (e.code == 407 && AccountManager.reloginIfNeeded()) {
				return execute();
			}
			throw new ResponseException(e.code, e.message);
		}
	}
}
