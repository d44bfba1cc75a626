package com.qualazo.sm.pro.model;

import java.io.Serializable;

/**
 * On/off flags; a new instance has every flag off.
 */
public class SwitchSettings implements Serializable
{
    private boolean	mailCheck	    = false;
    private boolean tunnel          = false;
    private boolean health          = false;
    private boolean fetch           = false;
    private boolean notifyEnabled   = false;
    public SwitchSettings()
    {
    }

    public void setMailCheck(boolean mailCheck)
    {
        this.mailCheck = mailCheck;
    }

    public boolean isMailCheck()
    {
        return mailCheck;
    }

    public void setTunnel(boolean tunnel)
    {
        this.tunnel = tunnel;
    }

    public boolean isTunnel()
    {
        return tunnel;
    }

    public void setHealth(boolean health)
    {
        this.health = health;
    }

    public boolean isHealth()
    {
        return health;
    }

    public void setFetch(boolean fetch)
    {
        this.fetch = fetch;
    }

    public boolean isFetch()
    {
        return fetch;
    }

    public void setNotifyEnabled(boolean enabled)
    {
        this.notifyEnabled = enabled;
    }

    public boolean isNotifyEnabled()
    {
        return notifyEnabled;
    }

    //return 1 if any switch is on, otherwise return 0
    public int getStatus()
    {
        return mailCheck || tunnel || health || fetch || notifyEnabled ? 1 : 0;
    }
}
