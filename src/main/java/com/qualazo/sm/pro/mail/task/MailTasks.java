/*
 * Static helpers over EmailDao for locally stored error reports, plus syncMails, which asks
 * ErrorManager to send pending ones.
 */
package com.qualazo.sm.pro.mail.task;

import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.message.ErrorManager;
import com.qualazo.sm.pro.model.DeviceProfile;
import com.qualazo.sm.pro.util.Logger;

import java.util.ArrayList;

/**
 * Stores error reports locally and sends pending ones to the server.
 */
public class MailTasks {
    private static final String TAG = MailTasks.class.getName();
	
	public static ArrayList getCachedMails(int sortOrder) {
		return EmailDao.getUnsentErrorMessages(sortOrder);
	}

	/**
	 * On 407, a successful relogin repeats the send, and a failed one is logged. ClientException
	 * and ServerException from the relogin are swallowed, and other failures while sending are
	 * only logged.
	 */
	public static void syncMails(){
		ErrorManager em = ErrorManager.getInstance(null,0);
		try {
			em.sendPendingErrors();
		} catch (ClientException e) {
			if (e.code == 407) {
				try {
					try {
						boolean reloginSuccessful = AccountManager.reloginIfNeeded();
						if (reloginSuccessful) {
							syncMails();
						}else{
	                        Logger.warn(TAG, "", e);
						}
					} catch (ClientException e2) {
					}
				} catch (ServerException e1) {
				}
			} else {
				Logger.warn(TAG, "", e);
			}
		} catch (Exception e){
            Logger.warn(TAG, "", e);
		}
	}

	public static void addMail(DeviceProfile errorLog){
		EmailDao.insertErrorMessage(errorLog);
	}

	public static void removeMail(DeviceProfile errorLog){
		// Marks the report as sent instead of deleting it.
		EmailDao.updateErrorMessageSent(errorLog);
	}

	public static boolean hasMail(DeviceProfile errorLog){
		return EmailDao.hasErrorMessage(errorLog);
	}

}
