package com.fentetix.test;

/**
 * Declares no members.
 */
public class DictionaryTester {
}
