package com.qualazo.sm.pro.model;

/**
 * Plain pair of strings; toString joins them with a single space.
 */
public class StringPair
{
    public String first;
    public String second;

    @Override
    public String toString()
    {
        return first + " " + second;
    }
}
