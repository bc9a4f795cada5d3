package sogou.search.invertedindex.single.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A list built from an array holds that array's values, and adds go after them. */
public class DynamicArrayShortTest {
	@Test
	public void addAfterCopiedValues() {
		DynamicArrayShort a = new DynamicArrayShort(new short[]{5, 6});
		assertEquals(6, a.getElementLast());
		a.add((short) 7);
		a.setLast((short) 8);
		assertEquals(3, a.getElementTotalNum());
		assertArrayEquals(new short[]{5, 6, 8}, java.util.Arrays.copyOf(a.getArray(), 3));
	}
}
