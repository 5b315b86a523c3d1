// Stand-in for Baidu's SDK class SearchResult (not the real SDK), written for this project's host (Robolectric): what every search result shares, its error.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, PERMISSION_UNFINISHED
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
