/*
 * Declares an empty final class with no fields or methods.
 */
package com.qualazo.sm.pro;

public final class Placeholder {

}
