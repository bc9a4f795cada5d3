package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.dp.Geom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The geometries seen under one caption, for finding duplicate POIs.
 */
public class ValueSet
{
	private final List<Geom> geoms = new ArrayList<Geom>();

	public ValueSet(Geom g)
	{
		addValue(g);
	}

	public void addValue(Geom g)
	{
		geoms.add(g);
	}

	/** Whether a geometry of the same type and the same nodes was added. */
	public boolean containValue(Geom g)
	{
		for (Geom v : geoms)
			if (v.getGeomType() == g.getGeomType() && Arrays.equals(v.getNodes(), g.getNodes()))
				return true;
		return false;
	}
}
