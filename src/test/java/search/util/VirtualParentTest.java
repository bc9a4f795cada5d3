package search.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The virtual parent file: the PVGR item of a line is the POI's virtual parent. */
public class VirtualParentTest {
	@Test
	public void pvgrItemIsStoredWithoutDvgr() throws Exception {
		File file = File.createTempFile("virtualParent", ".txt");
		Files.write(file.toPath(), "1_90000000001\tid:90000000002##name:清华大学##type:PVGR\n".getBytes(StandardCharsets.UTF_8));
		VirtualParent vp = VirtualParent.getInstance();
		try {
			vp.init(file.getPath());
			assertEquals("1_90000000002", vp.parentRelation.get("1_90000000001").dataid);
		} finally {
			vp.parentRelation.remove("1_90000000001");
			file.delete();
		}
	}
}
