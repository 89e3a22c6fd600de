/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. Base of the search results: whether the search found anything.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
