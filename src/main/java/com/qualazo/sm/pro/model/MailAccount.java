/*
 * Serializable, cloneable record of mail account settings whose identity is its id. equals and
 * hashCode use only id, and getFromAddress formats a sender header from displayName and address.
 */
package com.qualazo.sm.pro.model;

import java.io.Serializable;

public class MailAccount implements Serializable, Cloneable
{
	public String			address;
	public String			login;
	public String			password;
	public String			id;
	public String			token;
	public boolean			isDefault			= false;
	public boolean			enabled				= false;
	public boolean			verified			= false;
	public int				type 				= 1;
	public String			url;
	public int				port;
    public String           security;
	public String           receiveServer;
	public int              receivePort;
	public String           folder;
	public String           sendServer;
	public int              sendPort;
	public String           displayName;
	public String           signature;
	public String           settingsVersion    	= "0";
    public int              authType;
	public long				createTime;
	public String			name;
	public String			authLogin;
	public boolean			receiveSsl;
	public boolean			sendSsl;
	public String			domain;
	public int				accountType;
	public int				status;
	public String			mailboxId;
	public int				mailboxType;
	public boolean			selected;
    public String getFromAddress()
    {
        // Wraps displayName in double quotes and address in angle brackets with no space between
        // them; a null displayName appears as the text null.
        return "\"" +displayName +"\"" + "<"+address + ">";
    }

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone makes a shallow copy, so the copy shares the same String objects.
		return super.clone();
	}

	@Override
	public boolean equals(Object o)
	{
		MailAccount acc = (MailAccount) o;
		if (acc != null)
		{
			// Matches on id alone, and the argument's id must be non-null.
			return acc.id != null && acc.id.equals(this.id);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
        // Gives -1 for a null id; equal ids give equal hashes.
        return id == null ? -1 : id.hashCode();
	}

	@Override
	public String toString()
	{
        return "id=" + id + ";type=" + type + ";address=" + address +";receive=" + receiveServer + ";send=" + sendServer + ";defaultSet=" + isDefault + ";";
	}
}
