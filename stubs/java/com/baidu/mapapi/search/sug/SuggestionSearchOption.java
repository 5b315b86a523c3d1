// Stand-in for Baidu's SDK class SuggestionSearchOption (not the real SDK), written for this project's host (Robolectric): a keyword and the city to look in.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	String city;
	String keyword;

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
