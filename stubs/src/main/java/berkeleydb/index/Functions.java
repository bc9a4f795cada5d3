/*
 * Stand-in for the outside index library's geometry reader: the text of a document's "geom" field
 * to a com.fentetix.dp.Geom (Geom.toString() gives the text back).
 * Text form, in the planar (Mercator metre) coordinates of the data:
 *   <type>:<part>;<part>...   each part "x0,y0,x1,y1,..."
 *   type 1 point, 5 points, 2 line, 6 lines, 3 region (one ring), 7 region of several rings;
 *   a ring need not repeat its first point. Without "<type>:" the text is a point ("x,y").
 * Examples: "1:12958000,4825000", "2:12958000,4825000,12959000,4826000",
 *   "3:12958000,4825000,12959000,4825000,12959000,4826000".
 */
package berkeleydb.index;

import com.fentetix.dp.Geom;
import com.fentetix.dp.geom.LineGeom;
import com.fentetix.dp.geom.PointGeom;
import com.fentetix.dp.geom.RegionGeom;

public class Functions {
	private static final int FLAGS = 262148;

	/** null for a null or blank text; a bad number or an unknown type throws. */
	public static Geom rebuildGeom2(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String[] tp = text.trim().split(":", 2);
		int type = tp.length > 1 ? Integer.parseInt(tp[0].trim()) : 1;
		String[] ps = tp[tp.length - 1].split(";");
		double[][] parts = new double[ps.length][];
		for (int i = 0; i < ps.length; i++) {
			parts[i] = numbers(ps[i]);
		}
		switch (type) {
		case 1:
		case 5:
			return new PointGeom(numbers(tp[tp.length - 1]), FLAGS);
		case 2:
		case 6:
			return new LineGeom(parts, FLAGS);
		case 3:
		case 7:
			return new RegionGeom(parts, FLAGS);
		default:
			throw new IllegalArgumentException("geometry type " + type);
		}
	}

	/** "x0,y0,x1,y1,..." (',' or ';' between numbers); a last odd number is dropped. */
	private static double[] numbers(String s) {
		String[] c = s.trim().split("\\s*[,;]\\s*");
		double[] xy = new double[c.length / 2 * 2];
		for (int k = 0; k < xy.length; k++) {
			xy[k] = Double.parseDouble(c[k]);
		}
		return xy;
	}
}
