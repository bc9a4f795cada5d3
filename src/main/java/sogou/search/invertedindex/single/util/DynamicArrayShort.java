/*
 * Growable short list with the same rule as the int version: the backing array grows to
 * length*3/2+1 when an add makes elementTotalNum reach its length.
 */
package sogou.search.invertedindex.single.util;

public class DynamicArrayShort {
	private short[] arrayShort;
	private int elementTotalNum;

	public DynamicArrayShort() {
		this.arrayShort = new short[0];
		this.elementTotalNum = 0;
	}

	/**
	 * Unlike DynamicArrayInt(int), this counts all originNum zero slots as stored elements, so the
	 * first add lands at index originNum and, for originNum > 0, getElementLast() returns 0 at
	 * once.
	 */
	public DynamicArrayShort(int originNum) {
		this.arrayShort = new short[originNum];
		this.elementTotalNum = originNum;
	}

	public DynamicArrayShort(short[] originShortArray) {
		this.arrayShort = new short[originShortArray.length];
		System.arraycopy(originShortArray, 0, arrayShort, 0, originShortArray.length);
		this.elementTotalNum = originShortArray.length;
	}

	public short[] getArray() {
		return arrayShort;
	}

	public int getElementTotalNum() {
		return elementTotalNum;
	}

	public int getSize() {
		return arrayShort.length;
	}

	public short getElement(int index) {
		return arrayShort[index];
	}

	public short getElementLast() {
		// Reads the slot at count-1 without a check, so on an empty list it throws
		// ArrayIndexOutOfBoundsException.
		return arrayShort[elementTotalNum - 1];
	}

	public void add(short newElement) {
		elementTotalNum++;
		if (elementTotalNum >= arrayShort.length) {
			short[] arrayShortTemp = new short[arrayShort.length * 3 / 2 + 1];
			for (int i = 0; i < arrayShort.length; i++) {
				arrayShortTemp[i] = arrayShort[i];
			}
			arrayShort = arrayShortTemp;
		}
		arrayShort[elementTotalNum - 1] = newElement;
	}

	public void add(int index, short newElement) {
		elementTotalNum++;
		if (elementTotalNum >= arrayShort.length) {
			short[] arrayShortTemp = new short[arrayShort.length * 3 / 2 + 1];
			for (int i = 0; i < arrayShort.length; i++) {
				arrayShortTemp[i] = arrayShort[i];
			}
			arrayShort = arrayShortTemp;
		}

		for (int i = elementTotalNum - 2; i >= index; i--) {
			arrayShort[i + 1] = arrayShort[i];
		}
		arrayShort[index] = newElement;

	}

	public void set(int index, short newElement) {
		arrayShort[index] = newElement;
	}

	/**
	 * Overwrites the last counted element; the count and the capacity stay unchanged.
	 */
	public void setLast(short newValue) {
		set(elementTotalNum - 1, newValue);
	}

}
