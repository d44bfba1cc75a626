/*
 * Key-value pair of strings; toString joins them with one space, and a null prints as null.
 */
package com.qualazo.sm.pro.model;

public class StringPair
{
    public String key;
    public String value;

    @Override
    public String toString()
    {
        return key + " " + value;
    }
}
