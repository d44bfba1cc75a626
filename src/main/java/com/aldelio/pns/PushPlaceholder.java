/*
 * Declares an empty package-private class with no members.
 */
package com.aldelio.pns;

class PushPlaceholder {

}
