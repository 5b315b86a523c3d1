/*
 * Holds the integer codes that background work puts in Message.what and that handlers match on.
 * Many codes come in _OK and _NOT pairs for one operation. Every value in the class is distinct,
 * so a switch over them can tell each case apart. The timer runnables send TIMEADD and TIMECOUNT
 * from here.
 */
package com.welvaza.util;

public class What {
	/**
	 * Codes are compared only by equality, so a new code needs a number not used anywhere in this
	 * class.
	 */
	public static final int LOGIN_OK = 1;
	public static final int LOGIN_NOT = 2;
	public static final int GETCAR_OK = 3;
	public static final int GETCAR_NOT = 4;
	public static final int SENDORDER_OK = 5;
	public static final  int SENDORDER_NOT = 6;
	public static final int MONEY_OK = 7;
	public static final int MONEY_NOT = 8;
	public static final int GETDRIVER_OK = 9;
	public static final int GETDRIVER_NOT = 10;
	public static final int GETCARLOTION_OK = 11;
	public static final int GETCARLOTION_NOT = 12;
	/**
	 * TimeOrdersWait and TimeThread both send this code with their counter in arg1, so one handler
	 * case receives both the seconds count and the minutes count.
	 */
	public static final int TIMEADD = 13;
	public static final int ROUTESTART_OK = 14;
	public static final int ROUTEEND_OK = 15;
	public static final int CANCELCAR_OK = 16;
	public static final int CANCELCAR_NOT = 17;
	/**
	 * DENG_OK takes 19 and passes over 18; codes need only be distinct, not consecutive.
	 */
	public static final int  DENG_OK = 19;
	public static final int TRAVEL_OK = 20;
	public static final int RIDING = 21; 
	public static final int REGISTER_OK = 22;  //注册成功
	public static final int REGISTER_NOT = 23;
	public static final int UID_OK = 24;
	public static final int XIANJIN_OK = 25;  //现金支付成功
	public static final int DACHE_OK = 26;  // 打车成功
	public static final int DACHE_NOT = 27; // 打车失败
	public static final int JIEDAN_OK = 28;
	public static final int QVXIAODINGDAN_OK = 29;
	public static final int XINGCHENGJIESHU_OK = 30;
	public static final int DINGDANWANCHENG_OK = 31;
	public static final int XINGCHENGKAISHI_OK = 32;
	
	//检查更新数据
		public static final int APPUPDATE_OK = 33;//更新成功
		public static final int APPUPDATE_NOT = 34;//更新失败
		
		//网络获取订单列表
		public static final int GETORDERLIST_OK = 35;//获取成功
		public static final int GETORDERLIST_NOT = 36;//获取失败
		
		//网络获取反馈列表数据
		public static final int GETFEEDBACK_OK = 37;//获取成功
		public static final int GETFEEDBACK_NOT = 38;//获取失败
		//实名认证结果
		public static final int GETUINFIEDRESULT_OK = 39;//获取成功
		public static final int GETUINFIEDRESULT_NOT = 40;//获取失败
		
		//获取开通城市
		public static final int GETCITYINFO_OK = 41;//获取成功
		public static final int GETCITYINFO_NOT = 42;//获取失败
		
		//获取消息
		public static final int MESSAGE_OK = 43;//获取成功
		public static final int MESSAGE_NOT = 44;//获取失败
		public static final int FINDPILESLISTINFO_OK = 45;//获取成功
		public static final int FINDPILESLISTINFO_NOT = 46;//获取失败
		//投诉司机
		public static final int COMPLAINDRIVER_OK = 47;//获取成功
		public static final int COMPLAINDRIVER_NOT = 48;//获取失败
		//评价
		public static final int EVALUTE_OK = 49;
		public static final int EVALUTE_NOT = 50;	
		//重新下单
		public static final int CHONGXINXIADAN_OK = 51;
		public static final int CHONGXINXIADAN_NOT = 52;	
		//被挤
		public static final int  OTHERLOGIN = 53;
		/**
		 * Codes 54 to 59 cover changing, requesting a code for and resetting the password, each as
		 * an _OK and _NOT pair.
		 */
		public static final int  CHANGEPSD_OK = 54;
		public static final int  CHANGEPSD_NOT = 55;
		public static final int  GETYZM_OK = 56;
		public static final int  GETYZM_NOT = 57;
		public static final int  SETNEWPSD_OK = 58;
		public static final int  SETNEWPSD_NOT = 59;
		//注册验证码
		public static final int  REGISTYZM_OK = 60;
		public static final int  REGISTYZM_NOT = 61;
		public static final int  SENDYZM_OK = 62;
		//计时
		public static final int  TIMECOUNT = 63;
	
		//获取最新内容
		public static final int  LASTMESSAGE_OK = 64;
		
		
		/**
		 * These are the highest codes here, so a new code above 66 cannot collide with any
		 * existing one.
		 */
		public static final int  GETHISTORYDRIVER_OK = 65;
		public static final int  GETHISTORYDRIVER_NOT = 66;
		
}
