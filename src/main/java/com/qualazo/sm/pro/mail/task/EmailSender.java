/*
 * Fetches mail attachments from the server, writes them under the profile's attachment directory
 * and records their storage path and download URI through EmailDao. sendMail chains the server
 * fetch, saveAttachment and storeMail. resolveAttachment asks the server for a URI only when the
 * message has none. Both methods retry after a login on code 407. saveAttachment rejects any file
 * name that would resolve outside the target folder.
 */
package com.qualazo.sm.pro.mail.task;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServiceException;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.response.BodyResponse;
import com.qualazo.sm.pro.response.ResponseParser;
import com.qualazo.sm.pro.g.BodyTask;
import com.qualazo.sm.pro.g.EmailTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 邮件附件任务，处理附件的获取、保存与下载地址
 */
public class EmailSender {

	public static final String TAG = EmailSender.class.getSimpleName();


	public static List getAllMail() {
		return EmailDao.getAttachmentsSummary();
	}

	/**
	 * 从服务端获取附件内容，并保存到配置的附件目录
	 * @param mail 附件所属的邮件对象
	 */
	public static void sendMail(EmailMessage mail) throws ClientException {
		// The folder comes from the stored profile and is read before the request.
		String attachmentDir = ProfileManager.getProfile().attachmentDir;
		try {
			ResponseParser parser = (ResponseParser) new EmailTask(mail).execute();
			EmailMessage item = parser.applyAttachment(mail);
			EmailSender.saveAttachment(item, attachmentDir);
			// localPath is set to the folder, not to the full file path.
			mail.localPath = attachmentDir;
			EmailSender.storeMail(mail);
		} catch (ClientException e) {
			// 407 means the token expired: log in again and retry; if the login fails, and for
			// other codes besides 411, the error is passed on.
			if (e.code == 407) {
				if (AccountManager.login(AccountManager.getUserAccount())) {
					sendMail(mail);
				} else {
					throw e;
				}
			} else if (e.code == 411) {
				String message = AppUtil.getStringById(R.string.attach_download_email_send_not_support);
				throw new ClientException(e.code, message);
			} else {
				throw e;
			}
		}
	}

	public static void saveAttachment(EmailMessage file, String folder) {
		FileOutputStream out = null;
		try {
			File dir = new File(folder);
			if (!dir.exists()) {
				// The result of mkdirs is not checked; a failure shows up when the stream is
				// opened.
				dir.mkdirs();
			}
			File target = new File(folder + "/" + file.fileName);
			// E.g. folder "/sdcard/att" with fileName "../x.txt" resolves to "/sdcard/x.txt",
			// which is rejected before anything is written.
			if (!isInsideFolder(new File(folder + "/"), target)) {
				throw new IOException("Attachment path outside folder: " + file.fileName);
			}
			out = new FileOutputStream(target);
			out.write(file.data);
		} catch (IOException e) {
			// Any IOException, including a rejected path, becomes a ServiceException with code -1
			// and the same message.
			throw new ServiceException(-1, e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath();
		// The trailing separator stops a sibling such as "/sdcard/att2" from passing the prefix
		// test for "/sdcard/att".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	public static void recordDownload(String uri, String attachmentId) {
		EmailDao.updateAttachmentUri(uri, attachmentId);
	}

	public static boolean hasExtension(String attachmentName) {
		int index = attachmentName.lastIndexOf(".");
		// Any dot counts, so "report." and ".profile" give true, while "README" gives false.
		return index != -1;
	}

	/**
	 * 解决邮件附件，若尚无附件地址则从服务端获取并记录
	 * @param email 包含简单信息的邮件结构对象
	 * @return 带附件地址的邮件，服务端返回 417 时为 null
	 */
	public static EmailMessage resolveAttachment(EmailMessage email) throws ClientException {
		String url = email.uri;
		try {
			// A non-blank uri skips the server call, and the message is returned as is.
			if (url == null || url.trim().length() == 0) {
				BodyTask task = new BodyTask(email);
				BodyResponse res = (BodyResponse) task.execute();
				url = res.getUrl();
				// The URI is recorded under email.summary as the attachment id.
				EmailSender.recordDownload(url, email.summary);
				email.uri = url;
			}
		} catch (ClientException e) {
			if (e.code == 407) {
				// If the login fails, the method falls through and returns the message with its
				// original uri.
				if (AccountManager.login(AccountManager.getUserAccount())) {
					return resolveAttachment(email);
				}
			} else if (e.code == 417) {
				// Code 417 makes the method return null.
				email = null;
			} else {
				throw e;
			}
		}

		return email;
	}

	private static void storeMail(EmailMessage mail) {
		EmailDao.updateAttachmentStorage(mail);
	}

}
