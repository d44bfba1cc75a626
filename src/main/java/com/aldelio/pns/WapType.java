package com.aldelio.pns;

/**
 * Carrier WAP classes returned by detectWapType.
 */
public enum WapType {
	/** CTWAP **/
	CTWAP,
	/** UNIWAP & CMWAP */
	UNIWAP_CMWAP,
	/** NONE Wap **/
	NONE;
}
