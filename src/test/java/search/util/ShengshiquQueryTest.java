package search.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The old city query: caption terms, destination city, and the whole phrase, as three clauses. */
public class ShengshiquQueryTest {
	@Test
	public void oldQueryHasAllThreeParts() {
		ShengshiquQuery q = new ShengshiquQuery(new String[]{"北京", "饭店"}, "上海");
		assertEquals(3, q.createQueryOld().clauses().size());
	}
}
