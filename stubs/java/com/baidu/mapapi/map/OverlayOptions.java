// Stand-in for Baidu's SDK class OverlayOptions (not the real SDK), written for this project's host (Robolectric): what BaiduMap.addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
