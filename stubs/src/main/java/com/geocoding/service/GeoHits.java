/*
 * Stand-in for the outside geocoder's hit list, best first.
 */
package com.geocoding.service;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;

public class GeoHits {
	private final List<GeoHitDoc> hits = new ArrayList<GeoHitDoc>();

	public int length() {
		return hits.size();
	}

	public int id(int i) {
		return hits.get(i).id;
	}

	public Document doc(int i) {
		return hits.get(i).doc;
	}

	public float score(int i) {
		return hits.get(i).score;
	}

	public GeoHitDoc getGeoHitDoc(int i) {
		return hits.get(i);
	}

	/** Inserts the hit at place i. */
	public void add(int i, GeoHitDoc d) {
		hits.add(i, d);
	}
}
