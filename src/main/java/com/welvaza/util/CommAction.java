/*
 * Constant tables for the app's message protocol. Short action codes in the 1000, 2000 and 5000 to
 * 7000 ranges name requests and device events, route-plan mode flags choose a route preference,
 * and single-byte arrays mark error kinds. The codes are shorts, the same type as the two-byte
 * action field ByteModel reads. Several names share one value, and a few members are not final, so
 * they can be reassigned at run time.
 */
package com.welvaza.util;

public class CommAction {
	
	/**
	 * Each is a one-element array holding 1 to 4. final fixes only the reference, so any caller
	 * can still overwrite the element inside.
	 */
	public final static byte[] error_notify_2_vog_sound_search = {1};
	public final static byte[] error_notify_2_vog_talk = {2};
	public final static byte[] error_notify_2_vog_song_search = {3};
	public final static byte[] error_notify_2_vog_service_down = {4};
	
	public final static String[] App_Key_Secret = {"YOUR_APP_KEY","YOUR_APP_SECRET"};
	
	/**
	 * Distinct powers of two (1, 2, 4, 8, 32; 16 is not among them). These fields are not final,
	 * so any code can reassign them.
	 */
	public static int ROUTE_PLAN_MOD_RECOMMEND = 1;//推荐路线
	public static int ROUTE_PLAN_MOD_MIN_DIST = 4;  //最短路线
	public static int ROUTE_PLAN_MOD_MIN_TIME = 2;  //最短时间
	public static int ROUTE_PLAN_MOD_MIN_TOLL = 8;  //最小收费
	public static int ROUTE_PLAN_MOD_AVOID_TAFFICJAM = 32;//避免拥堵
	/**
	 * Request codes mix the 1000 and 2000 ranges in no numeric order. Every value must stay within
	 * short's maximum of 32767.
	 */
	public final static short LOGIN = 1000;//登陆
	public final static short GETRESITYZM = 1001;//注册获取验证码
	public final static short getCarLocation = 2029;//获取所有司机坐标
	public final static short checkAppUpdate = 2012;//是否更新系统
	public final static short registUser = 2013;//注册
	public final static short LASTMESSAGE = 2015;//最后阅读信息
	public final static short MESSAGE = 2016;//信息阅读
	public final static short CHANGEPSD = 2011;//修改手机密码
	public final static short pushMessageToUser = 1027;//群发消息
	public final static short getMyAllTalk= 1056;//我的群组
	public final static short getServiceURL= 1028;//获取服务器地址
	public final static short GETYZM= 1081;//获取验证

	//方法固定码 设定
	public final static short call_service = 5001;//服务器用户唤醒（免提）
	/**
	 * The hands-free call-service codes run from 5001 to 5005 and then jump to 5012, so a range
	 * check on 5001 to 5005 misses call_service_down.
	 */
	public final static short call_service_ok = 5002;//同意服务器用户唤醒请求（免提）
	public final static short call_service_close = 5003;//关闭服务器用户唤醒（免提）
	public final static short call_service_up = 5004;//服务器喊话停止推送指令（免提）
	public final static short call_service_down = 5012;//服务器喊话发送语音指令（免提）
	public final static short call_service_send_sound = 5005;//服务器用户喊话发送语音请求（免提）


	/**
	 * Agree and refuse are 5006 and 5019, so paired actions here are not adjacent numbers.
	 */
	public final static short nav_start_true = 5006;//导航星星,同意
	public final static short nav_start_false = 5019;//导航星星,不同意
	public final static short nav_stop = 5007;//停止导航


	/**
	 * The grab-the-mic codes are 5008 to 5010, but ending the talk is 5018.
	 */
	public final static short talk_qiang = 5008;//抢麦
	public final static short talk_qiang_ok = 5009;//抢麦,推送
	public final static short talk_qiang_no = 5010;//抢麦,不同意
	public final static short talk_stop = 5018;//结束通话


	/**
	 * Not final, and equal to ACTION_GROUP_TALK_SOUND (5011). Reassigning it changes only this
	 * name, after which the two no longer match.
	 */
	public static short ACTION_SEND_SOUND = 5011;//发送语音
	public final static short ACTION_GROUP_TALK_SOUND  = 5011;//对讲机发送语音
	/**
	 * These values are repeated later by ACTION_MEDIA_RETURN, ACTION_MEDIA_SEARCH,
	 * ACTION_MEDIA_NEXT and ACTION_MEDIA_PLAY_PAUSE. A switch can have only one case label per
	 * value, so it cannot list both names.
	 */
	public final static short media_return = 5013;//上一首音乐
	public final static short media_search = 5014;//搜索音乐
	public final static short media_next = 5015;//下一首
	public final static short media_play_pause = 5031;//播放，暂停音乐
	public final static short SOUND_VOLUNE = 5016;//总音量的键盘布局
	public final static short song_info = 5022;//短信群体消息（音乐）
	/**
	 * Same values as ACTION_SONG_NO and ACTION_SONG_YES, 5023 and 5024.
	 */
	public final static short song_not = 5023;//拒绝听音乐
	public final static short song_yes = 5024;//允许听音乐
	public final static short linecheck= 9998;//巡检线路
	public final static short linkCheck= 5020;//检查行驶安全
	public final static short login_info= 5021;//通知登陆成功
	public final static short my_car_group= 5025;//获取我的车队列表
	public final static short switch_car_group= 5026;//获取附近开放的车队列表
	public final static short create_car_group= 5027;//创建车队
	public final static short edit_car_group= 5028;//修改车队信息
	public final static short exit_car_group= 5029;//退出车队
	public final static short join_car_group= 5030;//加入车队
	/**
	 * Its comment matches switch_car_group, but the code differs (5032 against 5026), so the two
	 * requests are told apart only by number.
	 */
	public final static short switch_near_car_group= 5032;//获取附近开放的车队列表（对讲机使用）
	public final static short switch_info= 5033;//车队消息
	public final static short error_notify_2_vog= 5034;//系统错误消息
	public final static short get_talk_name= 5035;//根据车队人员回去名称

	/**
	 * Stands apart at 5040, leaving 5036 to 5039 unassigned in this range.
	 */
	public final static short switch_car_group_2= 5040;//获取车队信息
	
	//旧版本系统函数
	public final static short ACTION_BUTTON_CLICK = 6001;//按钮点击后
	/**
	 * The older device codes run from 6001 but are declared out of order; for example 6038 comes
	 * before 6037, and 6050 sits among the 6030s.
	 */
	public final static short ACTION_FM_SWITCH = 6002;//FM切换频率
	public final static short ACTION_WIFI_SWITCH = 6003;//wifi切换名称
	public final static short ACTION_CALL_GROUP = 6004;//首页3个圆点
	public final static short ACTION_CALL_LINKMAN = 6005;//切换下一个好友，在连续按两下可以进入通话列表
	public final static short ACTION_SEARCH_CHANNEL = 6006;//搜索频道
	public final static short ACTION_GROUP_INCOMING = 6007;//拨打电话时，出现拨打中字样
	public final static short ACTION_GROUP_INCOMING_CANCEL = 6008;//拨号失败
	public final static short ACTION_SHOW_CHANNEL_NAME = 6010;//显示频道名
	public final static short ACTION_SHOW_FM_NAME = 6011;//显示fm名
	public final static short ACTION_SHOW_POWER_PERCENT = 6012;//显示电量百分比
	public final static short ACTION_SHOW_BASE_STATION_SIGNAL = 6013;//显示基站信号
	public final static short ACTION_SHOW_SONG_SINGER = 6014;//显示歌手信息
	public final static short ACTION_TESTING_RESULT = 6015;//发送整体测试结果
	public final static short ACTION_PRIVATE_TALK_INCOMING = 6016;//呼入通话
	public final static short ACTION_PRIVATE_TALK_INCOMING_AGREE = 6017;//接听电话
	public final static short ACTION_BATTERY_CHANGED = 6034;//充电和电池电量变化
	public final static short ACTION_TOAST_SHOW = 6035;//显示toast
	public final static short ACTION_BASE_STATION_SIGNAL_STRENGTH = 6036;//显示基站信号强度
	public final static short ACTION_FM_SET = 6038;//设置当前fm频率
	public final static short ACTION_SHOW_FM_SELECT = 6037;//显示fm状态字样
	public final static short ACTION_CAR_TESTING = 6039;//状态栏加入测试服务彩蛋通知
	public final static short ACTION_WIFI_ACCOUNT = 6050; //冲话费后显示通知

	/**
	 * These two fill 6040 and 6041, between the 6039 and 6042 to 6049 entries.
	 */
	public final static short ACTION_GET_CHANNEL_LIST = 6040;//获取频道列表
	public final static short ACTION_SHOW_WIFI_STRENGTH = 6041;//显示wifi信号强度百分比

	public final static short ACTION_SHOW_MEMBERS_TALKING_NAME_OVER = 6043;//显示通话结束
	public final static short ACTION_SHOW_ICON = 6044;//显示图标
	public final static short ACTION_SHOW_ICON_HIDDEN = 6045;//隐藏图标
	public final static short ACTION_SHOW_UP_DOWN_INFO = 6046;//上传下载信息
	public final static short ACTION_SHOW_TEXT = 6047;//文字
	public final static short ACTION_SHOW_TEXT_HIDDEN = 6048;//隐藏文字
	public final static short ACTION_TESTING_FM_STATE = 6049;//测试FM模块状态

	/**
	 * The series continues from 6051 to 6063. Its switch-channel code, 6054, differs from
	 * ACTION_SWITCH_CHANNEL (6028) in the newer block.
	 */
	public final static short ACTION_DEVICE_MATCH = 6051; //匹配提示
	public final static short ACTION_BUY = 6052;//购买提示
	public final static short ACTION_BUY_OK = 6053;//购买成功
	public final static short ACTION_GOLOMI_SWITCH_CHANNEL = 6054;//切换频道
	public final static short ACTION_GOLOZ_LOGIN_OK = 6055;//显示当前账号密码
	public final static short ACTION_GOLOZ_LOGIN_NO = 6056;//隐藏账号密码
	public final static short ACTION_OK = 6057;//收到ok
	public final static short ACTION_ORDER_TALK_JOIN = 6058;//加入车队问答
	public final static short ACTION_ORDER_TALK_QUIT = 6059;//退出车队
	public final static short ACTION_HEADSET_PLUG =6060;//插拔耳机
	public final static short ACTION_SHOW_INFO = 6061;//显示账户信息
	public final static short ACTION_SWITCH_SONG_THREE = 6062;//切歌三次提醒
	public final static short ACTION_AP_SWITCH = 6063;//切换wifi热点

	/**
	 * 新版本使用代码
	 */
	public final static short ACTION_BUSINESS_TALK_SEND_SOUND = 6029;//商务通话发出语音
	/**
	 * The newer codes take 6024 to 6033, inside the range the older block leaves free. Sending
	 * sound in a business talk has two codes, 6025 and 6029.
	 */
	public final static short ACTION_PRIVATE_TALK_DISCONNECT = 6026;//商务通话断开
	public final static short ACTION_PRIVATE_TALK_CALL_MATCH_RESULT = 6027;//拨打电话匹配结果
	public final static short ACTION_SWITCH_CHANNEL = 6028;//切换频道
	public final static short ACTION_PRIVATE_TALK_CONNECT = 6024;//商务通话连接
	public final static short ACTION_PRIVATE_TALK_SEND_SOUND = 6025;//商务通话发出语音
	public final static short ACTION_UPDATE_CHANNEL_LIST = 6030;//更新频道列表
	public final static short ACTION_GROUP_INCOMING_AGREE = 6031;//接听电话
	public final static short ACTION_MEDIA_SONG_SWITCH = 6032;//切歌
	public final static short ACTION_VOICE_RECOGNITION_ERROR = 6033;//语音控制出错

	/**
	 * Pairs with ACTION_SHOW_MEMBERS_TALKING_NAME_OVER (6043) for the end of the talk.
	 */
	public final static short ACTION_SHOW_MEMBERS_TALKING_NAME = 6042;//通话人员名

	/**
	 * Three names here, plus media_play_pause, all equal 5031.
	 */
	public final static short ACTION_MEDIA_CTRL = 5031;//播放，暂停音乐
	public final static short ACTION_MEDIA_PLAY_PAUSE = 5031;//播放，暂停音乐
	public final static short ACTION_MEDIA_RETURN = 5013;//上一首音乐
	public final static short ACTION_MEDIA_SEARCH = 5014;//搜索音乐
	public final static short ACTION_MEDIA_NEXT = 5015;//下一首


	/**
	 * These take 6019 to 6022, between 6017 and 6024.
	 */
	public final static short ACTION_SHOW_PRIVATE_NAME = 6020;//显示商务通话名称
	public final static short ACTION_GET_LINKMAN_LIST= 6019;//发送商务通话列表
	public final static short ACTION_VIWE_PREVIOUS_LINKMAN_NAME = 6021;//显示当前联系人名称
	public final static short ACTION_VIWE_NEXT_LINKMAN_NAME = 6022;//显示下一个联系人


	public final static short ACTION_SONG_NO = 5023;//拒绝听音乐
	public final static short ACTION_SONG_YES = 5024;//允许听音乐

	/**
	 * 7000 starts a separate range for driving-state and test notices.
	 */
	public final static short ACTION_SHOW_STATE_SWITCH = 7000;//停泊和行驶切换的通知
	public final static short ACTION_TESTING_WIFI_STATE = 7001;//行驶测试wifi状态

	public final static short ACTION_TESTING_DEVICE_UPDATE = 7002;//行驶测试版本更新
	public final static short ACTION_TESTING_INTERACYIVE = 7003;//互动测试

	/**
	 * 安防
	 */
	public final static short createTalk = 1044;//驾圈，同时创建
	/**
	 * These values overlap RequestType's int codes; for example 1009 and 1033 appear in both. Only
	 * the class or context tells which table a number belongs to.
	 */
	public final static short setUserDuiJiangTalk= 1033;//聊天,对讲
	public final static short userJoinTalk= 1009;//加入车队
	public final static short userExitTalk = 1046;//离开车队
	public final static short userDeleteTalk = 1054;//管理员删除车队

	/**
	 * Its comment reads "create" while its name reads "update", so go by the value 1075 when
	 * matching the other side.
	 */
	public final static short userUpdateTalkInfo = 1075;//管理员创建车队
	
}
