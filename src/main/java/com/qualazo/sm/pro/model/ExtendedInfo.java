package com.qualazo.sm.pro.model;

import java.io.Serializable;

/**
 * Adds extra fields to BaseInfo. The three amount fields are strings that start as "0.00".
 * toString shows only the title.
 */
public class ExtendedInfo extends BaseInfo implements Serializable
{
	public String note;
	public String category;
    public String description;
	public String owner;
	public String region;
	public String unit;
	public String charge			= "0.00";
	public String total			    = "0.00";
	public String balance			= "0.00";
	public String remark;
	public String code;
    @Override
    public String toString()
    {
        return title;
    }
}
