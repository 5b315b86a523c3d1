// Stand-in for Baidu's SDK interface OnGetSuggestionResultListener (not the real SDK), written for this project's host (Robolectric): gets suggestions on the main thread.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
