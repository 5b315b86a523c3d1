/*
 * List adapter for place search results. It keeps its own list, which the constructor and addAll
 * fill and clear empties, and notifies the list after each change. It shows each Search's name and
 * address in an item_search row, keeping a ViewHolder in the row's tag.
 */
package com.welvaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvaza.R;
import com.welvaza.entity.Search;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索结果列表：每行名称和地址
 */
public class SearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The lists passed in have their elements copied into this one, so later changes to those
	 * lists do not show here.
	 */
	private List<Search> list = new ArrayList<Search>();

	public SearchAdapter(Context context, List<Search> list) {
		// 传入 null 当作空列表
		if (list != null) {
			this.list.addAll(list);
		}
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 追加结果并刷新
	 */
	public void addAll(List<Search> list) {
		if (list != null) {
			this.list.addAll(list);
		}
		// Notifies even when the argument is null, so addAll(null) still redraws the list.
		notifyDataSetChanged();
	}

	/**
	 * 清空并刷新
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Search getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets its holder stored in the tag. A reused row gets the holder back from the
		// tag instead of looking up its views again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search, parent, false);
			holder = new ViewHolder();
			holder.tvMingcheng = convertView.findViewById(R.id.search_item_mingcheng);
			holder.tvDizhi = convertView.findViewById(R.id.search_item_dizhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Search search = getItem(position);
		holder.tvMingcheng.setText(search.getMingcheng());
		holder.tvDizhi.setText(search.getDizhi());
		return convertView;
	}

	class ViewHolder {
		TextView tvMingcheng;
		TextView tvDizhi;
	}
}
