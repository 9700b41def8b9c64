/*
 * Immutable pair holding the first and last page numbers of a pager range.
 */
package com.tordador.core.query;

/**
 * 页标的起止页码
 */
public class PageIndex {
	private long startindex;
	private long endindex;

	public PageIndex(long startindex, long endindex) {
		this.startindex = startindex;
		this.endindex = endindex;
	}

	public long getStartindex() {
		return startindex;
	}

	public long getEndindex() {
		return endindex;
	}
}
