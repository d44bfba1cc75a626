package com.qualazo.sm.pro.util;

/**
 * A dialog's confirm/cancel callback: the same thing as a {@link MessageTask}.
 */
public abstract class DialogCallback extends MessageTask {
}
