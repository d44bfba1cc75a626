/*
 * Notification callbacks; BaseMessage maps them to type numbers 1 to 7, and EmailMessage maps them
 * to fixed mail action strings.
 */
package com.qualazo.sm.pro.message;

/*
 * UI更新接口
 * 
 */

public interface MessageSender {
	void notifyAdd(Object... args);

	void notifyDelete(Object... args);

	void notifyChange(Object... args);

	void notifyUpdate(Object... args);

	void notifyError(Object... args);

	//附件开始下载
    void notifyAttachDownStart(Object... args);

    //附件下载完毕
    void notifyAttachDownFinish(Object... args);

}
