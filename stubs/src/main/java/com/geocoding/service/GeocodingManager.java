/*
 * Stand-in for the outside geocoder: finds an address among the address records of
 * stubs/data/addresses.txt ("county code<TAB>road and number<TAB>point" a line, the point in the
 * "geom" text of berkeleydb.index.Functions). The divisions the address names (else the region) keep
 * the records inside them; the rest of the address is compared word by word with a record's road
 * and number, and the score is the share of words both have (1 for the same address). The records
 * with the best score, if at least 0.5, are the hits (only the first if below 1), each a Lucene
 * document with the stored fields of a POI document.
 */
package com.geocoding.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

import com.fentetix.dp.Geom;

import common.lib.WordList;

import go2maplucene.sentenceSpliter;
import jglas.AddrEngine;
import jglas.Admin;
import jglas.CAdcode;

public class GeocodingManager {
	private static final List<String> records = WordList.lines("addresses.txt");
	private static final Admin admin = Admin.getInstance();
	private static final AddrEngine engine = new AddrEngine(admin);

	public static GeoHits geo(String address, ArrayList layers, String region, Geom geom, String reqid) {
		GeoHits hits = new GeoHits();
		if (address == null)
			return hits;
		List<String> in = new ArrayList<String>();
		StringBuilder rest = new StringBuilder();
		for (String t : engine.parse(address, new CAdcode()).split("\n")[0].split(" ")) {
			int k = t.lastIndexOf('/');
			if (k < 0)
				continue;
			if (t.endsWith(")"))
				in.add(t.substring(k + 3, t.length() - 1));
			else
				rest.append(t, 0, k).append(' ');
		}
		List<String> regions = region == null ? new ArrayList<String>() : admin.codes(region);
		List<String> q = Arrays.asList(sentenceSpliter.tokenize(rest.toString()));
		for (int id = 0; id < records.size() && !q.isEmpty(); id++) {
			String[] r = records.get(id).split("\t");
			boolean ok = true, inRegion = regions.isEmpty() || !in.isEmpty();
			for (String c : in)
				ok &= inside(r[0], c);
			for (String c : regions)
				inRegion |= inside(r[0], c);
			if (!ok || !inRegion)
				continue;
			List<String> words = Arrays.asList(sentenceSpliter.tokenize(r[1]));
			int common = 0;
			for (String w : q)
				common += words.contains(w) ? 1 : 0;
			float score = (float) common / Math.max(q.size(), words.size());
			if (score < 0.5f || hits.length() > 0 && score < hits.score(0))
				continue;
			if (hits.length() > 0 && score > hits.score(0))
				hits = new GeoHits();
			hits.add(hits.length(), new GeoHitDoc(id, score, doc(id, r, String.join(" ", words))));
		}
		if (hits.length() > 1 && hits.score(0) < 1) {
			// Only part of the address matched (another door number): the first record answers.
			GeoHits first = new GeoHits();
			first.add(0, hits.getGeoHitDoc(0));
			hits = first;
		}
		return hits;
	}

	private static boolean inside(String code, String c) {
		return c.equals(code) || Admin.within(code, c);
	}

	private static Document doc(int id, String[] r, String slop) {
		CAdcode county = new CAdcode(r[0]), city = admin.parent(county), province = admin.parent(city);
		String[] f = { "UID", "geo" + id, "dataid", "geo" + id, "caption_store", r[1], "caption_index", r[1],
				"caption_slop", slop, "address_store", r[1],
				"province_store", admin.fname(province), "city_store", admin.fname(city), "county_store",
				admin.fname(county), "category", "地名地址", "subcategory", "门址", "geom", r[2] };
		Document d = new Document();
		for (int i = 0; i < f.length; i += 2)
			d.add(new Field(f[i], f[i + 1], Field.Store.YES, Field.Index.NO));
		return d;
	}
}
