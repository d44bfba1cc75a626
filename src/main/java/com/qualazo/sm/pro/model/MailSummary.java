/*
 * Serializable mail list entry identified by id: equals and hashCode use only id, while compareTo
 * orders entries newest first by time. update copies a fixed set of display fields from another
 * entry. status doubles as the read state used by isUnread and markRead.
 */
package com.qualazo.sm.pro.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MailSummary implements Serializable, Comparable
{
    public String       threadId;
    public String       id;
    public int          sequence;
    public long         time;
    public String       from;
    public String       to;
    public String       cc;
    public String       bcc;
    public String       subject;
    public String       summary;
    public String       preview;
    public boolean      unread;
    public boolean      read;
    public boolean      hasAttachment;
    public boolean      mark;
    public boolean      deleted;
    public boolean      dirty;
    public boolean      synced;
    public boolean      pinned;
    public boolean      starred;
    public byte[]		body;
    public String       localPath;
    public int          folder;
    public int          status;             // 0: active, 1: done
    public String       attachmentName;
    public ArrayList    labels          = new ArrayList<>();
    public String       path;
    public String       mimeType;
    public int          size;
    public int          type;
    public int          count;
    public int          priority;
    public String       account;
    public String       replyTo;
    public int          deleteTag;
    public int          sentStatus;
    public String       originalId;
    public ArrayList<EmailMessage> attachments = new ArrayList<EmailMessage>();
    public boolean      hasContent;
    public boolean      html;
    public boolean      reply;
    public boolean      forward;
    public boolean      smInfo;
    public int          originalFolder;
    public String       inReplyTo;
    public int          threadCount;
    public boolean      receivedAttachment;
    public boolean      selected;
    public String       bodyText;
    public boolean      customProfile;
    public int          queueState;
    public int          bodyLength;
    public boolean      pending;
    public boolean      composed;
    public boolean      modified;
    public String       draftUri;
    public String       forwardId;
    public boolean      linked;
    public boolean      notified;
    public String       oldId;
    public boolean      draft;

    public void update(MailSummary src)
    {
        // A null source leaves this entry unchanged; fields such as id, labels, attachments and
        // body are never copied.
        if(src != null)
        {
            this.unread         = src.unread;
            this.from           = src.from;
            this.pinned         = src.pinned;
            this.synced         = src.synced;
            this.status         = src.status;
            this.subject        = src.subject;
            this.preview        = src.preview;
            this.summary        = src.summary;
            this.folder         = src.folder;
            this.to             = src.to;
            this.deleted        = src.deleted;
            this.time           = src.time;
        }
    }

    public boolean isUnread()
    {
        // Reads status, not the unread or read flags; markRead sets status to 1, so this returns
        // false afterwards.
        return this.status == 0;
    }

    public int compareDate(MailSummary another)
    {
        // Descending order: with times 200 and 100, the entry at 200 returns -1 and sorts first.
        return this.time > another.time ? -1 : this.time == another.time ? 0 : 1;
    }
    public void markRead()
    {
        this.status = 1;
    }
    @Override
    public int compareTo(Object o)
    {
        // Delegates to compareDate, so natural ordering ignores id, and two entries with the same
        // time compare as 0 even when their ids differ.
        return compareDate((MailSummary)o);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        MailSummary other = (MailSummary) obj;
        // Two entries with null ids are equal.
        if (id == null)
        {
            if (other.id != null)
                return false;
        }
        else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses only id, matching equals.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
         // Prints only the time value; for example, time 1000 gives 1000.
         return "" +time;
    }
}
