/*
 * Holds two values; getKey returns the first constructor argument and getValue the second.
 */
package com.cyveza.libzfive.utility;

public class SimplePair<Ta, Tb> {
	public SimplePair(Ta objecta, Tb objectb) {
		left = objecta;
		right = objectb;
	}

	public Ta getKey() { return left; }
	public Tb getValue() { return right; }

	private Ta left;
	private Tb right;
}
