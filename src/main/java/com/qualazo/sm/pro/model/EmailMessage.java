/*
 * Serializable record whose identity is number plus summary only. equals and hashCode agree on
 * those two fields, so fields such as emailId or data do not affect set or map lookups.
 */
package com.qualazo.sm.pro.model;

import java.io.Serializable;

public class EmailMessage implements Serializable
{
	public boolean	selected	= false;
	public String	emailId;
	public int		number;
	public String	fileName;
	public long		size;
	public String	summary;
	public String	localPath;
	public String	uri;
	public int		sequence;
	public byte[]	data;
	public String	contentId;
	public String	contentType;
	public boolean	isEmbedded;
	public int		status;

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		EmailMessage other = (EmailMessage) obj;
		if (number != other.number)
			return false;
		if (summary == null)
		{
			if (other.summary != null)
				return false;
		}
		else if (!summary.equals(other.summary))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + number;
		// A null summary hashes as 0, matching equals, which treats two null summaries as equal.
		result = prime * result + ((summary == null) ? 0 : summary.hashCode());
		return result;
	}

    @Override
    public String toString()
    {
        return "email=" + emailId + ";number=" + number + ";name=" + fileName + ";length=" + size + ";summary=" + summary + ";storage=" + localPath + ";uri=" + uri;
    }
}
