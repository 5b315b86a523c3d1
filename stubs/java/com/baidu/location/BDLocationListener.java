// Stand-in for Baidu's SDK interface BDLocationListener (not the real SDK), written for this project's host (Robolectric): gets the fixes of a LocationClient, on the main thread.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
