/*
 * Serializable holder of public string fields, all defaulting to null, with no behavior.
 */
package com.qualazo.sm.pro.model;

import java.io.Serializable;

public class BaseInfo implements Serializable {
	public String id;
	public String name;
	public String content;
	public String sender;
	public String date;
	public String type;
	public String url;
	public String supported;
}
