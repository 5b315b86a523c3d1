/*
 * Keeps one TCP connection to the server on a background thread and exchanges length-prefixed
 * binary packets over it. Each request method builds a form or query string and passes it to
 * sendInfo, which frames it in sendByte_wifi and writes it through request using the static output
 * stream the thread opened. GoloSocketThread connects, logs in with saved credentials, then polls
 * the input stream, rebuilds packets from their two-byte length and hands each one to
 * ResultAndHttpUtil. The streams and socket are static and shared by the reader thread, the
 * senders and close(), so a send succeeds only while the thread is alive and connected.
 */
package com.welvaza.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welvaza.BlueApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;

public class SimpleSocket {

	public static Socket socket = null;
	private static final String ip = "taxi-server.example";
	private static final int port = 8000;

	/**
	 * Heartbeat interval in milliseconds; divided by the 50 ms poll delay it gives 600 empty polls
	 * before a line check is sent.
	 */
	public static int hearttime = 1000 * 30;

	public boolean isLogin = false;
	private static DataOutputStream dos;

	private static DataInputStream dis;

	private static short xu_hao = 0;

	/**
	 * Largest packet length accepted from the server; a header announcing more than this, or fewer
	 * than 8 bytes, drops the connection.
	 */
	public static int buffsize = 1024 * 10;

	/**
	 * Sleep between polls when nothing is available, which also sets the unit of the heartbeat and
	 * idle timeout counts.
	 */
	private static final int NO_DATA_WAIT_TIME = 50;

	final static String Tag = "SSocket";
	/**
	 * mSendErrorCount is compared with this; once it is exceeded the counter restarts and
	 * mResetNetCount grows.
	 */
	final static int MAX_ERROR_COUNT = 60;

	public static double lat = 0;

	public static double lng = 0;

	public static String shijian;

	public static String starts;

	public static String ends;

	private Message message;
	public static MyHandler handler;
	private long mStartConnectTime = 0;
	private int mSendErrorCount;
	private int mResetNetCount;
	private long mExceptionConnectTime;
	GoloSocketThread socketThread;
	private Context mService;
	static SimpleSocket instance;
        private SharedPreferencesUtil shareUtils;
        public int cid = 1;

	/**
	 * Registers itself as the singleton before starting the reader thread, so getInstance()
	 * returns it while the first connection is still being made.
	 */
	private SimpleSocket(Context mService) {

		instance = this;
		this.mService = mService;
		RunThread(ip, port);
	}

	/**
	 * Creates the instance on the first call only, and later calls ignore the Context; after
	 * close() clears instance, the next call builds a new one with a new thread.
	 */
	public static SimpleSocket getInstance(Context mService) {
		if (instance == null) {
			instance = new SimpleSocket(mService);
		}
		return instance;
	}

	/**
	 * Returns null until the Context overload has run, and again after close().
	 */
	public static SimpleSocket getInstance() {
		return instance;
	}

	private void RunThread() {
		RunThread(ip, port);
	}

	/**
	 * Starts a new reader thread; the thread takes host and port from system properties or the
	 * constants when it connects.
	 */
	private synchronized void RunThread(String serverip, int serverport) {
		socketThread = new GoloSocketThread();
		socketThread.start();
	}

	// 发送评价订单的请求
	public void getEvaluateIndent(String partner, int orderid, int tar,
			String contents) {
		try {
			// contents is URL-encoded inside the query and the whole query is encoded again, so it
			// is percent-encoded twice in the packet; the RequestType value travels in the
			// packet's 4-byte extra field.
			String url = String
					.format("mod=car&code=add_comments&partner=%s&orderid=%s&tar=%s&contents=%s",
							partner, orderid, tar, URLEncoder.encode(contents, "UTF-8"));
			Log.i("lsdd", "======评价订单===" + url);
			sendInfo(CommAction.getServiceURL, ("serversname=bluecar&query=" + URLEncoder
					.encode(url, "UTF-8")).getBytes(), RequestType.getEvaluateIndent);

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	// 发送历史订单接口
	public void getHistoryIndent() {

		try {

			String url = String.format("mod=car&code=get_order_row");
			// The inner mod/code query is URL-encoded and sent as the query parameter after
			// serversname=bluecar under getServiceURL, the same wrapper most service requests here
			// use.
			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			Log.i("historyIndent====", url);
			sendInfo(CommAction.getServiceURL, url.getBytes(),
					RequestType.getHistoryIndent);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	// 获取城市信息
	public void getCityInfo() {

		try {

			String url = String.format("mod=car&code=get_city");

			sendInfo(CommAction.getServiceURL, ("serversname=bluecar&query=" + URLEncoder
					.encode(url, "UTF-8")).getBytes(), RequestType.getCityInfo);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	// 发送投诉司机的请求
	public void complainDriver(String contents, String partner,
			String orderNum, int taxiId) {

		try {
			Log.i("complainDriver====", contents + "===" + partner + "==="
					+ orderNum + "=====" + taxiId);
			// Unlike getEvaluateIndent, contents is not encoded on its own, so only the outer
			// encoding of the whole query applies to it.
			String url = String
					.format("mod=car&code=complaint&contents=%s&partner=%s&order_num=%s&taxiid=%s",
							contents, partner, orderNum, taxiId);

			sendInfo(CommAction.getServiceURL, ("serversname=bluecar&query=" + URLEncoder
					.encode(url, "UTF-8")).getBytes(), RequestType.complainDriver);

		} catch (IOException e) {

			e.printStackTrace();

		}
	}

	// 发送修改密码请求
	public void changePassword(String newpsd, String oldpsd) {
		try {
			// Password, verification-code and message requests use their own command codes with
			// extra 0 instead of the getServiceURL wrapper.
			sendInfo(CommAction.CHANGEPSD, String.format("newpassword=%s&password=%s", URLEncoder.encode(newpsd, "UTF-8"),
					URLEncoder.encode(oldpsd, "UTF-8")).getBytes(), 0);

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	// 发送遗忘密码的验证码
	public void getVerfication(String phone) {

		try {
			// GETYZM with only the mobile number; getyzm reuses the same command and adds vcode
			// and password.
			sendInfo(CommAction.GETYZM, String.format("mobile=%s", phone).getBytes(), 0);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	// 发送注册请求获取验证码
	public void getRegistVcode(String phone) {
		try {
			sendInfo(CommAction.GETRESITYZM, String.format("mobile=%s", phone).getBytes(), 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 发送获取验证的码的请求
	public void getyzm(String phone, String vcode, String password) {
		try {

			sendInfo(CommAction.GETYZM, String.format(
					"mobile=%s&vcode=%s&password=%s", phone, vcode, URLEncoder.encode(password, "UTF-8")).getBytes(), 0);
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	// 发送获取历史推送消息的请求
	public void getMessageInfo() {

		try {

			Log.i("getmessageinfo====", "getmessage00000");
			// A null payload sends an 8-byte packet that holds only the header.
			sendInfo(CommAction.MESSAGE, null, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 发送获取最新消息的请求
	public void getLastMessage() {

		try {
			Log.i("getmessageinfo====", "getmessage11111");
			sendInfo(CommAction.LASTMESSAGE, null, 0);
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	// 发送从新下单的请求
	public void getChongXinXiaDan(String chongxinxiadan) {

		try {
			String url = String.format(
					"mod=car&code=again_order&order_num=%s", chongxinxiadan);

			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			sendInfo(CommAction.getServiceURL, url.getBytes(), RequestType.getAnewXiaDan);
			Log.i("yyyy", "======重新下单===" + url);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public void getCarlocation(int uid) {
		try {

			// The payload is the four bytes from ByteUtil.putInt, not text.
			sendInfo(CommAction.getCarLocation, ByteUtil.putInt(uid), 0);

			Log.i("nnnn", "========发送请求========");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 取消订单的接口
	public void getCancelCar(String orderNum, int state) {
		try {

			String url = String.format(
					"mod=car&code=cancel_sub&order_num=%s&state=%s", orderNum,
					state);

			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			Log.i("url==========", url);
			sendInfo(CommAction.getServiceURL, url.getBytes(), RequestType.getCancelCar);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 发送评价订单的请求
	public void sendEvalute(String partner, String orderid, int tar) {
		try {

			String url = String
					.format("mod=car&code=add_comments&partner=%s&orderid=%s&tar=%s",
							partner, orderid, tar);

			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			Log.i("url==========", url);
			sendInfo(CommAction.getServiceURL, url.getBytes(), RequestType.sendEvalute);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取车辆信息
	public void getTaxi(Double lng, Double lat) {

		try {

			// Returns without sending when either coordinate equals 0.
			if (lng == 0 || lat == 0)
				return;

			String url = String.format("mod=car&code=gettaxi&lng=%s&lat=%s",
					lng, lat);

			sendInfo(CommAction.getServiceURL, ("serversname=bluecar&query=" + URLEncoder
					.encode(url, "UTF-8")).getBytes(), RequestType.getTaxi);

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	// 发送获取计费规则的请求
	public void getMoney(String city, double km, int time) {
		try {
			// The cid sent here is always 3, not the cid field.
			String url = String.format(
					"mod=car&code=get_rules&cid=%s&cityid=%s&km=%s&time=%s",
					3, city, km, time);

			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			Log.i("jvli", "============" + url);

			sendInfo(CommAction.getServiceURL, url.getBytes(), RequestType.getMoney);
			Log.i("jvli2", "============" + url);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	// 订单接口
	public void getPlayCar(int type, String time_order, Double order_km,
			Double pay_money, String city) {

		Log.i("getplaycar===", type + "===" + time_order + "===" + order_km
				+ "====" + pay_money + "==" + city);

		try {

			// Start, end and the coordinates come from BlueApp's current search points; the place
			// names are encoded here (end and city only when non-null), and the whole query is
			// encoded again when sent.
			String start = URLEncoder.encode(
					BlueApp.startSearch.getMingcheng(), "utf-8");
			String time = URLEncoder.encode(time_order, "utf-8");

			String end = BlueApp.endSearch.getMingcheng();
			if (end != null) {
				end = URLEncoder.encode(end, "utf-8");
			}

			if (city != null) {
				city = URLEncoder.encode(city, "utf-8");
			}

			String url = String
					.format("mod=car&code=subscribe&start_lng=%s&start_lat=%s&end_lng=%s&end_lat=%s&phone=%s&type=%s&time_order=%s&start=%s&end=%s&order_km=%s&pay_money=%s&cityid=%s&cid=%s",
							BlueApp.startSearch.getLola().longitude,// 开始经度
							BlueApp.startSearch.getLola().latitude,// 获得位置的纬度
							BlueApp.endSearch.getLola().longitude,// 结束位置经度
							BlueApp.endSearch.getLola().latitude,// 结束位置纬度
							BlueApp.user.getMobile(), // 打车人电话
							type, // 类型
							time, // 时间
							start, // 开始地址
							end, // 结束地址
							order_km, // 行驶里程
							pay_money, // 付费金额
							city, 3);
			Log.i("blueapp.user==", BlueApp.user.getMobile() + ","
					+ BlueApp.user.getUid() + "," + BlueApp.user.getUsername());
			Log.i("------------", "======String url=======" + url);
			sendInfo(CommAction.getServiceURL, ("serversname=bluecar&query=" + URLEncoder
					.encode(url, "UTF-8")).getBytes(), RequestType.submitOrder);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	// 获取支付预订单的接口
	public void getUnifiedorder(String orderNum) {

		try {
			String url = String.format(
					"mod=pay&code=unifiedorder&order_num=%s", orderNum);

			sendInfo(CommAction.getServiceURL, ("serversname=bluecar&query=" + URLEncoder
					.encode(url, "UTF-8")).getBytes(), RequestType.getUnifiedorder);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	// 获取司机信息的接口
	public void getDriverInfo(int uid) {
		try {

			// getDriverInfo and getHistoryDriverInfo send the same query and differ only in the
			// RequestType placed in the extra field.
			String url = String.format(
					"mod=car&code=get_taxi_info2&cuid=%s", uid);

			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			Log.i("url======", url + "----------------" + uid);
			sendInfo(CommAction.getServiceURL, url.getBytes(), RequestType.getDriverInfo);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取历史订单中司机信息的接口
	public void getHistoryDriverInfo(int uid) {
		try {

			String url = String.format(
					"mod=car&code=get_taxi_info2&cuid=%s", uid);

			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			Log.i("url======", url + "----------------" + uid);
			sendInfo(CommAction.getServiceURL, url.getBytes(), RequestType.getHistoryDriverInfo);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void onGetInfo(ByteModel byteModel) throws Exception {

		if (byteModel == null)
			return;

		// A new ResultAndHttpUtil handles each packet, on the reader thread.
		new ResultAndHttpUtil().onGetInfo(byteModel);

	}

	public interface SocketListener {
		void onGetInfo(ByteModel byteModel) throws Exception;
	}

	SocketListener mSocketListener;

	class GoloSocketThread extends Thread {

		/**
		 * Receive buffer; accepted packets are at most buffsize long, so only its first 10240
		 * bytes are used.
		 */
		final byte[] buffer = new byte[Short.MAX_VALUE];

		/**
		 * isClose ends the outer reconnect loop, while run ends only the current connection's read
		 * loop, after which the thread connects again.
		 */
		public volatile boolean isClose = false;

		public boolean ok = true;

		public boolean newFriends = false;

		public volatile boolean run = true;

		/**
		 * readNullNum counts consecutive empty polls; index is how many bytes of the current
		 * packet sit in buffer, and packlength is its announced length, 0 while the header is
		 * incomplete.
		 */
		int readNullMaxNum;
		int readNullNum;
		int thisCount = 0;
		int index = 0;
		int packlength = 0;
		int length;

		public GoloSocketThread() {
			isClose = false;
			setName("VOG_SimpleScoket");
		}

		@Override
		public void run() {

			while (!isClose) {
				try {

					// Each pass of the outer loop is one connection attempt, so the per-connection
					// counters are reset first.
					isLogin = false;

					mStartConnectTime = System.currentTimeMillis();
					index = 0;
					packlength = 0;
					readNullMaxNum = hearttime / NO_DATA_WAIT_TIME;
					thisCount = 0;

					closeCurrentSocket();
					socket = new Socket();
					// Host and port can be overridden through system properties; the connect waits
					// up to 5 s, and blocking reads time out after 8 s.
					socket.connect(new InetSocketAddress(System.getProperty("welvaza.server.host", ip),
							Integer.getInteger("welvaza.server.port", port)), 5000);
					socket.setSoTimeout(8000);
					dos = new DataOutputStream(socket.getOutputStream());
					dis = new DataInputStream(socket.getInputStream());
					readNullNum = 0;

					run = true;
                                        // A login packet is sent right after connecting only when
                                        // both the saved user name and the saved password are
                                        // non-empty.
                                        shareUtils = new SharedPreferencesUtil(BlueApp.getAppContext());
                                        String[] up = shareUtils.getUserNamePassword();
                                        if (up != null && !TextUtils.isEmpty(up[0])
                                                        && !TextUtils.isEmpty(up[1]))
                                                login(up[0], up[1]);

					mSendErrorCount = 0;
					mResetNetCount = 0;

					while (run) {
						if (isClose) {
							run = false;
							break;
						}

						// Polls available() instead of blocking in read, so the loop can check
						// isClose and count idle time.
						length = dis.available();

						if (length == 0) {
							readNullNum++;
							sleep(NO_DATA_WAIT_TIME);
						} else {

							if (index < 2) {
								// Collects the two length bytes first, possibly over two reads; a
								// read returning -1 or 0 drops the connection.
								thisCount = dis.read(buffer, index, 2 - index);

								if (thisCount > 0) {
									index += thisCount;
									readNullNum = 0;
								} else {
									run = false;
									break;
								}

							} else {

								// Reads no further than the announced length, so bytes of the next
								// packet stay in the stream.
								thisCount = dis.read(buffer, index, packlength
										- index);

								if (thisCount > 0) {
									index += thisCount;
									readNullNum = 0;

									if (index == packlength) {

										// The copy includes the two length bytes; for example, a
										// header announcing 20 is followed by 18 more bytes, and
										// data holds all 20. Resetting the counters makes the next
										// header start at offset 0.
										byte[] data = new byte[packlength];

										System.arraycopy(buffer, 0, data, 0,
												packlength);

										packlength = 0;
										index = 0;

										ByteModel byteModel = new ByteModel(
												data);
										if (byteModel != null) {
											onGetInfo(byteModel);
										}

									}

								} else {
									run = false;
									break;
								}
							}

						}

						// 长时间无数据时发送心跳包，超时过久则断开重连
						if (readNullNum == readNullMaxNum) {
							// With the defaults the heartbeat is sent once, at 600 empty polls
							// (about 30 s idle), and at 800 the connection is dropped; a failed
							// heartbeat send throws and lands in the catch, which also reconnects.
							sendInfo(CommAction.linecheck, null, 0);
						} else if (readNullNum >= readNullMaxNum + 200) {
							run = false;
							break;
						}

						// 前两个字节为包长度
						if (packlength == 0 && index >= 2) {

							// Runs at the end of the iteration that completed the header, so body
							// reads start on the next pass; a length outside 8..buffsize forces a
							// reconnect.
							packlength = ByteUtil.getShort(buffer);

							if (packlength < 8 || packlength > buffsize) {
								run = false;
								break;
							}
						}
					}

				} catch (Exception e) {
					// A failure within 1 s of starting the connect adds 1 to the error count,
					// otherwise the elapsed seconds are added, e.g. a drop after 45 s adds 45;
					// past 60 the count restarts and mResetNetCount is incremented.
					e.printStackTrace();
					run = false;
					mExceptionConnectTime = System.currentTimeMillis();
					long time = mExceptionConnectTime - mStartConnectTime;
					if (time <= 1000) {
						mSendErrorCount += 1;
					} else {
						mSendErrorCount += time / 1000;
					}
					if (mSendErrorCount > MAX_ERROR_COUNT) {
						mSendErrorCount = 0;
						mResetNetCount++;

					}

					// Together with the 2 s pause in finally, this waits about 3 s before the next
					// attempt.
					try {
						sleep(1000);
					} catch (Exception e1) {
					}
				} finally {
					// close() 已关掉本连接；静态的流和 socket 此时可能已属于新实例的连接
					if (isClose)
						break;
					// Otherwise this connection's streams and socket are released, with a 2 s
					// pause before the outer loop reconnects.
					try {
						if (dis != null) {
							dis.close();
						}
						dis = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (dos != null) {
							dos.close();
						}
						dos = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (socket != null) {
							if (!socket.isClosed() && socket.isConnected()) {
								socket.close();
							}
						}
						socket = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					mSLeep(2000);
				}

			}

		}

		private void mSLeep(long time) {
			try {
				sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * App key and secret come from CommAction, and ver is fixed at 11; phone and password use the
	 * one-argument URLEncoder.encode, which applies the platform default charset. A failed send
	 * throws to the caller, and in run() that ends the attempt.
	 */
	public void login(String phone, String password) throws IOException {

		String params = String
				.format("__API__[app_key]=%s&__API__[app_secret]=%s&__API__[login_key]=%s&__API__[password]=%s&ver=%s",
						CommAction.App_Key_Secret[0],
						CommAction.App_Key_Secret[1], URLEncoder.encode(phone),
						URLEncoder.encode(password), 11);

		sendInfo(CommAction.LOGIN, params.getBytes(), 0);

	}

	/**
	 * 发送消息类型
	 */
	public void sendInfo(short com, byte[] info, int type) throws IOException {

		// Turns a false from sendByte_wifi into an IOException; the request methods above catch it
		// and only print it, so their callers see no failure.
		if (!sendByte_wifi(com, type, info))
			throw new IOException("未发出: " + com);

	}

	/**
	 * 链接服务器端
	 */
	public synchronized void reConnect() {

		// Acts only when isLogin is true; clearing run ends the read loop, and the thread then
		// closes the socket and connects again.
		if (socketThread != null && isLogin) {
			socketThread.run = false;
		}
	}

	/**
	 * 关闭与服务器端的链接
	 */
	public synchronized void close() {

		// Both flags are set before the socket is closed, so the reader thread, woken by the
		// closed stream or by the interrupt, leaves both loops instead of reconnecting.
		if (socketThread != null) {
			socketThread.run = false;
			socketThread.isClose = true;
		}

		// Clearing instance lets getInstance(Context) build a new client with its own thread.
		instance = null;
		try {
			closeCurrentSocket();
			if (socket != null)
				socket.close();
			socket = null;

			if (socketThread != null) {
				socketThread.interrupt();
			}
			socketThread = null;

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 把当前链接的信息都关闭
	 */

	private void closeCurrentSocket() {
		try {
			if (dis != null)
				dis.close();
			dis = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (dos != null)
				dos.close();
			dos = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (socket != null) {
			try {

				socket.close();
				socket = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isClose() {
		// Reports closed when no socket exists.
		return socket == null ? true : socket.isClosed();
	}

	public boolean isConnected() {
		return socket == null ? false : socket.isConnected();
	}

	/**
	 * 通过wifi发送消息
	 * 
	 * @param com
	 * @param extra
	 * @param str
	 * @return
	 */
	public boolean sendByte_wifi(short com, int extra, String str) {

		byte[] b = null;

		if (str != null) {
			// String payloads use getBytes() with the platform default charset.
			b = str.getBytes();
		}

		return sendByte_wifi(com, extra, b);
	}

	public boolean sendByte_wifi(short com, int extra, byte[] str) {

		byte[] b = null;
		byte[] b2 = null;

		byte[] bb = null;

		// Packet layout: 2-byte total length including the 8-byte header, 2-byte command, 4-byte
		// extra, then the payload. A 12-byte payload gives length 20, and a null payload gives 8;
		// a total above 32767 wraps when cast to short.
		int len = 8;

		if (str == null) {
			bb = new byte[len];

		} else {
			b = str;

			len = 8 + b.length;

			bb = new byte[len];
		}

		short length = (short) bb.length;

		b2 = ByteUtil.putShort(length);

		int index = 0;

		bb[index++] = b2[0];
		bb[index++] = b2[1];

		b2 = ByteUtil.putShort(com);

		bb[index++] = b2[0];
		bb[index++] = b2[1];

		b2 = ByteUtil.putInt(extra);

		bb[index++] = b2[0];
		bb[index++] = b2[1];
		bb[index++] = b2[2];
		bb[index++] = b2[3];

		if (b != null) {
			System.arraycopy(b, 0, bb, index, b.length);
		}

		// Writes to whichever output stream the reader thread has open at the moment of the call.
		return request(bb, dos, "Error:TB-Send-Error!!!" + com, com);
	}

	private synchronized boolean request(byte[] bytes, OutputStream bos,
			String errMessage, int com) {

		// Synchronized, so only one packet is written at a time per instance. Returns false
		// without writing when the thread is dead, the socket or stream is missing or closed, or
		// the read loop is stopping; a write failure also returns false after asking for a
		// reconnect.
		boolean flag = false;

		if (socketThread != null && socketThread.isAlive()) {

			if (bos == null || socket == null || socket.isClosed()) {
				reConnect();
			} else {
				if (socketThread.run) {
					try {
						bos.write(bytes);
						bos.flush();
						flag = true;

					} catch (IOException e) {
						e.printStackTrace();
						reConnect();
					}
				}
			}
		}
		return flag;
	}
}
