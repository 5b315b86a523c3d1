// Stand-in for the taxi service's server, written from what the app sends and parses:
// its state (accounts, codes, orders, drivers, feedback) and the answers computed from it and
// from the data files. Reply shapes follow the app's parsers (ResultAndHttpUtil) key by key.
package taxiserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

	interface Pusher {
		void push(int uid, int type, Map<String, Object> message);
	}

	static final class User {
		int uid, gender, appid;
		String mobile, password, username, ver;
	}

	static final class Driver {
		int uid, rated, orderCount, speed;
		String name, carNum, phone, partner;
		double tar, lat, lng;
		long movedAt;
	}

	static final class Order {
		int id, uid, type, cid, state, taxi, payment, appid, minutes;
		String orderNum, phone, start, end, cityid, partner = "", prepayId;
		double startLat, startLng, endLat, endLng, orderKm, payMoney;
		long timeOrder, dateline, dispatchedAt, startTime, overtime;
		Map<String, Object> rules, comments;
	}

	/** States the app knows. */
	static final int WAITING = 1, ACCEPTED = 2, CANCELLED = 3, TO_PAY = 7, DONE = 8, RUNNING = 9;

	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<Integer, Driver> drivers = new LinkedHashMap<>();
	private final List<Map<String, Object>> cities, stations, messages;
	private final Map<String, Object> version;
	private final List<Order> orders = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Long> codeExpiry = new HashMap<>();
	private final List<Map<String, Object>> feedback = new ArrayList<>(), complaints = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private int nextUid = 1001, nextComment = 1;
	final Path dataDir;
	int secondsClient = 60, pageSize = 10;
	double taxiKm = 5, stationKm = 20;
	String night = "auto";
	Pusher pusher = (uid, type, message) -> { };

	@SuppressWarnings("unchecked")
	Store(Path dataDir) {
		this.dataDir = dataDir;
		for (Map<String, Object> m : list(read("drivers.json"))) {
			Driver d = new Driver();
			d.uid = i(m.get("uid"));
			d.name = (String) m.get("name");
			d.carNum = (String) m.get("car_num");
			d.phone = (String) m.get("phone");
			d.partner = (String) m.get("partner");
			d.tar = i(m.get("tar"));
			d.orderCount = i(m.get("order_count"));
			d.rated = d.orderCount;
			d.lat = dbl(m.get("lat"));
			d.lng = dbl(m.get("lng"));
			drivers.put(d.uid, d);
		}
		for (Map<String, Object> m : list(read("users.json"))) {
			User u = new User();
			u.uid = i(m.get("uid"));
			u.mobile = (String) m.get("mobile");
			u.password = (String) m.get("password");
			u.username = (String) m.get("username");
			u.gender = i(m.get("gender"));
			users.put(u.mobile, u);
			nextUid = Math.max(nextUid, u.uid + 1);
		}
		cities = list(read("cities.json"));
		stations = list(read("stations.json"));
		messages = list(read("messages.json"));
		version = (Map<String, Object>) read("version.json");
	}

	private Object read(String name) {
		try {
			return Json.parse(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("taxi-server data file " + dataDir.resolve(name), e);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object o) {
		return (List<Map<String, Object>>) o;
	}

	// ---- accounts (socket actions 1000, 1001, 2013, 1081, 2011)

	synchronized User login(String mobile, String password, int appid, String ver) {
		User u = users.get(mobile);
		if (u == null || !u.password.equals(password))
			return null;
		u.appid = appid;
		u.ver = ver;
		return u;
	}

	/** Sends a code by the SMS gateway stand-in (stdout); the reason when it cannot. */
	synchronized String sendCode(String mobile, boolean forRegister) {
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return "手机号格式不正确";
		if (forRegister && users.containsKey(mobile))
			return "该手机号已注册";
		if (!forRegister && !users.containsKey(mobile))
			return "该手机号未注册";
		String code = String.format("%05d", random.nextInt(100000));
		codes.put(mobile, code);
		codeExpiry.put(mobile, now() + 600);
		System.out.println("SMS to " + mobile + ": " + code);
		return null;
	}

	synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	private boolean takeCode(String mobile, String vcode) {
		String c = codes.get(mobile);
		if (c == null || !c.equals(vcode) || codeExpiry.get(mobile) < now())
			return false;
		codes.remove(mobile);
		return true;
	}

	synchronized String register(String mobile, String password, String vcode) {
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return "手机号格式不正确";
		if (users.containsKey(mobile))
			return "该手机号已注册";
		if (blank(password))
			return "密码不能为空";
		if (!takeCode(mobile, vcode))
			return "验证码错误";
		User u = new User();
		u.uid = nextUid++;
		u.mobile = u.username = mobile;
		u.password = password;
		users.put(mobile, u);
		return null;
	}

	synchronized String resetPassword(String mobile, String vcode, String password) {
		if (mobile == null || !users.containsKey(mobile))
			return "该手机号未注册";
		if (blank(password))
			return "密码不能为空";
		if (!takeCode(mobile, vcode))
			return "验证码错误";
		users.get(mobile).password = password;
		return null;
	}

	synchronized String changePassword(User u, String old, String newpassword) {
		if (u == null)
			return "请先登录";
		if (!u.password.equals(old))
			return "原密码错误";
		if (blank(newpassword))
			return "新密码不能为空";
		u.password = newpassword;
		return null;
	}

	// ---- version, notices, driver position (2012, 2015, 2016, 2029)

	Map<String, Object> version() {
		return version;
	}

	synchronized List<Map<String, Object>> notices() {
		String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : messages)
			if (t.compareTo((String) m.get("kstime")) >= 0 && t.compareTo((String) m.get("jstime")) <= 0)
				l.add(m);
		l.sort(Comparator.comparing((Map<String, Object> m) -> i(m.get("id"))).reversed());
		return l;
	}

	synchronized Map<String, Object> driverPosition(int uid) {
		Driver d = drivers.get(uid);
		return d == null ? Json.obj("status", false) : Json.obj("status", true, "lo", d.lng, "la", d.lat);
	}

	// ---- HTTP answers for serversname=bluecar (index → parser in ResultAndHttpUtil)

	synchronized Map<String, Object> bluecar(Map<String, String> q, User u) {
		try {
			String code = q.getOrDefault("code", "");
			if ("pay".equals(q.get("mod")) && code.equals("unifiedorder"))
				return unifiedorder(q, u);
			if (!"car".equals(q.get("mod")))
				return fail(404, "未知接口");
			switch (code) {
			case "get_rules": return rules(q);
			case "gettaxi": return gettaxi(q);
			case "get_taxi_info2": return taxiInfo(q);
			case "get_city": return city();
			case "feedback": return feedback(q, u);
			}
			if (u == null)
				return fail(401, "请先登录");
			switch (code) {
			case "subscribe": return subscribe(q, u);
			case "cancel_sub": return cancel(q, u);
			case "again_order": return again(q, u);
			case "get_order_row": return ok(toShow(u) == null ? null : rowWithWait(toShow(u)));
			case "get_order_list": return orderList(q, u);
			case "complaint": return complaint(q, u);
			case "add_comments": return comment(q, u);
			default: return fail(404, "未知接口");
			}
		} catch (NumberFormatException | NullPointerException e) {
			return fail(400, "参数错误");
		}
	}

	private Map<String, Object> subscribe(Map<String, String> q, User u) {
		if (open(u) != null)
			return fail(400, "您还有未完成的订单");
		Map<String, Object> city = city(q.get("cityid"));
		if (city == null || i(city.get("status")) != 1)
			return fail(400, "该城市暂未开通服务");
		Order o = new Order();
		o.type = Integer.parseInt(q.get("type"));
		o.timeOrder = Long.parseLong(q.get("time_order"));
		if (o.type != 0 && o.type != 1)
			return fail(400, "参数错误");
		if (o.type == 1 && o.timeOrder <= now())
			return fail(400, "预约时间不能早于当前时间");
		if (blank(q.get("start")) || blank(q.get("end")) || "null".equals(q.get("end")))
			return fail(400, "请选择出发地和目的地");
		o.startLng = Double.parseDouble(q.get("start_lng"));
		o.startLat = Double.parseDouble(q.get("start_lat"));
		o.endLng = Double.parseDouble(q.get("end_lng"));
		o.endLat = Double.parseDouble(q.get("end_lat"));
		o.orderKm = Double.parseDouble(q.get("order_km"));
		o.payMoney = Double.parseDouble(q.get("pay_money"));
		o.cid = Integer.parseInt(q.getOrDefault("cid", "0"));
		o.start = q.get("start");
		o.end = q.get("end");
		o.phone = blank(q.get("phone")) ? u.mobile : q.get("phone");
		o.cityid = String.valueOf(city.get("ctc_baidu"));
		o.uid = u.uid;
		o.appid = u.appid;
		o.id = orders.size() + 1;
		o.dateline = o.dispatchedAt = now();
		o.orderNum = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", o.id);
		o.state = WAITING;
		orders.add(o);
		return ok(Json.write(Json.obj("order_num", o.orderNum, "seconds_client", secondsClient)));
	}

	private Map<String, Object> rules(Map<String, String> q) {
		Map<String, Object> city = city(q.get("cityid"));
		if (city == null || i(city.get("status")) != 1)
			return fail(404, "该城市暂未开通服务");
		double km = Double.parseDouble(q.get("km"));
		int minutes = (int) Double.parseDouble(q.getOrDefault("time", "0"));
		if (km < 0)
			return fail(400, "参数错误");
		return ok(Json.write(fare(city, km, minutes, now())));
	}

	private Map<String, Object> gettaxi(Map<String, String> q) {
		double lng = Double.parseDouble(q.get("lng")), lat = Double.parseDouble(q.get("lat"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Driver d : drivers.values()) {
			long m = Math.round(metres(lng, lat, d.lng, d.lat));
			if (m <= taxiKm * 1000 && busy(d.uid) == null)
				l.add(Json.obj("uid", d.uid, "loc", List.of(d.lng, d.lat), "speed", d.speed, "dsct", m));
		}
		l.sort(Comparator.comparingLong(m -> (Long) m.get("dsct")));
		return ok(Json.write(l));
	}

	private Map<String, Object> taxiInfo(Map<String, String> q) {
		Driver d = drivers.get(Integer.parseInt(q.get("cuid")));
		if (d == null)
			return fail(404, "司机不存在");
		return ok(Json.write(Json.obj("name", d.name, "tar", (int) Math.round(d.tar), "uid", String.valueOf(d.uid),
				"car_num", d.carNum, "partner", d.partner, "phone", d.phone, "order_count", d.orderCount)));
	}

	private Map<String, Object> city() {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : cities)
			l.add(Json.obj("id", String.valueOf(c.get("id")), "name", c.get("name"),
					"ctc_baidu", String.valueOf(c.get("ctc_baidu")), "status", String.valueOf(c.get("status"))));
		return ok(l);
	}

	private Map<String, Object> feedback(Map<String, String> q, User u) {
		if (blank(q.get("contents")))
			return fail(400, "反馈内容不能为空");
		feedback.add(Json.obj("uid", u == null ? 0 : u.uid, "contents", q.get("contents"), "time", now()));
		return ok("反馈成功");
	}

	private Map<String, Object> cancel(Map<String, String> q, User u) {
		Order o = mine(q.get("order_num"), u);
		if (o == null)
			return fail(404, "订单不存在");
		if (o.state != WAITING && o.state != ACCEPTED)
			return fail(400, "订单当前状态不能取消");
		o.state = CANCELLED;
		return ok("取消成功");
	}

	private Map<String, Object> again(Map<String, String> q, User u) {
		Order o = mine(q.get("order_num"), u);
		if (o == null)
			return fail(404, "订单不存在");
		if (o.state != WAITING)
			return fail(400, "订单当前状态不能重新下单");
		o.dispatchedAt = now();
		return ok("重新下单成功");
	}

	private Map<String, Object> orderList(Map<String, String> q, User u) {
		List<Map<String, Object>> all = new ArrayList<>();
		int n = 0, minutes = 0;
		double km = 0;
		for (int k = orders.size() - 1; k >= 0; k--) {
			Order o = orders.get(k);
			if (o.uid != u.uid)
				continue;
			all.add(row(o));
			if (o.state == TO_PAY || o.state == DONE) {
				n++;
				km += o.orderKm;
				minutes += o.minutes;
			}
		}
		if (q.get("page") == null)
			return ok(Json.write(all));
		int page = Math.max(1, Integer.parseInt(q.get("page")));
		int from = Math.min(all.size(), (page - 1) * pageSize);
		return ok(Json.write(Json.obj("list", all.subList(from, Math.min(all.size(), from + pageSize)),
				"order_count", Json.obj("sum_order", String.valueOf(n), "sum_km", String.valueOf(Fare.r(km)),
						"sum_time", String.valueOf(minutes)))));
	}

	private Map<String, Object> complaint(Map<String, String> q, User u) {
		Order o = mine(q.get("order_num"), u);
		if (o == null)
			return fail(404, "订单不存在");
		if (o.taxi == 0 || o.taxi != Integer.parseInt(q.get("taxiid")))
			return fail(400, "该订单没有这位司机");
		if (blank(q.get("contents")))
			return fail(400, "投诉内容不能为空");
		complaints.add(Json.obj("uid", u.uid, "order_num", o.orderNum, "taxiid", o.taxi,
				"partner", q.get("partner"), "contents", q.get("contents"), "time", now()));
		return ok("投诉成功");
	}

	private Map<String, Object> comment(Map<String, String> q, User u) {
		Order o = mine(q.get("orderid"), u);
		if (o == null)
			return fail(404, "订单不存在");
		int tar = Integer.parseInt(q.get("tar"));
		if (o.state != DONE)
			return fail(400, "订单未完成，不能评价");
		if (o.comments != null)
			return fail(400, "该订单已评价");
		if (tar < 1 || tar > 5)
			return fail(400, "评分应为1到5星");
		o.comments = Json.obj("id", String.valueOf(nextComment++), "contents", q.getOrDefault("contents", ""),
				"orderid", o.orderNum, "tar", String.valueOf(tar));
		Driver d = drivers.get(o.taxi);
		if (d != null) {
			d.tar = (d.tar * d.rated + tar) / (d.rated + 1);
			d.rated++;
		}
		return ok("评价成功");
	}

	private Map<String, Object> unifiedorder(Map<String, String> q, User u) {
		if (u == null)
			return fail(401, "请先登录");
		Order o = mine(q.get("order_num"), u);
		if (o == null)
			return fail(404, "订单不存在");
		if (o.state != TO_PAY)
			return fail(400, o.state == DONE ? "订单已支付" : "行程未结束，订单不能支付");
		if (o.prepayId == null)
			o.prepayId = String.format("wx%s%010d", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
					random.nextInt(Integer.MAX_VALUE));
		return ok(o.prepayId);
	}

	// ---- HTTP answer for serversname=cp (charging stations)

	synchronized Map<String, Object> cp(Map<String, String> q) {
		if (!"find_station".equals(q.get("action_name")))
			return fail(404, "未知接口");
		double la, lo;
		try {
			la = Double.parseDouble(q.get("lss.la"));
			lo = Double.parseDouble(q.get("lss.lo"));
		} catch (NumberFormatException | NullPointerException e) {
			return fail(400, "参数错误");
		}
		String ctc = q.get("lss.ctc");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> s : stations) {
			long m = Math.round(metres(lo, la, dbl(s.get("log")), dbl(s.get("lat"))));
			if (m <= stationKm * 1000 && (blank(ctc) || ctc.equals(String.valueOf(s.get("ctc"))))) {
				Map<String, Object> p = new LinkedHashMap<>(s);
				p.remove("ctc");
				p.put("distance", m);
				l.add(p);
			}
		}
		l.sort(Comparator.comparingLong(m -> (Long) m.get("distance")));
		return ok(l);
	}

	// ---- the driver's side (the driver control)

	synchronized Map<String, Object> accept(String orderNum, int uid) {
		Order o = order(orderNum, WAITING);
		Driver d = drivers.get(uid);
		if (d == null)
			throw new IllegalStateException("司机不存在: " + uid);
		if (busy(uid) != null)
			throw new IllegalStateException("司机正在服务订单 " + busy(uid).orderNum);
		o.state = ACCEPTED;
		o.taxi = uid;
		o.partner = d.partner;
		pusher.push(o.uid, 1, Json.obj("uid", uid, "type", o.type, "order_num", o.orderNum));
		return row(o);
	}

	synchronized Map<String, Object> move(int uid, double lat, double lng) {
		Driver d = drivers.get(uid);
		if (d == null)
			throw new IllegalStateException("司机不存在: " + uid);
		long t = System.currentTimeMillis();
		double m = metres(d.lng, d.lat, lng, lat);
		d.speed = d.movedAt > 0 && t > d.movedAt ? (int) Math.round(m / ((t - d.movedAt) / 1000.0) * 3.6) : 0;
		d.movedAt = t;
		d.lat = lat;
		d.lng = lng;
		return driver(uid);
	}

	synchronized Map<String, Object> startTrip(String orderNum) {
		Order o = order(orderNum, ACCEPTED);
		o.state = RUNNING;
		o.startTime = now();
		o.orderKm = 0;
		pusher.push(o.uid, 2, Json.obj("name", o.end));
		return row(o);
	}

	synchronized Map<String, Object> progress(String orderNum, double km, int minutes) {
		Order o = order(orderNum, RUNNING);
		tripSoFar(o, km, minutes);
		Map<String, Object> f = fare(city(o.cityid), km, minutes, o.startTime);
		pusher.push(o.uid, 4, Json.obj("km", Fare.r(km), "tital", f.get("tital"), "time", minutes));
		return row(o);
	}

	synchronized Map<String, Object> endTrip(String orderNum, double km, int minutes) {
		Order o = order(orderNum, RUNNING);
		tripSoFar(o, km, minutes);
		o.rules = fare(city(o.cityid), km, minutes, o.startTime);
		o.payMoney = (Double) o.rules.get("tital");
		o.overtime = o.startTime + minutes * 60L;
		o.state = TO_PAY;
		pusher.push(o.uid, 3, o.rules);
		return row(o);
	}

	synchronized Map<String, Object> paid(String orderNum) {
		Order o = order(orderNum, TO_PAY);
		o.state = DONE;
		o.payment = 1;
		drivers.get(o.taxi).orderCount++;
		pusher.push(o.uid, 6, Json.obj("order_num", o.orderNum, "pay_money", o.payMoney, "payment", o.payment));
		return row(o);
	}

	private void tripSoFar(Order o, double km, int minutes) {
		if (km < 0 || minutes < 0)
			throw new IllegalArgumentException("km 和 minutes 不能为负数");
		o.orderKm = Fare.r(km);
		o.minutes = minutes;
	}

	// ---- read access (tests, the driver control)

	synchronized List<Map<String, Object>> openOrders() {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Order o : orders)
			if (o.state != CANCELLED && o.state != DONE)
				l.add(row(o));
		return l;
	}

	synchronized Map<String, Object> order(String orderNum) {
		for (Order o : orders)
			if (o.orderNum.equals(orderNum))
				return row(o);
		return null;
	}

	synchronized Map<String, Object> user(String mobile) {
		User u = users.get(mobile);
		return u == null ? null : Json.obj("uid", u.uid, "mobile", u.mobile, "password", u.password,
				"username", u.username, "gender", u.gender, "appid", u.appid, "ver", u.ver);
	}

	synchronized Map<String, Object> driver(int uid) {
		Driver d = drivers.get(uid);
		return d == null ? null : Json.obj("uid", d.uid, "name", d.name, "car_num", d.carNum, "phone", d.phone,
				"partner", d.partner, "tar", d.tar, "order_count", d.orderCount, "lat", d.lat, "lng", d.lng,
				"speed", d.speed, "busy", busy(uid) != null);
	}

	synchronized List<Map<String, Object>> feedback() {
		return new ArrayList<>(feedback);
	}

	synchronized List<Map<String, Object>> complaints() {
		return new ArrayList<>(complaints);
	}

	// ---- helpers

	/** An order row as get_order_list/get_order_row send it: numbers as strings, rules/comments "" or objects. */
	private Map<String, Object> row(Order o) {
		return Json.obj("id", s(o.id), "order_num", o.orderNum, "uid", s(o.uid), "phone", o.phone, "start", o.start, "end", o.end,
				"start_lat", s(o.startLat), "start_lng", s(o.startLng), "end_lat", s(o.endLat), "end_lng", s(o.endLng),
				"type", s(o.type), "time_order", s(o.timeOrder), "order_km", s(o.orderKm), "pay_money", s(o.payMoney),
				"cityid", o.cityid, "cid", s(o.cid), "state", s(o.state), "taxi", s(o.taxi), "partner", o.partner,
				"payment", s(o.payment), "appid", s(o.appid), "start_time", s(o.startTime), "overtime", s(o.overtime),
				"dateline", s(o.dateline), "order_date", new SimpleDateFormat("yyyyMMdd").format(new Date(o.dateline * 1000)),
				"rules", o.rules == null ? "" : o.rules, "comments", o.comments == null ? "" : o.comments);
	}

	/** The unfinished order's row, with the seconds left of the passenger's wait for a driver. */
	private Map<String, Object> rowWithWait(Order o) {
		Map<String, Object> r = row(o);
		long left = o.state == WAITING ? Math.max(1, secondsClient - (now() - o.dispatchedAt)) : secondsClient;
		r.put("seconds_client", s(left));
		return r;
	}

	/** The user's newest unfinished order (waiting, accepted, running or awaiting payment). */
	private Order open(User u) {
		for (int k = orders.size() - 1; k >= 0; k--) {
			Order o = orders.get(k);
			if (o.uid == u.uid && o.state != CANCELLED && o.state != DONE)
				return o;
		}
		return null;
	}

	/** What the app shows at login (get_order_row): the newest order unfinished, or done and not yet rated. */
	private Order toShow(User u) {
		for (int k = orders.size() - 1; k >= 0; k--) {
			Order o = orders.get(k);
			if (o.uid == u.uid && o.state != CANCELLED && (o.state != DONE || o.comments == null))
				return o;
		}
		return null;
	}

	private Order mine(String orderNum, User u) {
		for (Order o : orders)
			if (o.orderNum.equals(orderNum) && o.uid == u.uid)
				return o;
		return null;
	}

	private Order order(String orderNum, int state) {
		for (Order o : orders)
			if (o.orderNum.equals(orderNum)) {
				if (o.state != state)
					throw new IllegalStateException("订单 " + orderNum + " 的状态是 " + o.state + "，此操作需要状态 " + state);
				return o;
			}
		throw new IllegalStateException("订单不存在: " + orderNum);
	}

	private Order busy(int driverUid) {
		for (Order o : orders)
			if (o.taxi == driverUid && (o.state == ACCEPTED || o.state == RUNNING))
				return o;
		return null;
	}

	private Map<String, Object> city(String ctc) {
		for (Map<String, Object> c : cities)
			if (String.valueOf(c.get("ctc_baidu")).equals(ctc))
				return c;
		return null;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> fare(Map<String, Object> city, double km, int minutes, long at) {
		Map<String, Object> rules = (Map<String, Object>) city.get("rules");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(at * 1000);
		return Fare.compute(rules, km, minutes, Fare.night(rules, c.get(Calendar.HOUR_OF_DAY), night));
	}

	/** Great-circle distance in metres, as the app's PilesAdapter measures it. */
	static double metres(double lng1, double lat1, double lng2, double lat2) {
		double a = Math.toRadians(lat1) - Math.toRadians(lat2), b = Math.toRadians(lng1) - Math.toRadians(lng2);
		return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2))) * 6378137;
	}

	private static Map<String, Object> ok(Object result) {
		return Json.obj("code", 200, "result", result);
	}

	private static Map<String, Object> fail(int code, String reason) {
		return Json.obj("code", code, "result", reason);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String s(Object v) {
		return String.valueOf(v);
	}

	static int i(Object v) {
		return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
	}

	private static double dbl(Object v) {
		return ((Number) v).doubleValue();
	}
}
