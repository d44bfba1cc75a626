/*
 * Plain holder for access point settings; toString shows only apn, proxy and port, omitting the
 * user name and password.
 */
package com.qualazo.sm.pro.model;

public class ApnInfo
{
    public String	apn;
    public String	proxy;
    public String	mmsProxy;
    public String	mmsc;
    public int		port;
    public String	userName;
    public String	password;

    @Override
    public String toString()
    {
        return "APN [ apn=" + apn + " proxy=" + proxy + " port = " + port + "]";
    }
}
