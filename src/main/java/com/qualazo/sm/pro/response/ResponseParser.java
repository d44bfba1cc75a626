/*
 * Reads a full reply, meaning its XML tree plus the binary parts that travel with it, into mail,
 * account, settings, payment and contact models. The constructor takes both root and parts from a
 * received ApiResponse. Body and attachment payloads are then fetched from parts by position,
 * taken either from an index attribute or from an element's position. Most getters only read, but
 * getCapabilities also writes the reply's name into the stored global settings, and getMessages
 * reads the current profile. Recipient lists arrive as one pipe-separated text and are split into
 * contacts by parseRecipients.
 */
package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.BaseInfo;
import com.qualazo.sm.pro.model.Contact;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.ExtendedInfo;
import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.StringPair;
import com.qualazo.sm.pro.util.DateFormatter;
import com.qualazo.sm.pro.util.Logger;
import com.qualazo.sm.pro.xml.MxmlNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResponseParser extends ApiResponse {
    private static final String TAG = ResponseParser.class.getSimpleName();

    /**
     * parts must be taken over here as well, because getMessage, getMessages and applyAttachment
     * read their payloads from it.
     */
    public ResponseParser(ApiResponse response) {
        this.root = response.root;
        this.parts = response.parts;
    }

    /**
     * Parse all available recipients
     */
    private List parseRecipients(String recipientList, String fetchTime) {
        ArrayList<Contact> alContacts = new ArrayList();
        if (recipientList == null || recipientList.trim().length() == 0) {
            return alContacts;
        }
        String[] recipients = recipientList.split("\\|");
        for (String rpt : recipients) {
            String name = "";
            String address = "";
            rpt = rpt.trim();
            Contact cn = new Contact();
            if (rpt.matches("(.*)<(.*)>")) {
                name = rpt.replaceAll("(.*)<(.*)>", "$1");
                address = rpt.replaceAll("(.*)<(.*)>", "$2");
            } else {
                address = rpt.replaceAll("(.*)<(.*)>", "$2");
                name = address.replaceAll("(.+)@(.+)", "$1");
            }
            cn.displayName = name.trim();
            cn.address = address.trim();
            cn.query = cn.address;
            try {
                // The same fetch time string is parsed for every contact with the Date(String)
                // constructor; an unparsable value throws IllegalArgumentException, which is
                // caught so the contact gets fetchTime 0.
                Date date = new Date(fetchTime);
                cn.fetchTime = date.getTime();
            } catch (IllegalArgumentException e) {
                cn.fetchTime = 0;
            }
            Logger.debug(TAG, cn.toString());
            alContacts.add(cn);
        }
        return alContacts;
    }

    public EmailMessage applyAttachment(EmailMessage emailMessage) {
        // Only the first child of the response element is examined, and only when it is named
        // email.
        MxmlNode response = (MxmlNode)this.root.getElement(null, "response").getChild(0);
        String version = response.getName();
        if(version.equals("email")) {
            int elements = response.getChildCount();
            for (int i = 0; i < elements; i++) {
                MxmlNode email = (MxmlNode) response.getChild(i);
                if(email.getName().equals("attachment")) {
                    // Every attachment child writes the first binary part, so with several
                    // attachments data still ends up as parts.get(0); the message is changed in
                    // place and also returned.
                    emailMessage.data =  (byte[]) this.parts.get(0);
                }
            }
        }
        return emailMessage;
    }

    public MailSummary getMessage(String messageId) {
        // A null id returns null before any parsing, and so does an id that matches no email
        // child.
        if(messageId == null) {
            return null;
        }
        MailSummary emailMessage = new MailSummary();
        MxmlNode response = this.root.getElement(null, "response");
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode email = (MxmlNode) response.getChild(i);
            if(email.getName().equals("email")) {
                String identity = email.getAttributeValue(null, "identity");
                if(identity.equals(messageId)) {
                    MxmlNode body = email.getElement(null, "body");
                    try{
                        // The index attribute is 1-based, so index="2" reads parts.get(1); a
                        // missing body, a non-numeric or out-of-range index, or a part that is not
                        // a byte array all end in the catch and give null.
                        int partIndex = Integer.valueOf(body.getAttributeValue(null, "index"));
                        emailMessage.body = (byte[])this.parts.get(partIndex - 1);
                        // Boolean.valueOf is true only for "true" in any letter case, so a missing
                        // html attribute gives false.
                        emailMessage.html = Boolean.valueOf(body.getAttributeValue(null, "html"));
                        emailMessage.id = messageId;
                        return emailMessage;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parse the accounts contained in the response
     */
    public List getAccounts() {
        ArrayList alAccounts = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode account = (MxmlNode) response.getChild(i);
            if (account.getName().equals("account")) {
                MailAccount oAccount = new MailAccount();
                oAccount.id = account.getAttributeValue(null, "identity");
                // Same account mapping as in ConfigResponseParser: each Integer.valueOf attribute
                // must be present and numeric, and flags are true only for 1.
                oAccount.type = Integer.valueOf(account.getAttributeValue(null, "type"));
                oAccount.name = account.getAttributeValue(null, "name");
                oAccount.displayName = account.getAttributeValue(null, "displayname");
                oAccount.address = account.getAttributeValue(null, "address");
                oAccount.login = account.getAttributeValue(null, "login");
                oAccount.password = account.getAttributeValue(null, "password");
                oAccount.receiveServer = account.getAttributeValue(null, "receive");
                oAccount.receivePort = Integer.valueOf(account.getAttributeValue(null, "rport"));
                oAccount.receiveSsl = Integer.valueOf(account.getAttributeValue(null, "rssl")) == 1;
                oAccount.sendServer = account.getAttributeValue(null, "send");
                oAccount.sendPort = Integer.valueOf(account.getAttributeValue(null, "sport"));
                oAccount.sendSsl = Integer.valueOf(account.getAttributeValue(null, "sssl")) == 1;
                oAccount.isDefault = Integer.valueOf(account.getAttributeValue(null, "default")) == 1;
                oAccount.status = Integer.valueOf(account.getAttributeValue(null, "status"));
                oAccount.mailboxId = account.getAttributeValue(null, "mailboxid");
                oAccount.mailboxType = Integer.valueOf(account.getAttributeValue(null, "mailboxtype"));
                alAccounts.add(oAccount);
            }
        }
        return alAccounts;
    }

    public List getCapabilities() {
        ArrayList alCapability = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        // Before the capabilities are collected, the reply's name is stored as titleSuffix in the
        // saved global settings, so calling this getter persists that value even if a later step
        // throws.
        String caption = response.getAttributeValue(null, "name");
        HudeeConfig config = PrefsStore.loadGlobalSettings();
        config.titleSuffix = caption;
        PrefsStore.saveGlobalSettings(config);
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode capability = (MxmlNode)response.getChild(i);
            if (capability.getName().equals("capability")) {
                StringPair sp = new StringPair();
                sp.key = capability.getAttributeValue(null, "id");
                sp.value = capability.getAttributeValue(null, "property");
                // A missing property becomes an empty string.
                if (sp.value == null) {
                    sp.value = "";
                }
                alCapability.add(sp);
            }
        }
        return alCapability;
    }

    public ArrayList getChannels() {
        ArrayList alChannel = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode channel = (MxmlNode) response.getChild(i);
            // subscribed must be numeric, and only 1 means subscribed.
            if (channel.getName().equals("channel")) {
                FileItem item = new FileItem();
                item.identity = channel.getAttributeValue(null, "identity");
                item.name = channel.getAttributeValue(null, "name");
                item.extension = channel.getAttributeValue(null, "extension");
                item.subscribed = Integer.valueOf(channel.getAttributeValue(null, "subscribed")) == 1;
                alChannel.add(item);
            }
        }
        return alChannel;
    }

    /**
     * Each attribute is applied only when present, so absent ones keep whatever HudeeConfig sets
     * by default.
     */
    public HudeeConfig getConfiguration() {
        MxmlNode response = this.root.getElement(null, "response");
        // Unlike ConfigResponseParser, this method leaves titleSuffix untouched; getCapabilities
        // saves that value instead.
        MxmlNode configuration = response.getElement(null, "configuration");
        // configuration must exist; signature is optional.
        MxmlNode signature = configuration.getElement(null, "signature");
        HudeeConfig settings = new HudeeConfig();
        if (configuration.getAttributeValue(null, "allday") != null) {
            // The flag is inverted: allday=1 gives workTimeOnly=false, and any other number gives
            // true.
            settings.workTimeOnly = Integer.valueOf(configuration.getAttributeValue(null, "allday")) != 1;
        }
        if (configuration.getAttributeValue(null, "starttime") != null) {
            settings.workingStartTime = Integer.valueOf(configuration.getAttributeValue(null, "starttime"));
        }
        if (configuration.getAttributeValue(null, "endtime") != null) {
            settings.workingEndTime = Integer.valueOf(configuration.getAttributeValue(null, "endtime"));
        }
        if (configuration.getAttributeValue(null, "weekday") != null) {
            settings.workingDays = Integer.valueOf(configuration.getAttributeValue(null, "weekday"));
        }
        if (configuration.getAttributeValue(null, "download") != null) {
            settings.downloadMode = Integer.valueOf(configuration.getAttributeValue(null, "download"));
        }
        if (configuration.getAttributeValue(null, "filtertype") != null) {
            settings.filterType = Integer.valueOf(configuration.getAttributeValue(null, "filtertype"));
        }
        if (configuration.getAttributeValue(null, "autoreply") != null) {
            settings.autoReply = Integer.valueOf(configuration.getAttributeValue(null, "autoreply")) == 1;
        }
        if (configuration.getAttributeValue(null, "signature") != null) {
            settings.useSignature = Integer.valueOf(configuration.getAttributeValue(null, "signature")) == 1;
        }
        if (configuration.getAttributeValue(null, "selfbcc") != null) {
            settings.selfBcc = Integer.valueOf(configuration.getAttributeValue(null, "selfbcc")) == 1;
        }
        if (configuration.getAttributeValue(null, "accountlimit") != null) {
            settings.accountLimit = Integer.valueOf(configuration.getAttributeValue(null, "accountlimit"));
        }
        if (configuration.getAttributeValue(null, "cleantime") != null) {
            // Map the server's clean time values to local ones
            int counts = Integer.valueOf(configuration.getAttributeValue(null, "cleantime"));
            // Remapping example: cleantime=7 gives keepMails 17, cleantime=0 gives 10, and an
            // unlisted value such as 14 stays 14.
            if (counts == 1) {
                settings.keepMails = 40;
            } else if (counts == 3) {
                settings.keepMails = 13;
            } else if (counts == 7) {
                settings.keepMails = 17;
            } else if (counts == 30) {
                settings.keepMails = 40;
            } else if (counts == 0) {
                settings.keepMails = 10;
            } else {
                settings.keepMails = counts;
            }
        }
        if (configuration.getAttributeValue(null, "frequency") != null) {
            settings.checkFrequency = Integer.valueOf(configuration.getAttributeValue(null, "frequency"));
        }
        if (signature != null) {
            settings.signature = signature.getText(0);
        }
        return settings;
    }

    public MailSummary getMessages() {
        // One MailSummary is filled from every child of the response element, with no check on the
        // child's name. Scalar fields are overwritten by each later child, while attachments keep
        // accumulating, so the fields describe a single email only when there is one child.
        MailSummary emailMessage = new MailSummary();
        MxmlNode response = this.root.getElement(null, "response");
        int email_count = response.getChildCount();
        for (int i = 0; i < email_count; i++) {
            MxmlNode email = (MxmlNode) response.getChild(i);
            String identity = email.getAttributeValue(null, "identity");
            // Each child must have a head element; body is optional and only sets the html flag.
            MxmlNode head = email.getElement(null, "head");
            MxmlNode body = email.getElement(null, "body");
            if (body != null) {
                emailMessage.html = Boolean.valueOf(body.getAttributeValue(null, "html"));
            }
            emailMessage.subject = head.getAttributeValue(null, "subject");
            emailMessage.id = identity;
            String summary = head.getAttributeValue(null, "summary");
            String thread_id = head.getAttributeValue(null, "thread_id");
            // A missing or blank thread_id falls back to the summary attribute as the thread key.
            if (thread_id != null && thread_id.trim().length() != 0) {
                emailMessage.threadId = thread_id;
            } else {
                emailMessage.threadId = summary;
            }
            emailMessage.inReplyTo = head.getAttributeValue(null, "in_reply_to");
            emailMessage.account = head.getAttributeValue(null, "account");
            emailMessage.status = Integer
                    .valueOf(head.getAttributeValue(null, "status"));
            emailMessage.time = DateFormatter.parseTime(head.getAttributeValue(null,
                    "time"));
            emailMessage.queueState = 0;
            emailMessage.from = head.getAttributeValue(null, "from");
            emailMessage.to = head.getAttributeValue(null, "to");
            emailMessage.cc = head.getAttributeValue(null, "cc");
            // customProfile is true for any check frequency in the current profile other than 1.
            emailMessage.customProfile = ProfileManager.getProfile().checkFrequency != 1 ? true : false;
            // from must be present; a sender of SYSTEM in any letter case marks the summary as
            // smInfo.
            if (emailMessage.from.equalsIgnoreCase("SYSTEM")) {
                emailMessage.smInfo = true;
            }
            int attachment_count = head.getChildCount();
            for (int j = 0; j < attachment_count; j++) {
                MxmlNode attachment = (MxmlNode) head.getChild(j);
                if (attachment.getName().equals("body")) {
                    // The body part is chosen by the body element's position among head's
                    // children, not by an index attribute, so a body that is head's first child
                    // reads parts.get(0); with no parts at all, the body is an empty array.
                    emailMessage.body = (this.parts.size() > 0 ? (byte[]) this.parts
                            .get(j) : new byte[0]);
                    // length is required and must be numeric.
                    emailMessage.bodyLength = Integer.valueOf(attachment.getAttributeValue(null,
                            "length"));
                    continue;
                }

                if (attachment.getName().equals("attachment")) {
                    // Each attachment child becomes an EmailMessage with its file name, order,
                    // length, summary and url; order and length must be numeric.
                    EmailMessage EmailMessage = new EmailMessage();
                    EmailMessage.fileName = attachment.getAttributeValue(null,
                            "filename");
                    EmailMessage.number = Integer.valueOf(attachment.getAttributeValue(
                            null, "order"));
                    EmailMessage.size = Integer.valueOf(
                            attachment.getAttributeValue(null, "length"))
                            .intValue();
                    EmailMessage.summary = attachment.getAttributeValue(null, "summary");
                    EmailMessage.uri = attachment.getAttributeValue(null, "url");
                    emailMessage.attachments.add(EmailMessage);
                    emailMessage.hasAttachment = true;
                }
            }
        }
        return emailMessage;
    }

    public ArrayList getFilters() {
        ArrayList alFilter = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode filter = (MxmlNode) response.getChild(i);
            // Same filter mapping as in ConfigResponseParser: type and regex must be numeric, and
            // regex is true only for 1.
            if (filter.getName().equals("filter")) {
                Recipient recipient = new Recipient();
                recipient.id = filter.getAttributeValue(null, "identity");
                recipient.type = Integer.valueOf(filter.getAttributeValue(null, "type"));
                recipient.address = filter.getAttributeValue(null, "address");
                recipient.regex = Integer.valueOf(filter.getAttributeValue(null, "regex")) == 1;
                alFilter.add(recipient);
            }
        }
        return alFilter;
    }

    /**
     * Parse the payment method list
     */
    public List getPaymentMethods() {
        MxmlNode response = this.root.getElement(null, "response");
        ArrayList items = new ArrayList();
        int elements = response.getChildCount();
        Logger.debug(TAG, "Charge Methode count : "
                + elements);
        // Every child is treated as a payment method, whatever its element name.
        for (int i = 0; i < elements; i++) {
            BaseInfo bi = new BaseInfo();
            MxmlNode item = (MxmlNode) response.getChild(i);
            String method = item.getAttributeValue(null, "type");
            // embed_paypal entries, compared case-insensitively, are left to getPaypalItems.
            if ("embed_paypal".equalsIgnoreCase(method)) {
                continue;
            }
            bi.type = method;
            bi.name = item.getAttributeValue(null, "name");
            bi.url = item.getAttributeValue(null, "url");
            bi.supported = item.getAttributeValue(null, "supported");
            // The id is derived from the type's hashCode, so two methods of the same type share an
            // id, and a child without a type attribute throws NullPointerException here.
            bi.id = String.valueOf(bi.type.hashCode());
            items.add(bi);
        }
        return items;
    }

    /**
     * Parse PayPal List
     */
    public List getPaypalItems() {
        MxmlNode response = this.root.getElement(null, "response");
        ArrayList items = new ArrayList();
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode item = (MxmlNode) response.getChild(i);
            String method = item.getAttributeValue(null, "type");
            // Only children whose trimmed type is embed_paypal are used; getPaymentMethods does
            // not trim, so a type of " embed_paypal " shows up in both lists.
            if (method == null
                    || !"embed_paypal".equalsIgnoreCase(method
                    .trim())) {
                continue;
            }
            // The first child of such an item holds the product entries, and each of that child's
            // children becomes one ExtendedInfo.
            MxmlNode paypal = (MxmlNode) item.getChild(0);
            int pItems = paypal.getChildCount();
            for (int j = 0; j < pItems; j++) {
                MxmlNode pItem = (MxmlNode) paypal.getChild(j);
                ExtendedInfo eb = new ExtendedInfo();
                // recipient comes from the outer payment item, so all products of one item share
                // it.
                eb.recipient = item.getAttributeValue(null, "recipient");
                eb.name = pItem.getAttributeValue(null, "name");
                eb.memo = pItem.getAttributeValue(null, "memo");
                eb.id = pItem.getAttributeValue(null, "id");
                eb.currency = pItem.getAttributeValue(null, "currency");
                eb.description = pItem.getAttributeValue(null, "description");
                eb.ipnUrl = pItem.getAttributeValue(null, "ipnUrl");
                eb.merchantDescription = pItem.getAttributeValue(null, "merchantDescription");
                eb.merchantName = pItem.getAttributeValue(null, "merchantName");
                eb.quantity = pItem.getAttributeValue(null, "quantity");
                // tax, totalPrice and unitPrice overwrite the field only when present, so absent
                // ones keep ExtendedInfo's initial values.
                String v = pItem.getAttributeValue(null, "tax");
                if (v != null) {
                    eb.tax = v;
                }
                v = pItem.getAttributeValue(null, "totalPrice");
                if (v != null) {
                    eb.totalPrice = v;
                }
                v = pItem.getAttributeValue(null, "unitPrice");
                if (v != null) {
                    eb.unitPrice = v;
                }
                eb.type = method;
                items.add(eb);
            }
        }
        return items;
    }

    public List getRecipients() {
        MxmlNode response = this.root.getElement(null, "response");
        // fetchtime is an attribute of the response element and is passed on to parseRecipients,
        // which parses it again for each contact.
        String fetchTime = response.getAttributeValue(null, "fetchtime");
        MxmlNode recipients = (MxmlNode) response.getChild(0);
        // The whole recipient list is the text content of the response's first child; if that
        // child is null, the list is null and parseRecipients returns an empty list.
        String recipientList = recipients != null ? recipients.getTextContent() : null;
        Logger.debug(TAG, "fetch Time :" + fetchTime);
        return parseRecipients(recipientList, fetchTime);
    }
}
