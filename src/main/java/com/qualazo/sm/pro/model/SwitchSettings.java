/*
 * Serializable set of five boolean flags, all false initially. Each flag is read and written only
 * through a setter and getter pair whose names differ from the field names; for example,
 * setAccountChanged writes tunnel.
 */
package com.qualazo.sm.pro.model;

import java.io.Serializable;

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

    public void setMessageChanged(boolean mailCheck)
    {
        this.mailCheck = mailCheck;
    }

    /**
     * Reads the flag written by setMessageChanged.
     */
    public boolean hasNewMail()
    {
        return mailCheck;
    }

    public void setAccountChanged(boolean tunnel)
    {
        this.tunnel = tunnel;
    }

    public boolean isAccountChanged()
    {
        return tunnel;
    }

    public void setCapabilityChanged(boolean health)
    {
        this.health = health;
    }

    public boolean isCapabilityChanged()
    {
        return health;
    }

    public void setConfigChanged(boolean fetch)
    {
        this.fetch = fetch;
    }

    public boolean isConfigChanged()
    {
        return fetch;
    }

    public void setFilterChanged(boolean enabled)
    {
        this.notifyEnabled = enabled;
    }

    /**
     * Reads notifyEnabled, the flag written by setFilterChanged.
     */
    public boolean isFilterChanged()
    {
        return notifyEnabled;
    }

    //return 1 if any switch is on, otherwise return 0
    public int getChangeCount()
    {
        // With tunnel and fetch both true this still gives 1, so the result cannot tell how many
        // flags are set.
        return mailCheck || tunnel || health || fetch || notifyEnabled ? 1 : 0;
    }
}
