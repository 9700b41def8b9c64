/*
 * Carries paging input (1-based page number, page size, sort) and output (total count, result
 * rows) for a query. Sort settings are delegated to an internal ListPropertyFilter.
 */
package com.tordador.core.query;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分页参数与结果：页码从1开始，排序参数同 ListPropertyFilter
 */
public class Page<T> implements Serializable {
	private static final long serialVersionUID = 6123414470226532731L;

	/**
	 * The defaults are page 1 with 10 rows.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private long totalCount = 0;
	private List<T> result = null;
	/**
	 * Final and created with the page, so the order setters never see a null filter.
	 */
	private final ListPropertyFilter sort = new ListPropertyFilter();

	public Page() {
	}

	public Page(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setCurrentPage(int currentPage) {
		setPageNo(currentPage);
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 本页第一条记录的序号，从1开始
	 */
	public int getFirst() {
		// 1-based position of the first row on the page; page 3 with size 10 gives 21.
		return (pageNo - 1) * pageSize + 1;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 总页数；不分页（pageSize小于1）时为0
	 */
	public long getTotalPages() {
		if (pageSize < 1) {
			return 0;
		}
		// Ceiling division: 25 rows at size 10 gives (25+9)/10 = 3 pages, and 0 rows gives 0.
		return (totalCount + pageSize - 1) / pageSize;
	}

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public String getOrderBy() {
		return sort.getOrderBy();
	}

	public void setOrderBy(String orderBy) {
		sort.setOrderBy(orderBy);
	}

	public String getOrder() {
		return sort.getOrder();
	}

	public void setOrder(String order) {
		sort.setOrder(order);
	}

	public LinkedHashMap<String, String> getOrderByList() {
		return sort.getOrderByList();
	}
}
