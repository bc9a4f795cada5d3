/*
 * Remembers, for each caption, a ValueSet of geometries and reports whether a caption and geometry
 * pair was already seen.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.dp.Geom;

import java.util.HashMap;

public class BinFilter
{
  private HashMap map;

  public BinFilter(int n)
  {
    this.map = new HashMap(n * 3);
  }

  public boolean containsEntity(String caption, Geom g)
  {
    ValueSet vs = (ValueSet)this.map.get(caption);
    // Geometry types 7 and 3 always replace the caption's set with a new one and report false.
    if ((vs == null) || (g.getGeomType() == 7) || (g.getGeomType() == 3)) {
      this.map.put(caption, new ValueSet(g));
      return false;
    }
    if (vs.containValue(g)) {
      return true;
    }
    vs.addValue(g);
    return false;
  }
}
