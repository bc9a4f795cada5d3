/*
 * Checks how arabiaNumberToChineseNumber reads numbers with zeros inside a group or across the 万
 * boundary.
 */
package com.fentetix.test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Arabic numbers written as Chinese numbers. */
public class OtherTesterTest {
	@Test
	public void tenThousandGroupTakesOneUnit() {
		OtherTester ot = new OtherTester();
		assertEquals("一千零一", ot.arabiaNumberToChineseNumber("1001"));
		assertEquals("一十一万", ot.arabiaNumberToChineseNumber("110000"));
		assertEquals("一百零一万", ot.arabiaNumberToChineseNumber("1010000"));
		// 1100005 reads 一百一十 for 110, then 万, then one 零 for the run of zeros before 5.
		assertEquals("一百一十万零五", ot.arabiaNumberToChineseNumber("1100005"));
	}
}
