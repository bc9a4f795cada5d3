/*
 * Growable int list: elementTotalNum counts the stored values and arrayInt is the backing store,
 * which is enlarged to length*3/2+1 whenever an add makes the count reach the capacity.
 */
package sogou.search.invertedindex.single.util;

public class DynamicArrayInt {
	private int[] arrayInt;
	private int elementTotalNum;

	public DynamicArrayInt() {
		this.arrayInt = new int[0];
		this.elementTotalNum = 0;
	}

	public DynamicArrayInt(int originNum) {
		this.arrayInt = new int[originNum];
		this.elementTotalNum = 0;
	}

	public DynamicArrayInt(int[] originIntArray) {
		this.arrayInt = new int[originIntArray.length];
		System.arraycopy(originIntArray, 0, arrayInt, 0, originIntArray.length);
		this.elementTotalNum = originIntArray.length;
	}

	/**
	 * Returns the backing array itself, including the unused slots past getElementTotalNum();
	 * getSize() reports that capacity.
	 */
	public int[] getArray() {
		return arrayInt;
	}

	public int getElementTotalNum() {
		return elementTotalNum;
	}

	public int getSize() {
		return arrayInt.length;
	}

	public int getElement(int index) {
		return arrayInt[index];
	}

	public int getElementLast() {
		return arrayInt[elementTotalNum - 1];
	}

	/**
	 * Growth fires when the count reaches the capacity, so from empty, successive adds give
	 * capacities 1, 2, 4, 7.
	 */
	public void add(int newElement) {
		elementTotalNum++;
		if (elementTotalNum >= arrayInt.length) {
			int[] arrayIntTemp = new int[arrayInt.length * 3 / 2 + 1];
			for (int i = 0; i < arrayInt.length; i++) {
				arrayIntTemp[i] = arrayInt[i];
			}
			arrayInt = arrayIntTemp;
		}
		arrayInt[elementTotalNum - 1] = newElement;
	}

	public void add(int index, int newElement) {
		elementTotalNum++;
		if (elementTotalNum >= arrayInt.length) {
			int[] arrayIntTemp = new int[arrayInt.length * 3 / 2 + 1];
			for (int i = 0; i < arrayInt.length; i++) {
				arrayIntTemp[i] = arrayInt[i];
			}
			arrayInt = arrayIntTemp;
		}

		// Shifts positions index..count-2 one place right, starting from the last, so inserting 9
		// at 1 into {4,5,6} gives {4,9,5,6}.
		for (int i = elementTotalNum - 2; i >= index; i--) {
			arrayInt[i + 1] = arrayInt[i];
		}
		arrayInt[index] = newElement;

	}

	public void set(int index, int newElement) {
		arrayInt[index] = newElement;
	}

}
