package sogou.search.invertedindex.single.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A list built from an array holds that array's values, and adds go after them. */
public class DynamicArrayIntTest {
	@Test
	public void addAfterCopiedValues() {
		DynamicArrayInt a = new DynamicArrayInt(new int[]{5, 6});
		assertEquals(6, a.getElementLast());
		a.add(7);
		assertEquals(3, a.getElementTotalNum());
		assertArrayEquals(new int[]{5, 6, 7}, java.util.Arrays.copyOf(a.getArray(), 3));
	}
}
