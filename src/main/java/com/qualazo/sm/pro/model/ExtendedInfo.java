package com.qualazo.sm.pro.model;

import java.io.Serializable;

/**
 * Adds extra fields to BaseInfo. The three amount fields are strings that start as "0.00".
 * toString shows only the name.
 */
public class ExtendedInfo extends BaseInfo implements Serializable
{
	public String note;
	public String category;
    public String description;
	public String owner;
	public String region;
	public String unit;
	public String tax				= "0.00";
	public String totalPrice		= "0.00";
	public String unitPrice			= "0.00";
	public String memo;
	public String code;
	public String recipient;
	public String currency;
	public String ipnUrl;
	public String merchantDescription;
	public String merchantName;
	public String quantity;
    @Override
    public String toString()
    {
        return name;
    }
}
