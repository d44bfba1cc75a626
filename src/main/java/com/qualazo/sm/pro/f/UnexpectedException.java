package com.qualazo.sm.pro.f;

/**
 * An error after which the process quits (ShangMail.uncaughtException).
 */
public class UnexpectedException extends RuntimeException {
}
