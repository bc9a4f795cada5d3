package search.resort;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The order of map-point searches: distance tier, then category rank, then distance. */
public class MapPointSortTest {
	@Test
	public void tierThenCategoryThenDistance() {
		MapPointSelectSortStrategy s = MapPointSelectSort.getInstance().getStrategy("MapPointGeneral");
		assertTrue(s.compare(400, 1500, "餐饮服务", "旅游景点", "快餐", "5A4A景点") < 0);
		assertTrue(s.compare(3000, 1500, "旅游景点", "餐饮服务", "5A4A景点", "快餐") > 0);
		assertTrue(s.compare(400, 300, "旅游景点", "餐饮服务", "5A4A景点", "快餐") < 0);
		assertTrue(s.compare(300, 400, "餐饮服务", "餐饮服务", "快餐", "快餐") < 0);
		// Two keys that are not configured: the nearer point first, whichever comes first.
		assertTrue(s.compare(300, 400, "住宿服务", "住宿服务", "宾馆", "宾馆") < 0);
		assertTrue(s.compare(400, 300, "住宿服务", "住宿服务", "宾馆", "宾馆") > 0);
	}
}
