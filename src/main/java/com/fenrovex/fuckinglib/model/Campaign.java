package com.fenrovex.fuckinglib.model;

import java.util.List;

public class Campaign {
	private String message;
	private int pageIndex;
	private boolean hasMore;
	private int timestamp;
	private int gold;
	private List<Notice> items;
	private int totalCount;
	private String nextToken;
	private int pageSize;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public List<Notice> getItems() {
		return items;
	}

	public void setItems(List<Notice> items) {
		this.items = items;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getNextToken() {
		return nextToken;
	}

	public void setNextToken(String nextToken) {
		this.nextToken = nextToken;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
