/*
 * Turns the children and attributes of a reply's response element into model objects: mail
 * accounts, capability pairs, channels, filters, a settings object, a ticket and an account id.
 * Each getter walks the shared root on its own and caches nothing, so the getters can be called in
 * any order and as often as needed. The list getters keep only children with the wanted element
 * name. Numeric attributes go through Integer.valueOf, so a missing or non-numeric required
 * attribute throws NumberFormatException instead of yielding a default.
 */
package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.StringPair;
import com.qualazo.sm.pro.xml.MxmlNode;

import java.util.ArrayList;
import java.util.List;

public class ConfigResponseParser extends ApiResponse {

    public ConfigResponseParser() {
        super();
    }

    /**
     * Adopts the root node of a reply that has already been received, so this parser reads that
     * tree rather than the empty one the default constructor builds.
     */
    public ConfigResponseParser(ApiResponse response) {
        this.root = response.root;
    }

    /**
     * Parse the accounts contained in the response
     */
    public List getAccounts() {
        ArrayList alAccounts = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        // If getElement returns null because the reply has no response element, this call throws
        // NullPointerException; the same holds in the getters below.
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode account = (MxmlNode) response.getChild(i);
            // Children not named account are ignored, so one reply mixing element kinds can feed
            // several getters.
            if (account.getName().equals("account")) {
                MailAccount oAccount = new MailAccount();
                oAccount.id = account.getAttributeValue(null, "identity");
                // Every attribute parsed with Integer.valueOf in this block must be present and
                // numeric; string attributes may be absent and then stay null.
                oAccount.type = Integer.valueOf(account.getAttributeValue(null, "type"));
                oAccount.name = account.getAttributeValue(null, "name");
                oAccount.displayName = account.getAttributeValue(null, "displayname");
                oAccount.address = account.getAttributeValue(null, "address");
                oAccount.login = account.getAttributeValue(null, "login");
                oAccount.password = account.getAttributeValue(null, "password");
                oAccount.receiveServer = account.getAttributeValue(null, "receive");
                oAccount.receivePort = Integer.valueOf(account.getAttributeValue(null, "rport"));
                // A flag is true only for the value 1, so rssl="0" and rssl="2" both give false.
                oAccount.receiveSsl = Integer.valueOf(account.getAttributeValue(null, "rssl")) == 1;
                oAccount.sendServer = account.getAttributeValue(null, "send");
                oAccount.sendPort = Integer.valueOf(account.getAttributeValue(null, "sport"));
                oAccount.sendSsl = Integer.valueOf(account.getAttributeValue(null, "sssl")) == 1;
                // Nothing here checks how many accounts carry default=1; each one is mapped as it
                // stands.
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
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode capability = (MxmlNode) response.getChild(i);
            if (capability.getName().equals("capability")) {
                StringPair sp = new StringPair();
                sp.key = capability.getAttributeValue(null, "id");
                sp.value = capability.getAttributeValue(null, "property");
                // A capability without a property attribute gets an empty string, so callers can
                // read value without a null check.
                if (sp.value == null) {
                    sp.value = "";
                }
                alCapability.add(sp);
            }
        }
        return alCapability;
    }

    /**
     * Builds one FileItem per channel child, in the order the children appear in the reply.
     */
    public ArrayList getChannels() {
        ArrayList alChannel = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode channel = (MxmlNode) response.getChild(i);
            if (channel.getName().equals("channel")) {
                FileItem item = new FileItem();
                item.identity = channel.getAttributeValue(null, "identity");
                item.name = channel.getAttributeValue(null, "name");
                item.extension = channel.getAttributeValue(null, "extension");
                // subscribed must be numeric, and only 1 marks the channel as subscribed.
                item.subscribed = Integer.valueOf(channel.getAttributeValue(null, "subscribed")) == 1;
                alChannel.add(item);
            }
        }
        return alChannel;
    }

    public HudeeConfig getConfiguration() {
        MxmlNode response = this.root.getElement(null, "response");
        // The response element's name attribute becomes titleSuffix and stays null when it is
        // absent.
        String caption = response.getAttributeValue(null, "name");
        MxmlNode configuration = response.getElement(null, "configuration");
        // The configuration element is required; the signature element is optional and is checked
        // before use.
        MxmlNode signature = configuration.getElement(null, "signature");
        HudeeConfig settings = new HudeeConfig();
        settings.titleSuffix = caption;
        // Each attribute is applied only when present, so missing ones keep HudeeConfig's initial
        // values.
        if (configuration.getAttributeValue(null, "allday") != null) {
            // Inverted flag: allday=1 gives workTimeOnly=false.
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
            // Known server values are remapped: 1 gives 40, 3 gives 13, 7 gives 17, 30 gives 40
            // and 0 gives 10; any other number, such as 14, is kept as it is.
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

    public ArrayList getFilters() {
        ArrayList alFilter = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode filter = (MxmlNode) response.getChild(i);
            // type and regex must be numeric, and regex is true only for 1.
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

    public String getTicket() {
        MxmlNode response = this.root.getElement(null, "response");
        // A reply without a ticket element makes the next line throw NullPointerException.
        MxmlNode xticket = response.getElement(null, "ticket");
        return xticket.getText(0);
    }

    /** The user's account number at the server (sign-in and registration replies). */
    public String getAccountId() {
        // Both the response and accountid elements must exist, otherwise the chained calls throw
        // NullPointerException.
        return this.root.getElement(null, "response").getElement(null, "accountid").getText(0);
    }
}
