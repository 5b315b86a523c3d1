// Stand-in for Baidu's SDK class SuggestionResult (not the real SDK), written for this project's host (Robolectric): the places that match a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
	}

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	/** 无匹配时为 null */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
