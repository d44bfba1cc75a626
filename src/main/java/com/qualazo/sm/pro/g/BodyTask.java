package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.protocol.request.PreviewRequest;
import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.response.BodyResponse;

/**
 * Asks the server for a web address where an attachment can be viewed.
 */
public class BodyTask extends RequestTask {

	public BodyTask(EmailMessage attachment) {
		PreviewRequest preview = new PreviewRequest();
		preview.writePreview(attachment);
		request = preview;
	}

	@Override
	protected Object parse(ApiResponse response) {
		return new BodyResponse(response);
	}
}
