/*
 * Turns server replies into android.os.Message objects and posts them to the static handler, each
 * with a What code and, on success, a parsed entity. onGetInfo sorts each ByteModel by action. A
 * reply carrying a service URL goes to routeToHttp, which fetches that URL and gives the body to
 * OtherServerRecv keyed by the request index. Push replies go to pushMessageToUser, and all other
 * actions go to RecvFromServerMessage. Each parser either posts a success code with its data or a
 * failure code, and a JSONException raised while parsing skips the post for that reply. The
 * message and jsonObject fields are scratch state shared by all these methods, and handler must be
 * assigned before any reply arrives.
 */
package com.welvaza.util;

import android.os.Message;
import android.util.Log;

import com.welvaza.BlueApp;
import com.welvaza.entity.Car;
import com.welvaza.entity.City;
import com.welvaza.entity.Comments;
import com.welvaza.entity.Cost;
import com.welvaza.entity.Driver;
import com.welvaza.entity.HistoryIndent;
import com.welvaza.entity.MessageBean;
import com.welvaza.entity.Order;
import com.welvaza.entity.Piles;
import com.welvaza.entity.Travel;
import com.welvaza.entity.User;
import com.welvaza.entity.Version;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultAndHttpUtil
{
    /**
     * Scratch slot reused by every parser: each case fills it with handler.obtainMessage and then
     * sends it, so it only holds the message of the most recent reply.
     */
    private Message message;
    /**
     * Keeps the whole last reply of the LOGIN, getCarLocation, registUser and MESSAGE actions; the
     * other actions read from their local object instead.
     */
    private JSONObject jsonObject;
    /**
     * Last failure text received for the GETRESITYZM action, kept after the message carrying it
     * has been sent.
     */
    private String msgcontent;
    private int type;
	/**
	 * Set from the nested "type" value of a type-1 push in pushMessageToUser; it is static, so the
	 * last such push wins for every instance.
	 */
	public static int t;

	/**
	 * Only this class's LOGIN branch writes it here, and only ever to true.
	 */
	public static boolean isLogin = false;
	/**
	 * Receiver of every message this class posts; each parser dereferences it, so it must be set
	 * before the first reply is handled.
	 */
	public static MyHandler handler;
    /**
     * A null model is ignored without error. Any exception a branch lets through is thrown to the
     * caller, which is why the method declares Exception.
     */
    public void onGetInfo(ByteModel byteModel) throws Exception
    {
		// 解析
    	if (null != byteModel)
		{
			switch (byteModel.getAction())
			{
				case CommAction.getServiceURL:// 转http
					// The body here is not handled directly: it holds a URL whose GET result is
					// parsed later by OtherServerRecv.
					routeToHttp(byteModel);
					break;
				case CommAction.pushMessageToUser:// 推送
					// Push content is read as JSON by the model itself, not as a string like the
					// other branches.
					pushMessageToUser(byteModel.getContentJSON());				
					break;
				default:
					// Every other action falls through here with index 0, and the content is
					// parsed by action code.
					RecvFromServerMessage(byteModel.getContentStr()
							, byteModel.getAction() , 0);
					break;
				}
		}
    }
    
	/**
	 * Parses the reply text by action code. Most branches test "status" first and post an _OK or
	 * _NOT code. Some post nothing when status is false: getCarLocation and LASTMESSAGE always,
	 * and linecheck unless the code is 30.
	 */
	public void RecvFromServerMessage(String servResult, int action, int index)
	{
		// 给UI thread发送消息
		Log.i("socket recv" , servResult + "-----" +action);
		try {
			
			// Parsing happens once, before the switch, so text that is not a JSON object fails for
			// every action and goes straight to the catch with no message sent.
			final JSONObject jo = new JSONObject(servResult);
			switch (action) {
			case CommAction.LOGIN: // login
				jsonObject = jo;
	            if (jsonObject.getBoolean("status"))
	            {
	            // 获取用户信息
	        	isLogin = true;
	            User u = new User();
	    		u.setBuffersize(jsonObject.getInt("buffersize"));
	    		u.setCachetime(jsonObject.getInt("cachetime"));
	    		u.setGender(jsonObject.getInt("gender"));
	    		u.setHearttime(jsonObject.getInt("hearttime"));
	    		u.setLolatime(jsonObject.getInt("lolatime"));
	    		u.setMobile(jsonObject.getString("mobile"));
	    		u.setUid(jsonObject.getInt("uid"));
	    		// Stored globally as a string; for example uid 42 becomes "42".
	    		BlueApp.uid = u.getUid() + "";
	    		u.setUsername(jsonObject
						.getString("username"));
	    		//赋值给socket服务器的negotiation
                SimpleSocket.buffsize = u.getBuffersize();
                // The server value is scaled by 1000 before SimpleSocket stores it; for example a
                // hearttime of 30 becomes 30000.
                SimpleSocket.hearttime = u.getHearttime()*1000;
	            // The SimpleSocket values are set before LOGIN_OK is posted, so the receiver
	            // already sees them when it gets the User.
	            message = handler.obtainMessage(What.LOGIN_OK, u);
	            } else
	            	message = handler.obtainMessage(What.LOGIN_NOT);
	            handler.sendMessage(message);
	            break;
	            
			case CommAction.GETRESITYZM:
				Log.i("getyzzz==",servResult);
		    	   if (jo.getBoolean("status")){
		    		   message = handler.obtainMessage(What.REGISTYZM_OK);		    
		    	   }else{
		    		// The server's own failure text travels as the message object, so the UI can
		    		// show it as is.
		    		msgcontent = jo.getString("message");
		    		message = handler.obtainMessage(What.REGISTYZM_NOT,msgcontent );
		    	   }
		    	   handler.sendMessage(message);
		    	   break;
			case CommAction.getCarLocation:
				jsonObject = jo;
				Log.i("nnnn", "========接受========");
				boolean status = jsonObject.getBoolean("status");
				// Only a true status posts anything; a false one leaves the receiver with no reply
				// for this request.
				if (status) {
					Log.i("nnnn2", "========接受========");
					double lo = jsonObject.getDouble("lo");
					double la = jsonObject.getDouble("la");
					// Longitude comes first in the array, then latitude, in the order read from
					// "lo" and "la".
					double[] loc = new double[] { lo, la };
					message = handler.obtainMessage(What.GETCARLOTION_OK, loc);
					Log.i("nnnn1", "========接受========");
					handler.sendMessage(message);
				}
				break;
			case CommAction.checkAppUpdate:
				Log.i("banben1", "====版本checkAppUpdate====" +servResult);
					// A true status means the check itself worked; whether an update exists is the
					// separate "update" flag inside the Version.
					if (jo.getBoolean("status")) {
						Version v = new Version();
						v.setUpdate(jo.getBoolean("update"));
						v.setVermessage(jo.getString("vermessage"));
						v.setSubver(jo.getInt("subver"));
						v.setInstallurl(jo.getString("installurl"));
						v.setPackname(jo.getString("packname"));
						v.setVer(jo.getString("ver"));
						Log.i("v.installurl", v.getInstallurl());
						// Version carries every field, so "installurl" and the others must all be
						// present or the catch skips the message.
						message = handler.obtainMessage(What.APPUPDATE_OK, v);
					}else{
						message = handler.obtainMessage(What.APPUPDATE_NOT);
					}
					handler.sendMessage(message); 
					break;
				case CommAction.registUser:
					jsonObject = jo;
					if (jsonObject.getBoolean("status")) {					
						message = handler.obtainMessage(What.REGISTER_OK);
						Log.i("llll", "=====注册成功===");
					} else {
						// Failure text is taken from "message" and sent as the payload of
						// REGISTER_NOT.
						String message1 = jsonObject.getString("message");						
						message = handler.obtainMessage(What.REGISTER_NOT,
								message1);
						Log.i("llll", "=====注册失败===");
					}
					handler.sendMessage(message);
					break;
				case CommAction.GETYZM:
					Log.i("getyzm==",servResult);
		    	   if (jo.getBoolean("status")){
		    		   message = handler.obtainMessage(What.GETYZM_OK);
		    	   }else{
		    		    String msg = jo.getString("message");
	    		   	   // Same shape as the other verification-code reply: no payload on success,
	    		   	   // server text on failure.
	    		   	   message = handler.obtainMessage(What.GETYZM_NOT,msg);
		    	   }
		    	   handler.sendMessage(message);
		    	   break;
				case CommAction.CHANGEPSD:
					Log.i("changpsd==",servResult);
		    	   if (jo.getBoolean("status")){
		    		   message = handler.obtainMessage(What.CHANGEPSD_OK);	    		   
		    	   }else{
		    		   String errorcontent = jo.getString("message");	    		   
	    		   	   // The server's error text is forwarded so the receiver can display why the
	    		   	   // change failed.
	    		   	   message = handler.obtainMessage(What.CHANGEPSD_NOT, errorcontent);	   
		    	   }
		    	   handler.sendMessage(message);
		    	   break;					
				case CommAction.MESSAGE:
				   Log.i("message=====", servResult);
				   jsonObject = jo;
				   // The list is created before the status test, but it is only sent on success;
				   // an empty "app_list" still posts MESSAGE_OK with an empty list.
				   ArrayList<MessageBean> msglist = new ArrayList<MessageBean>();
				   if(jo.getBoolean("status")){
					   JSONArray jsonMessages = jo.getJSONArray("app_list");
					   for (int i = 0; i < jsonMessages.length(); i++) {
						 JSONObject jmsg = jsonMessages.getJSONObject(i);
						 MessageBean msg = new MessageBean();
						 msg.setId(jmsg.getInt("id"));
						 msg.setJstime(jmsg.getString("jstime"));
						 msg.setKstime(jmsg.getString("kstime"));
						 msg.setTitle(jmsg.getString("title"));
						 msg.setMessage(jmsg.getString("message"));
						 // Every item must carry all five fields; one missing key aborts the whole
						 // list, not just that entry.
						 Log.i("msg===",msg.toString());
						 msglist.add(msg);
					   }
					   message = handler.obtainMessage(What.MESSAGE_OK, msglist);
				   }else{
					   message = handler.obtainMessage(What.MESSAGE_NOT);
				   }
				   handler.sendMessage(message);
				   break;
				case CommAction.LASTMESSAGE:
					Log.i("lastmessage=====", servResult);
					if(jo.getBoolean("status")){
						int maxnoticeid = jo.getInt("maxnoticeid");
					    // The int is boxed into an Integer and carried as the message object, not
					    // as arg1.
					    message = handler.obtainMessage(What.LASTMESSAGE_OK, maxnoticeid);
						handler.sendMessage(message);
					}
					break;
				case CommAction.linecheck:
					// Only a failed line check with code 30 is acted on; any other code, or a true
					// status, is dropped.
					if (!jo.getBoolean("status")) {
						int code = jo.getInt("code");
						if (code == 30) {
							message = handler.obtainMessage(What.OTHERLOGIN);
							handler.sendMessage(message);
						}						
					}
					break;
				default:
					break;
			}// end-switch
		} catch (JSONException e) {
			e.printStackTrace();
			saveLogMessage(e);
		}
	}// end-RecvFromServerMessage
	
    /*
     * 推送json
     * */
    public void pushMessageToUser(JSONObject jo)
    {
    	try {
    		if (jo.getBoolean("status")) 
    		{
    		     // This local shadows the instance field of the same name, which this method
    		     // leaves unchanged.
    		     int type = jo.getInt("type");
    		     // The push type is stored globally before the switch, so even types with no case
    		     // here overwrite BlueApp.pushState.
    		     BlueApp.pushState = type;
    			 Log.i("jo.toString=xxxxxx=====", jo.toString());
    			 switch (type)
    			 {
    			 	case 1://匹配成功，获取司机信息
    			 		// The payload is itself JSON text, so it is parsed a second time into a
    			 		// separate object.
    			 		JSONObject jsonObject = new JSONObject(jo.getString("message"));
    			 		int uid = jsonObject.getInt("uid");
    			 		t = jsonObject.getInt("type");
    			 		// The driver uid is handed to DriverLocThread through a static field
    			 		// before anything else reads it.
    			 		DriverLocThread.uid = uid;
    			 		// order_num 必须存在
    			 		jsonObject.getString("order_num");
    			 		SimpleSocket.getInstance(BlueApp
								.getAppContext()).getDriverInfo(uid);
    			 		Log.i("wwwww", "========uid========" + uid);    			 		
    			 		message = handler.obtainMessage(What.UID_OK, uid);
    			 		handler.sendMessage(message); 
    			 		break;
    			 		
    			 	case 6:
    			 		// The parsed object is discarded, so this only checks that "message" is
    			 		// valid JSON. Bad text stops XIANJIN_OK from being sent, unlike case 8,
    			 		// which does no check.
    			 		new JSONObject(jo.getString("message"));
    			 		message = handler.obtainMessage(What.XIANJIN_OK);
    			 		handler.sendMessage(message); 
    			 		break;
					case 8:  //取消被接受
    			 		message = handler.obtainMessage(What.XIANJIN_OK);
    			 		handler.sendMessage(message); 
    			 		break;
    			 	case 2://重新设置目的地回来
    			 		JSONObject jsonRoute = new JSONObject(jo.getString("message"));
    			 		String name = jsonRoute.getString("name");
    			 		// Only the "name" string of the new destination is forwarded.
    			 		message = handler.obtainMessage(What.ROUTESTART_OK, name);
   			 		    handler.sendMessage(message); 
    			 		break;
    			 		
    			 	case 3:	  //推送费用
    			 		JSONObject jsonCost = new JSONObject(jo.getString("message"));
    			 		Cost c = new Cost();
    			 		// Six fare fields are copied into a Cost; all must be present as numbers
    			 		// or nothing is posted.
    			 		c.setTital(jsonCost.getDouble("tital"));
    			 		c.setQbj(jsonCost.getDouble("qbj"));
    			 		c.setYuancheng(jsonCost.getDouble("yuancheng"));
    			 		c.setYejianfei(jsonCost.getDouble("yejianfei"));
    			 		c.setShichangfei(jsonCost.getDouble("shichangfei"));
    			 		c.setMeigongli(jsonCost.getDouble("meigongli"));
    			 		message = handler.obtainMessage(What.ROUTEEND_OK, c);
   			 		    handler.sendMessage(message); 
    			 		break;
    			 		
    			 	case 4:   //到达目的地时获取价格
    			 		JSONObject jsonTravel = new JSONObject(jo.getString("message"));
    			 		Travel travel = new Travel();
    			 		travel.setKm(jsonTravel.getDouble("km"));
    			 		travel.setTital(jsonTravel.getDouble("tital"));
    			 		// Distance and total are read as doubles, while time must be an integer.
    			 		travel.setTime(jsonTravel.getInt("time"));
    			 		message = handler.obtainMessage(What.TRAVEL_OK, travel);
   			 		    handler.sendMessage(message); 
    			 		break;
    			}//end-switch
    		}///end-type == status =true
			
    	} catch (JSONException e) {
    		e.printStackTrace();
			saveLogMessage(e);
		}

    }
    
    
    /*
     * 转发http 到 一个url
     * */
    public void routeToHttp(ByteModel byteModel)
    {
    	 // The index is read before any parsing; it is the only link between this reply and the
    	 // parser that handles it in OtherServerRecv.
    	 int index = byteModel.getIndex();
    	 String result = byteModel.getContentStr();
    	 String servUrl = "" ;
    	 Log.i("--------------", "---"+result);
    	 try {
			JSONObject jj = new JSONObject(result);
			if (jj.getBoolean("status")) {
				servUrl = jj.getString("url");
				Log.i("==========", "===========url====="+servUrl);
			}			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
   		String servResult;
   		// An empty URL, from a false status, a missing key or bad JSON, ends the method with
   		// nothing posted.
   		if (!StringUtils.isEmpty(servUrl)) {
			 servResult = HttpUtil.executeHttpGet(servUrl);
			 
   		Log.i("===========s", "==========="+servResult+"======="+servUrl);
		// A null body is dropped silently, so the receiver gets neither _OK nor _NOT for this
		// request.
		if (servResult != null)
    		 OtherServerRecv(servResult, index);		
		}
    }

	/**
	 * Chooses a parser by the request index. Every case treats "code" 200 as success and anything
	 * else as failure, and most read "result" with getString and then re-parse it. With Android's
	 * org.json, getString returns a nested value as text, so both nested JSON and JSON encoded as
	 * a string are accepted.
	 */
	public void OtherServerRecv(String servResult, int index) {
		switch (index) {
		case RequestType.submitOrder:  // submitOrder
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("submitOrder", "======submitOrder======"+servResult);
				if (jo.getInt("code") == 200) {
					JSONObject jsonObject = new JSONObject(jo.getString("result"));					
					String dingdan = jsonObject.getString("order_num");
					int secondsClient = jsonObject.getInt("seconds_client");					
					// This uses the four-argument obtainMessage: the seconds value rides in arg1
					// and the order number as obj; for example seconds_client 60 and order_num
					// "A1" give arg1=60, obj="A1".
					message = handler.obtainMessage(What.SENDORDER_OK, secondsClient, 0, dingdan);	
					Log.i("xiadan", "=====下单成功===="+servResult);
				}else{
					// On failure "result" is plain error text rather than an object, and it is
					// passed on as is.
					String cuowu = jo.getString("result");
					Log.i("cuowu======", cuowu);
					message = handler.obtainMessage(What.SENDORDER_NOT,cuowu);
					Log.i("xiadan", "=====失败===="+servResult);
				}
				handler.sendMessage(message);
			} catch (JSONException e) {				
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;
		case RequestType.getMoney:// getCurrentPrice
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("jvli3", "===========钱======"+servResult);
				if (jo.getInt("code") == 200) {
					Log.i("jvli4", "===========钱======"+servResult);
					JSONObject jresult = new JSONObject(jo.getString("result"));
					Cost cost = new Cost();
					// The same six fare fields as the push of type 3, read here from a polled
					// reply.
					cost.setTital(jresult.getDouble("tital"));
					cost.setQbj(jresult.getDouble("qbj"));
					cost.setShichangfei(jresult.getDouble("shichangfei"));
					cost.setMeigongli(jresult.getDouble("meigongli"));
					cost.setYuancheng(jresult.getDouble("yuancheng"));
					cost.setYejianfei(jresult.getDouble("yejianfei"));					
					Log.i("jvli5", "===========钱======"+servResult);
					message = handler.obtainMessage(What.MONEY_OK, cost);
					Log.i("jvli6", "===========钱======"+servResult);
				} else {
					message = handler.obtainMessage(What.MONEY_NOT);
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;
		case RequestType.getTaxi:// getNearCars
			try {
				final JSONObject jo = new JSONObject(servResult);
				if (jo.getInt("code") == 200) {
					List<Car> list = new ArrayList<Car>();
					// Each entry must be an object, since it is cast to JSONObject; a non-object
					// element throws ClassCastException rather than JSONException.
					JSONArray arr = new JSONArray(jo.getString("result"));

					for (int i = 0; i < arr.length(); i++) {
						JSONObject temp = (JSONObject) arr.get(i);
						Car c = new Car();
						c.setUid(temp.getInt("uid"));
						JSONArray arrloc = temp.getJSONArray("loc");
						// 坐标转换为Double[]
						Double[] d = new Double[2];
						// Only the first two numbers of "loc" are used; extra entries are ignored,
						// and fewer than two throw JSONException, which drops the whole list.
						d[0] = arrloc.getDouble(0);
						d[1] = arrloc.getDouble(1);
						c.setSpeed(temp.getInt("speed"));
						c.setDsct(temp.getInt("dsct"));
						c.setLoc(d);
						list.add(c);
					}
					message = handler.obtainMessage(What.GETCAR_OK, list);					
				} else {
					message = handler.obtainMessage(What.GETCAR_NOT);
				}// end getnearcar ==200
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}// end try-catch
			break;

		case RequestType.getDriverInfo:// index - get driver
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("code=====",""+jo.getInt("code"));
				Log.i("getderiverinfo====",servResult);
				if(jo.getInt("code") == 200){
					JSONObject jsonObject = new JSONObject(jo.getString("result"));
					 
					Log.i("getdriver=====xxxxx", jo.getString("result"));
					Driver driver = new Driver();
					driver.setName(jsonObject.getString("name"));
					driver.setTar(jsonObject.getInt("tar"));
					// Here "uid" is read as a string and parsed, while "tar" and "order_count" are
					// read as JSON numbers.
					driver.setUid(Integer.parseInt(jsonObject.getString("uid")));
					driver.setCar_num(jsonObject.getString("car_num"));
					driver.setPartner(jsonObject.getString("partner"));
					driver.setPhone(jsonObject.getString("phone"));
					driver.setOrderCount(jsonObject.getInt("order_count"));
					Log.i("getDri====66666=----", driver.getTar() + driver.toString() + driver.getCar_num() + driver.getType() + driver.getPartner() + driver.getUid() +"");
					// The full Driver, including its order count, is the payload; the failure case
					// sends no payload.
					message = handler.obtainMessage(What.GETDRIVER_OK, driver);					
				} else {
					message = handler.obtainMessage(What.GETDRIVER_NOT);					
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;
		case RequestType.getCancelCar: // index cancle order
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("============", "===乘客取消约车=====" + servResult);
				if (jo.getInt("code") == 200) {
					Log.i("quxiao=====", servResult);
					// Cancel success and failure carry no payload; only the code distinguishes
					// them.
					message = handler.obtainMessage(What.CANCELCAR_OK);					
				} else {
					Log.i("quxiao=====", "shibai");
					message = handler.obtainMessage(What.CANCELCAR_NOT);	
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			
			break;
			
		case RequestType.getAnewXiaDan: // index  mode重新下单
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("yyyy", "===重新下单====="+servResult);
				if (jo.getInt("code") == 200) {
					// Re-ordering reports only success or failure, with no data.
					message = handler.obtainMessage(What.CHONGXINXIADAN_OK);	
				} else {
					message = handler.obtainMessage(What.CHONGXINXIADAN_NOT);	
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			
			break;

		case RequestType.getHistoryIndent:// index - get already order
			try {
				final JSONObject jo = new JSONObject(servResult);
				// Reset so that a 200 reply whose "result" is null leaves nothing to send, which
				// the null check further down relies on.
				message = null;
				Log.i("======code======",""+jo.getInt("code"));
				Log.i("zhaobudaoni===", "未完成的订单"+servResult);
				if (jo.getInt("code") == 200) {
					if(!jo.isNull("result")){
					Log.i("我来了", jo.getString("result"));
					JSONObject jresult = jo.getJSONObject("result");
					// State and seconds arrive as strings and are parsed, but type is a JSON
					// number; for example "state":"2" gives 2.
					int state = Integer.parseInt(jresult.getString("state"));
					int secondsClient = Integer.parseInt(jresult.getString("seconds_client"));
					int type = jresult.getInt("type");
					Log.i("zhuangtai==", state+"");
				    HistoryIndent indent = new HistoryIndent();	
					indent.setHistoryState(state);
					indent.setSecondsClient(secondsClient);
					indent.setType(type);
					// The state is stored globally before the branches, so any state, even one
					// with no branch below, updates BlueApp.historyState.
					BlueApp.historyState = state;
					// Each state fills a different set of fields; states without a branch still
					// post DACHE_OK, with only state history, seconds and type set.
					if (state == 7) {
						Log.i("======sdfsd======ss==", "sdfsfdsfssdf");
						String rules = jresult.getString("rules");
						// The fare rules come as JSON text inside the result and are parsed a
						// second time.
						JSONObject costrules = new JSONObject(rules);
						Log.i("==xxxxxx===", costrules.getDouble("tital") +
							"==" + costrules.getDouble("qbj")+
					    "==" + costrules.getDouble("shichangfei")+"");
						indent.setTaxi(jresult.getString("taxi"));
						indent.setTital(costrules.getDouble("tital"));
						indent.setQbj(costrules.getDouble("qbj"));
						indent.setYejianfei(costrules.getDouble("yejianfei"));
						indent.setShichangfei(costrules.getDouble("shichangfei"));	
						indent.setYuancheng(costrules.getDouble("yuancheng"));
						indent.setMeigongli(costrules.getDouble("meigongli"));
						indent.setOrder_num(jresult.getString("order_num"));
						// For state 7 the state is parsed again from the same string, so it
						// matches historyState.
						indent.setState(Integer.parseInt(jresult.getString("state")));
						indent.setPhone(jresult.getString("phone"));
						Log.i("==wolailehistory=====", indent.toString());	
					}else if (state == 1) {
						Log.i("eeee=====", jresult.getString("order_num"));
						indent.setState(Integer.parseInt(jresult.getString("state")));
						indent.setOrder_num(jresult.getString("order_num"));
						Log.i("indent=====", indent.toString());	
						Log.i("wwwww", "xxxxxxxxxxd");  
						
					}else if(state == 2) {
						Log.i("hbbbb=====", "state====2");
						indent.setOrder_num(jresult.getString("order_num"));						
						indent.setTaxi(jresult.getString("taxi"));
						indent.setState(state);
						Log.i("hbbbbxxxx=====", "state====2");
						
						
					}else if(state == 3){
						indent.setOrder_num(jresult.getString("order_num"));
						indent.setState(state);
					}else if(state == 8){
						indent.setOrder_num(jresult.getString("order_num"));
						indent.setState(state);
					}else if(state == 9){
						indent.setOrder_km(jresult.getString("order_km"));
						indent.setTaxi(jresult.getString("taxi"));
						indent.setOrder_num(jresult.getString("order_num"));
						indent.setState(state);
					}
			Log.i("==wolailehistory=====", indent.getState()+"");	

						// Only sent for a non-null result; the else for a non-200 code posts
						// DACHE_NOT with no payload.
						message = handler.obtainMessage(What.DACHE_OK, indent);	
					  Log.i("sldd", "====获取历史订单  发送成功======");
				}//end result not null
				} else {
					message = handler.obtainMessage(What.DACHE_NOT);
					Log.i("sldd", "====获取历史订单  发送失败======");
				}
				// Skips sending when the guard above never assigned a message.
				if (message != null) {
					handler.sendMessage(message);
				}
				
			} catch (JSONException e) {	
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;

		case RequestType.getJourney:// getMyOrders
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("xingcheng", "======ResultAndHttpUtil行程==="+servResult);
				if (jo.getInt("code") == 200) {
					// "result" is an array of order rows with typed fields; readDetails then adds
					// the taxi, partner, fare rules and comments.
					JSONArray jsonArray = new JSONArray(jo.getString("result"));
					List<Order> orders = new ArrayList<Order>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						Order o = new Order();
						o.setUid(jsonObj.getInt("uid"));
						o.setPhone(jsonObj.getString("phone"));
						o.setStart(jsonObj.getString("start"));
						o.setEnd_lng(jsonObj.getDouble("end_lng"));
						o.setTime_order(jsonObj.getString("time_order"));
						o.setType(jsonObj.getInt("type"));
						o.setEnd(jsonObj.getString("end"));
						o.setStart_lat(jsonObj.getDouble("start_lat"));
						o.setEnd_lat(jsonObj.getDouble("end_lat"));
						o.setStart_lng(jsonObj.getDouble("start_lng"));
						o.setOrder_num(jsonObj.getString("order_num"));
						o.setPay_money(jsonObj.getDouble("pay_money"));
						o.setOrder_km(jsonObj.getDouble("order_km"));
						o.setId(jsonObj.getInt("id"));
						o.setCityId(jsonObj.getInt("cityid"));
						o.setTaxiType(jsonObj.getInt("cid"));
						o.setState(jsonObj.getInt("state"));
						readDetails(jsonObj, o);

						orders.add(o);
					}
					// The payload is a plain List<Order>, unlike getOrderHistoryList, which sends
					// an Object[] under the same GETORDERLIST_OK code; receivers must tell the two
					// apart by type.
					message = handler.obtainMessage(What.GETORDERLIST_OK, orders);	
				} else {
					message = handler.obtainMessage(What.GETORDERLIST_NOT);	
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;
			
		case RequestType.findPilesInfo:// 充电桩
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("findPiles====", ""+servResult);
				if (jo.getInt("code") == 200) {
					List<Piles> piles = new ArrayList<Piles>();
					JSONArray jsonArray = new JSONArray(jo.getString("result"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						Piles p = new Piles();
						p.setId(jsonObj.getInt("id"));
						p.setName(jsonObj.getString("name"));
						p.setAdds(jsonObj.getString("adds"));
						p.setLat(jsonObj.getDouble("lat"));
						// The key is "log", not "lng"; it is read as given.
						p.setLog(jsonObj.getDouble("log"));
						p.setZhlv(jsonObj.getInt("zhlv"));
						p.setJiaolv(jsonObj.getInt("jiaolv"));
						p.setFree(jsonObj.getInt("free"));
						p.setMemo(jsonObj.getString("memo"));
						piles.add(p);
					}
					message = handler.obtainMessage(What.FINDPILESLISTINFO_OK, piles);
				} else {
					message = handler.obtainMessage(What.FINDPILESLISTINFO_NOT);
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;

		case RequestType.complainDriver://投诉司机
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("complainDriver====", ""+servResult);
				if (jo.getInt("code") == 200) {					
					message = handler.obtainMessage(What.COMPLAINDRIVER_OK);	
					// obtainMessage already targets handler, so this keeps the same target.
					message.setTarget(handler);
				} else {
					message = handler.obtainMessage(What.COMPLAINDRIVER_NOT);
					
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;
			
		case RequestType.sendEvalute:  //投诉 + 提交评价整合
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("url==========2", ""+jo.getInt("code"));
				// Only the outcome matters here; no fields of the result are read.
				if (jo.getInt("code") == 200) {
					Log.i("url==========3", ""+jo.getInt("code"));
					Log.i("codesendevalute==", servResult);					
					message = handler.obtainMessage(What.EVALUTE_OK);	
					Log.i("url==========4", ""+jo.getInt("code"));
					
				} else {
					message = handler.obtainMessage(What.EVALUTE_NOT);
					
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			
			break;
			
		// Unlike getJourney, every numeric field of a row arrives as a string and is parsed, so a
		// JSON number is read as text and then parsed again.
		case RequestType.getOrderHistoryList: // index  获取行程列表及统计
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("xingchengwwww", "======ResultAndHttpUtil行程==="+servResult);
				if (jo.getInt("code") == 200) {
					// Slot 0 gets the List<Order> and slot 1 a String[3] of totals.
					Object[] ordersAndCount = new Object[2];
					JSONObject jresult = new JSONObject(jo.getString("result"));
					//值
					JSONArray jsonArraylist = new JSONArray(jresult.getString("list"));
					Log.i("jsonArraylist", jsonArraylist.length()+"");
					//和
					JSONObject jsonOrderCount = new JSONObject(jresult.getString("order_count"));
					
					
					List<Order> orders = new ArrayList<Order>();
					for (int i = 0; i < jsonArraylist.length(); i++) {
						JSONObject jsonObj = jsonArraylist.getJSONObject(i);
						Order o = new Order();
						o.setUid(Integer.parseInt(jsonObj.getString("uid")));
						o.setPhone(jsonObj.getString("phone"));
						o.setTime_order(jsonObj.getString("time_order"));
						o.setType(Integer.parseInt(jsonObj.getString("type")));
						o.setStart(jsonObj.getString("start"));
						o.setEnd(jsonObj.getString("end"));
						o.setStart_lat(Double.parseDouble(jsonObj.getString("start_lat")));
						o.setEnd_lat(Double.parseDouble(jsonObj.getString("end_lat")));
						o.setStart_lng(Double.parseDouble(jsonObj.getString("start_lng")));
						o.setEnd_lng(Double.parseDouble(jsonObj.getString("end_lng")));
						o.setOrder_num(jsonObj.getString("order_num"));
						o.setPayment(Integer.parseInt(jsonObj.getString("payment")));
						o.setPay_money(Double.parseDouble(jsonObj.getString("pay_money")));
						o.setOrder_km(Double.parseDouble(jsonObj.getString("order_km")));
						o.setId(Integer.parseInt(jsonObj.getString("id")));
						o.setCityId(Integer.parseInt(jsonObj.getString("cityid")));
						o.setTaxiType(Integer.parseInt(jsonObj.getString("cid")));
						o.setState(Integer.parseInt(jsonObj.getString("state")));						
						o.setAppId(Integer.parseInt(jsonObj.getString("appid")));
						o.setStart_time(jsonObj.getString("start_time"));
						o.setOvertime(jsonObj.getString("overtime"));
						o.setDateline(jsonObj.getString("dateline"));
						// order_km is set a second time from the same value, so the result matches
						// the first read.
						o.setOrder_km(Double.parseDouble(jsonObj.getString("order_km")));
						o.setOrder_date(Integer.parseInt(jsonObj.getString("order_date")));		
						Log.i("order==", o.toString());
						readDetails(jsonObj, o);
						Log.i("order1==", o.toString());

						orders.add(o);
					}
					//{"sum_order":3,"sum_time":10,"sum_km":10.3}
					String[] orderCount = new String[3];					
					Log.i("wwwww===2", jsonOrderCount.getString("sum_order")  + "=" + jsonOrderCount.getString("sum_km") + "=" + jsonOrderCount.getString("sum_time"));
					orderCount[0] = jsonOrderCount.getString("sum_order");
					orderCount[1] = jsonOrderCount.getString("sum_km");
					orderCount[2] = jsonOrderCount.getString("sum_time");
					Log.i("wwwww====", orderCount[0] + "=" + orderCount[1] + "=" + orderCount[2]);
					ordersAndCount[0] = orders;
					ordersAndCount[1] = orderCount;
					message = handler.obtainMessage(What.GETORDERLIST_OK, ordersAndCount);	
				} else {
					message = handler.obtainMessage(What.GETORDERLIST_NOT);	
				}
				Log.i("wwww===", "xxxxx");
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;

		case RequestType.getSubmitFeeback: // 意见反馈
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("getSubmitFeeback", "======getSubmitFeeback==="+servResult);
			
				// Feedback success and failure carry no payload.
				if (jo.getInt("code") == 200) {
					message = handler.obtainMessage(What.GETFEEDBACK_OK);
				} else {
					message = handler.obtainMessage(What.GETFEEDBACK_NOT);
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;

		case RequestType.getUnifiedorder: // 获取预付款ID
			try {
				final JSONObject jo = new JSONObject(servResult);
				Log.i("zhifutongyi", "======getUnifiedorder统一下单返回数据==="+servResult);
				if (jo.getInt("code") == 200) {
					// On success the result string is the prepay id; on failure the same key is
					// sent as the failure payload.
					String prepayId = jo.getString("result");
					Log.i("prepayId=====", prepayId);
					message = handler.obtainMessage(What.GETUINFIEDRESULT_OK, prepayId);	
				} else {
					String prepayId = jo.getString("result");
					message = handler.obtainMessage(What.GETUINFIEDRESULT_NOT, prepayId);	
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				saveLogMessage(e);
			}
			break;
		case RequestType.getCityInfo://获取城市
			try {
				final JSONObject jo = new JSONObject(servResult);
				// Reset for the same reason as in getHistoryIndent: a 200 reply with a null result
				// sends nothing.
				message = null;
				if (jo.getInt("code") == 200) {
					if(!jo.isNull("result")){
					  ArrayList<City> citylist = new ArrayList<City>();
		              Log.i("cityinfo=======", servResult);	              
		              JSONArray jsoncitys = jo.getJSONArray("result");
		              for (int i = 0; i < jsoncitys.length(); i++) {
		            	  Log.i("jsoncitys=====", "xxxxxx" );
		            	  City city = new City();
			              JSONObject jsonObj = jsoncitys.getJSONObject(i);
			              city.setName(jsonObj.getString("name"));
			              // Id and status arrive as strings and are parsed into ints, for example
			              // "id":"5" gives 5.
			              city.setId(Integer.parseInt(jsonObj.getString("id")));
			              city.setCtc_baidu(jsonObj.getString("ctc_baidu"));
			              city.setStatus(Integer.parseInt(jsonObj.getString("status")));
			              Log.i("cityinfos=====", city.toString());	              
			              citylist.add(city);
		            }
		            // An empty array still posts GETCITYINFO_OK, with an empty list.
		            message = handler.obtainMessage(What.GETCITYINFO_OK, citylist);	 
		            
				}
				} else {
		          message = handler.obtainMessage(What.GETCITYINFO_NOT);	
		        }
				if (message != null) {
					handler.sendMessage(message);
				}
	        } catch (JSONException e) {
	            e.printStackTrace();
	            saveLogMessage(e);
	        }
		    break;
		    case RequestType.getHistoryDriverInfo:
		    	try {
		    		final JSONObject jo = new JSONObject(servResult);
		    	 if (jo.getInt("code") == 200) {					
						// Reads the same driver fields as getDriverInfo except order_count, under
						// different What codes.
						JSONObject jsonObject = new JSONObject(jo.getString("result"));
						Log.i("getdriver=====xxxxx", jo.getString("result"));
						Driver driver = new Driver();
						driver.setName(jsonObject.getString("name"));
						driver.setTar(jsonObject.getInt("tar"));
						driver.setUid(Integer.parseInt(jsonObject.getString("uid")));
						driver.setCar_num(jsonObject.getString("car_num"));
						driver.setPartner(jsonObject.getString("partner"));
						driver.setPhone(jsonObject.getString("phone"));
						Log.i("getDri====66666=----", driver.getTar() + driver.toString() + driver.getCar_num() + driver.getType() + driver.getPartner() + driver.getUid() +"");
						message = handler.obtainMessage(What.GETHISTORYDRIVER_OK, driver);
					} else {
						// Failure text from "result" goes out as the payload, unlike
						// getDriverInfo, which sends none.
						String contentmsg = jo.getString("result");
						message = handler.obtainMessage(What.GETHISTORYDRIVER_NOT, contentmsg);
					}
				handler.sendMessage(message);
		    	} catch (JSONException e) {
		    		e.printStackTrace();
		    		saveLogMessage(e);
		    	}
			
			break;
			default:
				break;
		    
		}
	}
	/**
	 * Reads the driver (taxi), partner, fare rules and comments of one order row, as the lists of
	 * 1013 and 1031 both carry them.
	 */
	private static void readDetails(JSONObject jsonObj, Order o) throws JSONException {
		// An empty string for "rules" or "comments" means absent: the Order still gets an empty
		// Cost or Comments object, never null. A non-empty value must be a nested JSON object.
		o.setTaxi(jsonObj.getString("taxi"));
		o.setPartner(jsonObj.getString("partner"));
		String rule = jsonObj.getString("rules");
		Cost cost = new Cost();
		// A non-empty value is then read with getJSONObject, so it has to be a real object, not
		// JSON text.
		if (!rule.equals("")) {
			Log.i("rules===", "xxwww");
			JSONObject jrules = jsonObj.getJSONObject("rules");
			cost.setTital(jrules.getDouble("tital"));
			cost.setQbj(jrules.getDouble("qbj"));
			cost.setYuancheng(jrules.getDouble("yuancheng"));
			cost.setYejianfei(jrules.getDouble("yejianfei"));
			cost.setShichangfei(jrules.getDouble("shichangfei"));
			cost.setMeigongli(jrules.getDouble("meigongli"));
			// Unlike the other fare parsers, these rules also carry km and time.
			cost.setKm(jrules.getDouble("km"));
			cost.setTime(jrules.getDouble("time"));
			Log.i("rules===", "xxwww11");
		}
		o.setCost(cost);
		
		String comment = jsonObj.getString("comments");
		Comments comments = new Comments();
		// The literal comes first, so the test is written to avoid calling a method on a null
		// value.
		if (!"".equals(comment)) {
			Log.i("comments==", "xxxxx");
			JSONObject jcomments = jsonObj.getJSONObject("comments");							
			comments.setId(jcomments.getString("id"));
			comments.setContents(jcomments.getString("contents"));
			comments.setOrderid(jcomments.getString("orderid"));
			// The rating comes as a string and is parsed to an int, for example "4" gives 4.
			comments.setTar(Integer.parseInt(jcomments.getString("tar")));
			
		}
		o.setComments(comments);	
	}

	/**
	 * Every parser above sends its caught JSONException here after printing the stack trace.
	 */
	public void saveLogMessage(Exception e) {

	}

}
