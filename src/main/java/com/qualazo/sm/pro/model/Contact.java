/*
 * Plain record of a contact lookup; toString prints the display name, address and fetch time but
 * not query.
 */
package com.qualazo.sm.pro.model;

public class Contact
{
	public String	displayName;
	public String	address;
	public long		fetchTime;
	public String	query;

	@Override
	public String toString()
	{
		return "Xcontact [displayName=" + displayName + ", address=" + address + ", fetchTime=" + fetchTime + "]";
	}
}
