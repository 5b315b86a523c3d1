/*
 * Activity that, on creation, starts a Baidu driving route search between two fixed places and
 * receives the outcome through a listener. Walking and transit results are only printed. A driving
 * result that reports an unfinished permission check causes the same search to be sent again, and
 * any other driving result is ignored. The search object is created in onCreate and released in
 * onDestroy, so the listener only works between those two calls.
 */
package com.welvaza.util;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class RouteTime extends Activity{


    private RoutePlanSearch mSearch;
    /**
     * A field initialiser, so it exists before onCreate registers it with mSearch.
     */
    OnGetRoutePlanResultListener listenerdrive=new OnGetRoutePlanResultListener() {
        //获取步行线路规划结果
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            System.out.println("onGetWalkingRouteResult");
        }
        //获取公交换乘路径规划结果
        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            System.out.println("onGetTransitRouteResult");
        }
        //获取驾车线路规划结果
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // The retry uses the same two places and has no limit, so every permission error sends
            // the search again.
            if (result.error== SearchResult.ERRORNO.PERMISSION_UNFINISHED){
                //权限校验未通过错误号
                PlanNode stNode = PlanNode.withCityNameAndPlaceName("北京", "龙泽");
                PlanNode enNode = PlanNode.withCityNameAndPlaceName("北京", "西单");
                //发起检索请求
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode).to(enNode));
            }
        }};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取路线规划搜素实例
        mSearch=RoutePlanSearch.newInstance();
        //设置检索监听实例
        mSearch.setOnGetRoutePlanResultListener(listenerdrive);
        // These are the same start and end places that the listener reuses when it retries.
        PlanNode stNode = PlanNode.withCityNameAndPlaceName("北京", "龙泽");
        PlanNode enNode = PlanNode.withCityNameAndPlaceName("北京", "西单");
        //发起检索请求
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(enNode));
    }

    @Override
    protected void onDestroy() {
        // The search object is released after the Activity's own teardown; mSearch must not be
        // used after this call.
        super.onDestroy();
        //释放检索实例
        mSearch.destroy();
    }
}
