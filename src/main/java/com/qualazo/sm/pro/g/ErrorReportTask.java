/*
 * Sends the crash reports as one request tagged with the account id; execute returns the unparsed
 * reply.
 */
package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.protocol.request.ArrayListRequest;

import java.util.ArrayList;

/**
 * Uploads stored crash reports.
 */
public class ErrorReportTask extends RequestTask {

	public ErrorReportTask(ArrayList errors, int accountId) {
		ArrayListRequest report = new ArrayListRequest(errors);
		report.setAccount(accountId);
		request = report;
	}
}
