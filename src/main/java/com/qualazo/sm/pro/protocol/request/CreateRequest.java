/*
 * Builds a "Create" request whose request element holds a type element, with new items added under
 * that type. addEmail, addAccount and addFilter append email, account and filter children to it.
 * setTypeValue writes the type's value and remembers it for getTypeValue. setBodyIndex and
 * setAttachmentPosition run afterwards: they walk the type's children and add body and attachment
 * positions to each email child. The later methods find type through getOrCreateChild, so they
 * expect the constructor's structure to be in place.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.util.DateFormatter;
import com.qualazo.sm.pro.xml.MxmlNode;

import java.util.List;

/**
 * 创建数据请求
 */
public class CreateRequest extends RequestBase {

    /**
     * Null until setTypeValue is called; after that, the last value passed in.
     */
    private String typeValue;

    /**
     * 构造函数
     */
    public CreateRequest() {
        super();
        this.initRequest();
        this.setOperation("Create");
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = root.createChild(null, "type");
        // Attaching type under request is what lets the other methods reach it through
        // request.getOrCreateChild(null, "type").
        request.attach(MxmlNode.ELEMENT, type);
    }

    /**
     * 获取类型值
     *
     * @return String
     */
    public String getTypeValue() {
        return typeValue;
    }

    /**
     * 添加邮件内容
     *
     * @param email 邮件内容
     */
    public void addEmail(MailSummary email) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");

        // <email>
        MxmlNode emailNode = type.createChild(null, "email");
        // After attaching the email element, originalID is added only when the id is non-null and
        // non-blank after trimming.
        type.attach(MxmlNode.ELEMENT, emailNode);

        //原始ID信息
        if (email.originalId != null && email.originalId.trim().length() > 0)
            emailNode.addValue(null, "originalID", email.originalId);

        // <email><email><head>
        int count = 1;
        // count is fixed at 1, so each call builds one head element.
        for (int i = 0; i < count; i++) {
            MxmlNode head = emailNode.createChild(null, "head");

            // <email><email><head><from>
            head.addValue(null, "from", email.from);

            // <email><email><head><to>
            head.addValue(null, "to", email.to);

            // <email><email><head><cc>
            head.addValue(null, "cc", email.cc);

            // <email><email><head><bcc>
            head.addValue(null, "bcc", email.bcc);

            // <email><email><head><reply>
            head.addValue(null, "reply", email.replyTo);

            // <email><email><head><subject>
            head.addValue(null, "subject", email.subject);

            // <email><email><head><account>
            head.addValue(null, "account", email.account);

            // <email><email><head><size>
            head.addValue(null, "size", String.valueOf(email.size));

            // <email><email><head><status>
            head.addValue(null, "status", String.valueOf(email.status));

            // <email><email><head><time>
            head.addValue(null, "time", DateFormatter.format(email.time));

            // <email><email><head><body><>
            MxmlNode body = head.createChild(null, "body");

            // 邮件长度
            body.addValue(null, "length", String.valueOf(email.size));
            // The body length reuses email.size, the same number written as the head's size.
            head.attach(MxmlNode.ELEMENT, body);

            // A null list adds no attachment elements; otherwise every element must be an
            // EmailMessage.
            List attachmentList = email.attachments;
            // 附件
            if (attachmentList != null) {
                // <email><email><head><attachment>
                for (int loop = 0; loop < attachmentList.size(); loop++) {
                    EmailMessage file = (EmailMessage) attachmentList.get(loop);
                    // Without a summary, the attachment gets a zero-based order and its size; for
                    // example, the third attachment gets order "2". With a summary, only the
                    // summary is written.
                    MxmlNode attachment = head.createChild(null, "attachment");

                    // 文件名
                    attachment.addValue(null, "filename", file.fileName);

                    // 附件摘要
                    if (file.summary == null || file.summary.length() == 0) {
                        // 附件序号
                        attachment.addValue(null, "order", String.valueOf(loop));

                        // 附件长度
                        attachment.addValue(null, "length",
                                String.valueOf(file.size));
                    } else {
                        attachment.addValue(null, "summary", file.summary);
                    }
                    head.attach(MxmlNode.ELEMENT, attachment);
                }
            }
            // Each head holds its fields, a body and any attachments, and is attached to the email
            // element last.
            emailNode.attach(MxmlNode.ELEMENT, head);
        }
    }

    /**
     * 添加服务器帐户
     *
     * @param account 服务器帐户
     */
    public void addAccount(MailAccount account) {
        // The account is written with every field, including the password and the sending mode
        // from EmailAccountManager. SSL flags become "1" or "0".
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");

        // <account>
        MxmlNode accountNode = type.createChild(null, "account");

        // <account type=>
        accountNode.addValue(null, "type", String.valueOf(account.type));
        // account name
        accountNode.addValue(null, "name", account.name);
        // <address>user@example.com</address>
        accountNode.addValue(null, "address", account.address);
        // <displayname>user</displayname>
        accountNode.addValue(null, "displayname", account.displayName);
        // <login>user@example.com</login>
        accountNode.addValue(null, "login", account.login);
        // <password>password</password>
        accountNode.addValue(null, "password", account.password);
        // <receive>pop3.example.com</receive>
        accountNode.addValue(null, "receive", account.receiveServer);
        // <rport>110</rport>
        accountNode.addValue(null, "rport", String.valueOf(account.receivePort));
        // <rssl>0</rssl>
        accountNode.addValue(null, "rssl", String.valueOf(account.receiveSsl ? 1 : 0));
        // <send>smtp.example.com</send>
        accountNode.addValue(null, "send", account.sendServer);
        // <sport>25</sport>
        accountNode.addValue(null, "sport", String.valueOf(account.sendPort));
        // <sssl>0</sssl>
        accountNode.addValue(null, "sssl", String.valueOf(account.sendSsl ? 1 : 0));

        //发信模式
        accountNode.addValue(null, "mode", String.valueOf(EmailAccountManager.getAccountMode()));

        // Types 3 and 5 also get url, domain and a second login value from authLogin, each only
        // when non-null.
        if (account.type == 3
                || account.type == 5) {
            if (null != account.url) {
                accountNode.addValue(null, "url", account.url);
            }
            if (null != account.domain) {
                accountNode.addValue(null, "domain", account.domain);
            }
            if (null != account.authLogin) {
                accountNode.addValue(null, "login", account.authLogin);
            }
        }

        // The default flag is written as "1" or "0".
        if (account.isDefault) {
            accountNode.addValue(null, "default", "1");
        } else {
            accountNode.addValue(null, "default", "0");
        }
        accountNode.addValue(null, "mailboxid", account.mailboxId);
        accountNode.addValue(null, "mailboxtype", String.valueOf(account.mailboxType));

        // Attached under the shared type element, next to any other accounts, emails or filters
        // already added.
        type.attach(MxmlNode.ELEMENT, accountNode);
    }

    /**
     * 添加黑白名单
     *
     * @param recipient 收件人
     */
    public void addFilter(Recipient recipient) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");

        // <filter>
        MxmlNode filterNode = type.createChild(null, "filter");

        // <filter type=>
        filterNode.addValue(null, "type", String.valueOf(recipient.type));

        // <address>
        filterNode.addValue(null, "address", recipient.address);

        // <regex>
        filterNode.addValue(null, "regex", String.valueOf(recipient.regex ? 1
                : 0));
        // regex becomes "1" or "0", and the filter joins the other children of type.
        type.attach(MxmlNode.ELEMENT, filterNode);
    }

    /**
     * 设置类型值
     *
     * @param parameter 类型值
     */
    public void setTypeValue(String parameter) {
        // Stores the value for getTypeValue and also writes it into the XML.
        this.typeValue = parameter;
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");
        type.addValue(null, "value", parameter);
    }

    /**
     * 设置正文index
     *
     * @param messageId 邮件ID
     * @param index     正文index
     */
    public void setBodyIndex(String messageId, String index) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");
        // The count is read once; the loop adds children to each email node, not to type, so the
        // count stays valid.
        int count = type.getChildCount();
        for (int i = 0; i < count; i++) {
            MxmlNode node = (MxmlNode) type.getChild(i);
            // Only email children get a body index; account and filter children are skipped.
            if (!node.getName().equals("email")) {
                continue;
            }
            // <body>
            MxmlNode body = node.createChild(null, "body");

            // <index>
            body.addValue(null, "index", index);
            // Every email child under type gets this body index.
            node.attach(MxmlNode.ELEMENT, body);
        }
    }

    /**
     * 设置邮件附件位置
     *
     * @param messageId 邮件ID
     * @param order     附件序号
     * @param index     附件上传index
     */
    public void setAttachmentPosition(String messageId, String order,
                                      String index) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");
        int count = type.getChildCount();
        for (int i = 0; i < count; i++) {
            MxmlNode emailNode = (MxmlNode) type.getChild(i);
            // Non-email children are skipped; every email child gets an attachment element with
            // this order and index.
            if (!emailNode.getName().equals("email")) {
                continue;
            }
            // <attachment>
            MxmlNode attachment = emailNode.createChild(null, "attachment");
            // <order>
            attachment.addValue(null, "order", order);
            // <index>
            attachment.addValue(null, "index", index);
            emailNode.attach(MxmlNode.ELEMENT, attachment);

        }
    }

    /**
     * 更改账户信息
     *
     * @param account 服务器帐户
     */
    public void updateAccount(MailAccount account) {
        // Unlike addAccount, an update always writes only the address, password and mode.
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");

        // <account>
        MxmlNode accountNode = type.createChild(null, "account");

        // <address>user@example.com</address>
        accountNode.addValue(null, "address", account.address);

        // <password>password</password>
        accountNode.addValue(null, "password", account.password);
        accountNode.addValue(null, "mode", String.valueOf(EmailAccountManager.getAccountMode()));
        // <type>
        if (account.type == 3
                || account.type == 5) {
            // For types 3 and 5, the type is written, plus url, domain and authLogin as login,
            // each only when non-null.
            accountNode.addValue(null, "type", String.valueOf(account.type));
            if (null != account.url) {
                accountNode.addValue(null, "url", account.url);
            }
            if (null != account.domain) {
                accountNode.addValue(null, "domain", account.domain);
            }
            if (null != account.authLogin) {
                accountNode.addValue(null, "login", account.authLogin);
            }
        }
        type.attach(MxmlNode.ELEMENT, accountNode);

    }
}
