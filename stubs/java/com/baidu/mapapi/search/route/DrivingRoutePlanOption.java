// Stand-in for Baidu's SDK class DrivingRoutePlanOption (not the real SDK), written for this project's host (Robolectric): a driving route's start and end.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
	PlanNode from, to;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
