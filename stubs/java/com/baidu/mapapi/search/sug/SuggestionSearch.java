// Stand-in for Baidu's SDK class SuggestionSearch (not the real SDK), written for this project's host (Robolectric): the places of the place
// list in the option's city ("北京" or "北京市") whose name or address holds the keyword, in list order, posted to the main looper;
// none: RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		final String city = option.city, key = option.keyword;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<SuggestionResult.SuggestionInfo> l = new ArrayList<SuggestionResult.SuggestionInfo>();
				for (Places.Place p : Places.all()) {
					if (key == null || !Places.inCity(p, city) || !(p.name.contains(key) || p.address.contains(key)))
						continue;
					SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
					info.key = p.name;
					info.city = p.city;
					info.district = p.district;
					info.pt = p.pt;
					l.add(info);
				}
				SuggestionResult r = new SuggestionResult(l.isEmpty() ? null : l);
				if (l.isEmpty())
					r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (listener != null)
					listener.onGetSuggestionResult(r);
			}
		});
		return true;
	}

	/** 之后的结果不再交给监听 */
	public void destroy() {
		listener = null;
	}
}
