/*
 * Holds one request's type and latency in milliseconds, sorting by ascending latency.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

class Record implements Comparable<Record> {
	String type;
	int latency; // ms

	@Override
	public int compareTo(Record o) {
		return this.latency - o.latency;
	}

	public Record(String type, int latency) {
		this.type = type;
		this.latency = latency;
	}
}
