package com.fentetix.unit;

/**
 * A geometric computation that cannot be done, e.g. the distance to a missing or empty geometry.
 */
public class ArithmeticException extends java.lang.ArithmeticException {
	public ArithmeticException(String message) {
		super(message);
	}
}
