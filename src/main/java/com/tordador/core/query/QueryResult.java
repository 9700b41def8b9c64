/*
 * Holds one batch of query results as a list, plus a total record count. The count defaults to
 * zero and is set separately from the list, so it can differ from the list size.
 */
package com.tordador.core.query;

import java.io.Serializable;
import java.util.List;

public class QueryResult<T> implements Serializable {

	private static final long serialVersionUID = -4932101157119853062L;

	private long totalrecord = 0;
	private List<T> resultlist = null;

	public QueryResult() {
	}

	public QueryResult(List<T> resultset) {
		this.resultlist = resultset;
	}

	public QueryResult(long record, List<T> resultset) {
		this.totalrecord = record;
		this.resultlist = resultset;
	}

	public long getTotalrecord() {
		return totalrecord;
	}

	public void setTotalrecord(long totalrecord) {
		this.totalrecord = totalrecord;
	}

	public List<T> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<T> resultset) {
		this.resultlist = resultset;
	}

	/**
	 * Returns the same list as getResultlist, which is null when no list was ever set.
	 */
	public List<T> getResult() {
		return getResultlist();
	}
}
