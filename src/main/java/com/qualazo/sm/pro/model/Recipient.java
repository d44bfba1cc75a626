/*
 * Plain recipient record of public fields with no behavior.
 */
package com.qualazo.sm.pro.model;

public class Recipient
{
	public boolean	selected;
	public String	name;
	public String	address;
	public int		type;
	public String	id;
	public boolean	regex;

}
