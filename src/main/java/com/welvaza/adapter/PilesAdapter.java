/*
 * Adapter that lists charging points, showing each one's name, fast and slow charger counts, free
 * count, address, fee note and distance from a fixed position. That position comes in through the
 * constructor and is used on every row. getDistance uses the haversine formula on a sphere of
 * EARTH_RADIUS metres, and getView divides its result by 1000 to show kilometres.
 */
package com.welvaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvaza.R;
import com.welvaza.entity.Piles;

import java.util.ArrayList;
import java.util.List;

public class PilesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Piles> piles;
	/**
	 * The position distances are measured from, in degrees.
	 */
	private double lat;
	private double lng;

	/**
	 * A null or empty list is replaced by a new empty list, so getCount returns 0.
	 */
	public PilesAdapter(List<Piles> piles, Context context, double lat, double lng) {
		if (piles != null && piles.size() > 0) {
			this.piles = piles;
		} else {
			this.piles = new ArrayList<>();
		}

		this.lat = lat;
		this.lng = lng;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.piles.size();
	}

	@Override
	public Piles getItem(int position) {
		return this.piles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.piles.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_charging_point_item, null);
			holder = new ViewHolder();
			holder.tvName = convertView.findViewById(R.id.point_item_name);
			holder.tvKuai = convertView.findViewById(R.id.point_item_kuai);
			holder.tvMan = convertView.findViewById(R.id.point_item_man);
			holder.tvKong = convertView.findViewById(R.id.point_item_kong);
			holder.tvAddr = convertView.findViewById(R.id.point_item_addr);
			holder.tvKm = convertView.findViewById(R.id.point_item_km);
			holder.tvShoufei = convertView.findViewById(R.id.point_item_shoufei);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Piles p = getItem(position);

		holder.tvName.setText(p.getName());
		holder.tvKuai.setText("快充: " + p.getZhlv());
		holder.tvMan.setText("慢充: " + p.getJiaolv());
		holder.tvKong.setText("空闲: " + p.getFree());
		holder.tvAddr.setText(p.getAdds());
		// getDistance gives metres, shown here as kilometres: a result of 2500 reads "2.5km".
		holder.tvKm.setText((PilesAdapter.getDistance(this.lng, this.lat, p.getLog(), p.getLat()) / 1000d) + "km");
		holder.tvShoufei.setText(p.getMemo());
		return convertView;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine distance between two points in degrees, with longitude first in each pair; the
	 * angles go to radians, the central angle is 2·asin of the root, and it is scaled by
	 * EARTH_RADIUS to give metres.
	 */
	public static double getDistance(double ln1, double lt1, double ln2, double lt2) {
		double radLat1 = rad(lt1);
		double radLat2 = rad(lt2);
		double a = radLat1 - radLat2;
		double b = rad(ln1) - rad(ln2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * Earth's equatorial radius in metres, as used by WGS84.
	 */
	private static final double EARTH_RADIUS = 6378137;

	class ViewHolder {
		TextView tvName;
		TextView tvKuai;
		TextView tvMan;
		TextView tvKong;
		TextView tvAddr;
		// 距离
		TextView tvKm;
		// 收费标准
		TextView tvShoufei;
	}
}
