/*
 * Holds two fixed arrays of custom attribute ids; if passed to obtainStyledAttributes, an index in
 * the result matches the position here.
 */
package com.qualazo.sm.pro;

public final class StyleResourceIds {

	/**
	 * Order matters for indexing, e.g. innerRadius is index 5.
	 */
	public static final int[] FIRST_GROUP = { R.attr.outerShape,
			R.attr.outerRadius, R.attr.centerShape, R.attr.centerRadius,
			R.attr.innerShape, R.attr.innerRadius, R.attr.innerLength,
			R.attr.innerWidth };

	public static final int[] SECOND_GROUP = { R.attr.isDiffAb,
			R.attr.cableHeight, R.attr.cableRadius, R.attr.cableWidth };

}
