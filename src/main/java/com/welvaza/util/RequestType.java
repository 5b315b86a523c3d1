/*
 * Integer request codes from 1000 to 1014 and then 1025 to 1033, one per server call such as
 * login, order submission or driver lookup. They are ints, unlike CommAction's shorts, and several
 * share values with CommAction, so a number means nothing without knowing which table it comes
 * from.
 */
package com.welvaza.util;

public class RequestType {
	public final static int login= 1000;//登陆
	public final static int rxpush_order= 1001;//订单重新激活
	public final static int drawOutAndCollect= 1002;//提现
	public final static int submitOrder= 1003;//提交订单
	public final static int getMoney= 1004;//获取余额
	public final static int getTaxi= 1005;//上报出租技位置
	public final static int getDriverInfo= 1006;//通过id获取司机信息
	public final static int getCancelCar= 1007;//取消订单
	public final static int getAnewXiaDan= 1008;//重新开始订单
	public final static int getRegister= 1009;//注册
	public final static int getHistoryIndent= 1010;//司机获取历史订单
	public final static int getEvaluateIndent= 1011;//主动评价简单订单
	public final static int getSystemUpdate= 1012;//系统升级
	public final static int getJourney= 1013;//上报当前位置
	public final static int getSubmitFeeback= 1014;//司机提交反馈信息
	
	/**
	 * The numbering jumps from 1014 to 1025 here.
	 */
	public final static int getUnifiedorder= 1025;//上报司机id
	public final static int getCityInfo= 1026;//获取城市的城乡id
	public final static int getMessageInfo= 1027;//获取信息列表
	public final static int findPilesInfo= 1028;//获取栅栏信息
	public final static int complainDriver= 1029;//投诉司机
	public final static int sendEvalute= 1030;//评价
	public final static int getOrderHistoryList= 1031;//订单历史查询
	public final static int SaveErrorMessage = 1032;//保存错误信息
	public final static int getHistoryDriverInfo =1033; //获取司机历史详情

}
