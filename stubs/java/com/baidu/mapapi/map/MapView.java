// Stand-in for Baidu's SDK class MapView (not the real SDK), written for this project's host (Robolectric): a plain view holding
// a map area (child 0: a grid background with the markers' icons, centred on the map's target) and a logo (child 1, an ImageView).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike Baidu's tiled MapView, this view draws no real map. It takes the status and markers from
 * the BaiduMap it creates, and places each marker relative to the target in Web Mercator pixels.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final View area;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		area = new View(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawMap(canvas, getWidth(), getHeight());
			}
		};
		addView(area, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM));
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These five methods do nothing here. In the SDK, the two show or hide the scale and zoom
	 * controls, and the lifecycle calls resume, pause or free the map's rendering.
	 */
	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void redraw() {
		area.invalidate();
	}

	/** 墨卡托像素坐标, 每级 256 * 2^zoom */
	static double[] pixel(LatLng p, float zoom) {
		double w = 256 * Math.pow(2, zoom);
		double s = Math.sin(Math.toRadians(p.latitude));
		return new double[]{(p.longitude + 180) / 360 * w, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * w};
	}

	static LatLng latLng(double x, double y, float zoom) {
		double w = 256 * Math.pow(2, zoom);
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / w)))), x / w * 360 - 180);
	}

	private void drawMap(Canvas canvas, int w, int h) {
		canvas.drawColor(0xFFF2EFE9);
		MapStatus st = map.getMapStatus();
		double[] o = pixel(st.target, st.zoom);
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(6);
		int step = 120;
		for (double x = ((w / 2.0 - o[0]) % step + step) % step; x < w; x += step)
			canvas.drawLine((float) x, 0, (float) x, h, paint);
		for (double y = ((h / 2.0 - o[1]) % step + step) % step; y < h; y += step)
			canvas.drawLine(0, (float) y, w, (float) y, paint);
		for (Marker m : map.markers) {
			if (m.getPosition() == null)
				continue;
			double[] p = pixel(m.getPosition(), st.zoom);
			int x = (int) (w / 2.0 + p[0] - o[0]), y = (int) (h / 2.0 + p[1] - o[1]);
			Drawable d = null;
			try {
				d = getContext().getDrawable(m.icon.resId);
			} catch (Exception e) {
			}
			if (d != null && d.getIntrinsicWidth() > 0) {
				d.setBounds(x - d.getIntrinsicWidth() / 2, y - d.getIntrinsicHeight(), x + d.getIntrinsicWidth() / 2, y);
				d.draw(canvas);
			} else {
				paint.setColor(0xFF1E78DC);
				canvas.drawCircle(x, y, 12, paint);
			}
		}
	}
}
