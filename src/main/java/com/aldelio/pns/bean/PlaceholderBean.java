/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.aldelio.pns.bean;

class PlaceholderBean {
}
