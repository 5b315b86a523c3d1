// Stand-in for Baidu's SDK class BaiduMap (not the real SDK), written for this project's host (Robolectric): keeps the map type, the status
// (target, zoom), the UI settings and the markers; setting or animating the status tells the status listener at once (start, change, finish).
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	private int mapType = MAP_TYPE_NORMAL;
	private LatLng target = new LatLng(39.915, 116.404);
	private float zoom = 12;
	private OnMapTouchListener touchListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** 当前状态, bound 为地图视图现在显示的范围 */
	public MapStatus getMapStatus() {
		double[] c = MapView.pixel(target, zoom);
		double w = view.getWidth() / 2.0, h = view.getHeight() / 2.0;
		LatLngBounds bound = new LatLngBounds.Builder().include(MapView.latLng(c[0] - w, c[1] + h, zoom))
				.include(MapView.latLng(c[0] + w, c[1] - h, zoom)).build();
		return new MapStatus(target, zoom, bound);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.status.target != null)
			target = update.status.target;
		if (!Float.isNaN(update.status.zoom))
			zoom = update.status.zoom;
		view.redraw();
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(getMapStatus());
			statusListener.onMapStatusChange(getMapStatus());
			statusListener.onMapStatusChangeFinish(getMapStatus());
		}
	}

	/** 不做动画, 同 setMapStatus */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Marker m = new Marker(this, (MarkerOptions) options);
		markers.add(m);
		view.redraw();
		return m;
	}

	void remove(Overlay overlay) {
		markers.remove(overlay);
		view.redraw();
	}

	void redraw() {
		view.redraw();
	}
}
