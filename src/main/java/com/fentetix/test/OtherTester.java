/*
 * Converts a decimal integer string into Chinese numerals. It splits the value into digits from
 * the least significant up, then writes each digit with its place unit from ch_advance, collapsing
 * runs of zeros and dropping trailing ones. The constructor fills a shared static map both ways
 * between digit characters and Chinese digits. main prints conversions for every 13th value below
 * 1000 and for ten million.
 */
package com.fentetix.test;

import java.util.HashMap;

public class OtherTester {
	public static HashMap number = new HashMap();
	public static String ADDRESS_POSTFIX = "学、厂、司、院、中心、店、楼、厦、堂、桥、站、局、馆、吧、校、所、社、中、学、银行、行、园、处、场、基地、队、府、城、小区、公寓、阁、港、苑、别墅、屋、庄、门、路、街、号、室、区、寺、团、台、会";
	public static String[] ch_base = {"零","一","二","三","四","五","六","七","八","九"};
	public static String[] ch_advance = {"","十","百","千","万","十万","百万","千万","亿"};
	public String arabiaNumberToChineseNumber(String number) {
		int numberInt = Integer.valueOf(number);
		StringBuffer sb = new StringBuffer();
		// Re-formatting the parsed value drops leading zeros, so the digit array length matches
		// the real digit count: "007" becomes "7". A string that is not an int makes
		// Integer.valueOf throw NumberFormatException.
		number = String.valueOf(numberInt);
		int steps = -1;
		int temp = numberInt;
		int[] stepsNumber = new int[number.length()];
		// The do-while stores at least one digit, so input 0 produces 零.
		do {
			steps++;
			//19%10=9;
			stepsNumber[steps] = temp % 10;
			temp = temp  / 10;
		} while (temp > 0);
		for (int i = stepsNumber.length-1; i > -1; i--) {
			boolean isZero = (stepsNumber[i]==0);
			boolean afterZero = (sb.length()>0&&sb.charAt(sb.length()-1)=='零');
			// A zero digit is written only when the last character is not already 零. For example,
			// 1001 gives 一千, then one 零, then the skipped second zero, then 一: 一千零一.
			boolean skip = isZero & afterZero;
			if(!skip){
				sb.append(ch_base[stepsNumber[i]]);
			}
			// In the ten-thousand group only the last non-zero digit keeps 万: 110000 gives 一十一万.
			if(stepsNumber[i]!=0){
				sb.append(i > 4 && i < 8 && numberInt / 10000 % (int) Math.pow(10, i - 4) != 0 ? ch_advance[i].substring(0, 1) : ch_advance[i]);
			}
		}
		// Trailing zeros are removed, but at least one character is kept. For example, 100 first
		// builds 一百零 and then becomes 一百.
		while(sb.length()>1&&sb.charAt(sb.length()-1)=='零'){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	public static void main(String[] args) {
		OtherTester ot = new OtherTester();
		for(int i=0;i< 1000;i+=13){
			String chNumber = ot.arabiaNumberToChineseNumber(String.valueOf(i));
			System.out.println(chNumber);
		}
		String chNumber = ot.arabiaNumberToChineseNumber(String.valueOf(10000000));
		System.out.println(chNumber);
	}
	
	public OtherTester() {
		number.put("一","1");
		number.put("二","2");
		number.put("三","3");
		number.put("四","4");
		number.put("五","5");
		number.put("六","6");
		number.put("七","7");
		number.put("八","8");
		number.put("九","9");
		number.put("零","0");
		number.put("1","一");
		number.put("2","二");
		number.put("3","三");
		number.put("4","四");
		number.put("5","五");
		number.put("6","六");
		number.put("7","七");
		number.put("8","八");
		number.put("9","九");
		number.put("0","零");
	}
}
