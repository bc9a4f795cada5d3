/*
 * Declares an empty public class with no fields or methods.
 */
package com.fentetix.test;

public class DictionaryTester {
}
