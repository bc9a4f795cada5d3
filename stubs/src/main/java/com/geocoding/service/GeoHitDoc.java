/*
 * Stand-in for the outside geocoder's hit: the address record as a Lucene document, its id and
 * score.
 */
package com.geocoding.service;

import org.apache.lucene.document.Document;

public class GeoHitDoc {
	public Document doc;
	int id;
	float score;

	GeoHitDoc(int id, float score, Document doc) {
		this.id = id;
		this.score = score;
		this.doc = doc;
	}
}
