/*
 * Serializable record of push and mail settings. checkFrequency selects the mode from which
 * isPushEnabled, isManualCheck, isCustomMode and getPollInterval are derived. equals compares a
 * chosen subset of the settings, and hashCode covers a smaller subset of those.
 */
package com.qualazo.sm.pro.model;

import java.io.Serializable;

/**
 * checkFrequency 0 is a manual check, 1 is push, and any other value is a poll interval.
 */
public class HudeeConfig implements Serializable {

    public String	token;
    public String	serverUrl;
    public String	account;
    public String	hostname;

    public boolean	hudeeEnabled	= false;
    /**
     * Defaults to 1, so a new config is in push mode.
     */
    public int		checkFrequency	= 1;

    public int		maxItems		= 40;
    public int		maxRetries;
    public boolean	autoRetry		= true;

    public boolean	logEnabled;
    public boolean	verbose;
    public int		port;
    public boolean	secure;
    public boolean	ignoreCert;

    public int		heartbeat;
    public int		sequence;
    public int		connectTimeout;
    public int		readTimeout;

    public boolean	compressed;
    public boolean	trusted;
    public boolean	notifyOnError;
    public boolean autoStart;
    public boolean tunnelEnabled = true;

    public String	titleSuffix;
    public boolean	workTimeOnly;
    public int		workingStartTime;
    public int		workingEndTime;
    public int		workingDays;
    public int		downloadMode;
    public int		filterType;
    public int		keepMails;
    public boolean	useSignature;
    public String	signature;
    public boolean	autoReply;
    public int		accountLimit;
    public boolean	selfBcc;
    public boolean	htmlMails;
    public String	ringtone;
    public boolean	deleteConfirm;
    public String	attachmentDir;
    public boolean	receiveMailDuringPaused;
    public boolean	notifySound;
    public boolean	notifyVibration;
    public boolean	notifyLed;
    public boolean	startupOnBoot;
    public boolean	autoLoadImages;
    public boolean	deleteDirectly;

    public boolean isPushEnabled()
    {
        return checkFrequency == 1;
    }

    public boolean isManualCheck()
    {
        return checkFrequency == 0;
    }

    public boolean isCustomMode()
    {
        // True for every value other than 0 and 1, including negative values.
        return !isPushEnabled() && !isManualCheck();
    }

    public long getPollInterval()
    {
        // 360000 ms, or six minutes; this is also what push and manual modes get, because only
        // custom mode reaches the switch.
        long fetchInterval = 6 * 60 * 1000;      //default is 6min
        if(!isCustomMode())  return fetchInterval;
        // Custom codes map 2 to ten minutes, 3 to thirty, 4 to sixty (3600000 ms) and 5 to one
        // hundred twenty.
        switch(this.checkFrequency)
        {
            case 2:
                fetchInterval = 10 * 60 * 1000;  //10min
                break;
            case 3:
                fetchInterval = 30 * 60 * 1000;
                break;
            case 4:
                fetchInterval = 60 * 60 * 1000;
                break;
            case 5:
                fetchInterval = 120 * 60 * 1000;
                break;
            // Any other custom value, such as 6 or -1, keeps the six-minute default.
            default:
                break;
        }
        return fetchInterval;
    }

    /**
     * Compares the push fields and the global settings; serverUrl, account and hostname are not part of it.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HudeeConfig other = (HudeeConfig) obj;
        if (hudeeEnabled != other.hudeeEnabled)
            return false;
        if (maxItems != other.maxItems)
            return false;
        if (connectTimeout != other.connectTimeout)
            return false;
        if (maxRetries != other.maxRetries)
            return false;
        if (readTimeout != other.readTimeout)
            return false;
        if (compressed != other.compressed)
            return false;
        if (secure != other.secure)
            return false;
        if (token == null)
        {
            if (other.token != null)
                return false;
        }
        else if (!token.equals(other.token))
            return false;
        if (port != other.port)
            return false;
        if (autoRetry != other.autoRetry)
            return false;
        if (heartbeat != other.heartbeat)
            return false;
        // The global mail settings are compared in one step; ringtone and the notify flags are not
        // compared.
        if (checkFrequency != other.checkFrequency || workTimeOnly != other.workTimeOnly || workingStartTime != other.workingStartTime
                || workingEndTime != other.workingEndTime || workingDays != other.workingDays || downloadMode != other.downloadMode
                || filterType != other.filterType || keepMails != other.keepMails || useSignature != other.useSignature
                || htmlMails != other.htmlMails || selfBcc != other.selfBcc || autoReply != other.autoReply)
            return false;
        // Objects.equals treats two null strings as equal.
        return java.util.Objects.equals(signature, other.signature) && java.util.Objects.equals(attachmentDir, other.attachmentDir);
    }

    @Override
    public int hashCode()
    {
        // Hashes only fields that equals also compares, so equal configs always hash alike;
        // configs that differ only in secure, compressed or the global settings collide.
        final int prime = 31;
        int result = 1;
        // Uses 1231 and 1237 for true and false, the same values Boolean.hashCode gives.
        result = prime * result + (hudeeEnabled ? 1231 : 1237);
        result = prime * result + maxItems;
        result = prime * result + connectTimeout;
        result = prime * result + maxRetries;
        result = prime * result + readTimeout;
        result = prime * result + ((token == null) ? 0 : token.hashCode());
        result = prime * result + port;
        result = prime * result + (autoRetry ? 1231 : 1237);
        result = prime * result + heartbeat;
        return result;
    }
}
