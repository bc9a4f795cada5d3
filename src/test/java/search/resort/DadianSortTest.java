package search.resort;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The order of big points: distance tier, then category rank, then distance. */
public class DadianSortTest {
	@Test
	public void tierThenCategoryThenDistance() {
		DadianSort s = DadianSort.getInstance();
		assertTrue(s.compare(400, 3000, "住宿服务", "旅游景点", "宾馆", "5A4A景点") < 0);
		assertTrue(s.compare(3000, 400, "旅游景点", "住宿服务", "5A4A景点", "宾馆") > 0);
		assertTrue(s.compare(300, 400, "住宿服务", "住宿服务", "宾馆", "宾馆") < 0);
		assertTrue(s.compare(400, 300, "住宿服务", "住宿服务", "宾馆", "宾馆") > 0);
	}
}
