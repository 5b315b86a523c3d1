// Stand-in for the taxi service's server, written from what the app sends (SimpleSocket) and
// parses (ResultAndHttpUtil): the TCP socket the app keeps open, the loopback HTTP answers it
// fetches for request 1028, the pushes of a trip, and a small control that plays the driver.
package taxiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Settings (system properties): welvaza.taxiserver.port (8000), .http_port (8001), .hearttime
 * (30 s of silence before the app's heartbeat), .seconds_client (60 s a passenger waits for a
 * driver), .app_keys ("YOUR_APP_KEY:YOUR_APP_SECRET", pairs separated by commas), .data
 * (stubs/taxi-server/data), .night (auto by the clock, on, off), .page_size (10), .taxi_km (5),
 * .station_km (20).
 */
public final class TaxiServer {

	/** Largest packet: its length travels in two bytes and the app reads it as a short. */
	private static final int MAX_PACKET = Short.MAX_VALUE;
	/** Sent at login; the app only keeps them on its User. */
	private static final int CACHETIME = 3600, LOLATIME = 10;

	private final Store store;
	private final int hearttime;
	private final String[] appKeys;
	private final ServerSocket server;
	private final HttpServer http;
	private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
	private final Map<String, Conn> tokens = new ConcurrentHashMap<>();
	private final Map<Integer, Conn> online = new ConcurrentHashMap<>();

	/** One socket of the app. */
	private static final class Conn {
		final Socket socket;
		final DataOutputStream out;
		final String token = UUID.randomUUID().toString().replace("-", "");
		volatile Store.User user;
		/** Another socket logged in to this one's account. */
		volatile boolean kicked;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}
	}

	public static void main(String[] args) throws InterruptedException {
		TaxiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("welvaza.taxiserver.port", 8000),
				args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("welvaza.taxiserver.http_port", 8001));
		System.out.println("taxi-server: socket 127.0.0.1:" + s.socketPort() + ", http http://127.0.0.1:" + s.httpPort() + "/");
		Thread.currentThread().join();
	}

	/** Starts both sides on 127.0.0.1 (0 = any free port), reading the settings now. */
	public static TaxiServer start(int socketPort, int httpPort) {
		try {
			return new TaxiServer(socketPort, httpPort);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private TaxiServer(int socketPort, int httpPort) throws IOException {
		Path data = Paths.get(System.getProperty("welvaza.taxiserver.data", "stubs/taxi-server/data"));
		store = new Store(data);
		store.secondsClient = Integer.getInteger("welvaza.taxiserver.seconds_client", 60);
		store.pageSize = Integer.getInteger("welvaza.taxiserver.page_size", 10);
		store.taxiKm = Double.parseDouble(System.getProperty("welvaza.taxiserver.taxi_km", "5"));
		store.stationKm = Double.parseDouble(System.getProperty("welvaza.taxiserver.station_km", "20"));
		store.night = System.getProperty("welvaza.taxiserver.night", "auto");
		store.pusher = this::push;
		hearttime = Integer.getInteger("welvaza.taxiserver.hearttime", 30);
		appKeys = System.getProperty("welvaza.taxiserver.app_keys", "YOUR_APP_KEY:YOUR_APP_SECRET").split(",");
		InetAddress lo = InetAddress.getLoopbackAddress();
		server = new ServerSocket(socketPort, 50, lo);
		http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
		http.createContext("/", this::serveHttp);
		http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "taxi-server-http")));
		// Started from a daemon thread, so its dispatcher thread is a daemon too and never keeps a JVM alive.
		Thread t = daemon(http::start, "taxi-server-http-start");
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		daemon(this::acceptLoop, "taxi-server-accept").start();
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	public int socketPort() {
		return server.getLocalPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Conn c : conns)
			close(c);
		http.stop(0);
	}

	// ---- test API: stored state

	/** The last code the SMS gateway stand-in sent to this number, not yet used. */
	public String lastCode(String mobile) {
		return store.lastCode(mobile);
	}

	/** Runs r while the store answers nothing; requests sent meanwhile are answered after it. */
	public void hold(Runnable r) {
		synchronized (store) {
			r.run();
		}
	}

	/** Whether an app socket is logged in to this account (and not taken over). */
	public boolean loggedIn(String mobile) {
		Map<String, Object> u = store.user(mobile);
		return u != null && online.containsKey((Integer) u.get("uid"));
	}

	/** An order as get_order_list sends it, or null. */
	public Map<String, Object> order(String orderNum) {
		return store.order(orderNum);
	}

	/** Orders not cancelled and not done, oldest first. */
	public List<Map<String, Object>> openOrders() {
		return store.openOrders();
	}

	public Map<String, Object> user(String mobile) {
		return store.user(mobile);
	}

	public Map<String, Object> driver(int uid) {
		return store.driver(uid);
	}

	public List<Map<String, Object>> feedback() {
		return store.feedback();
	}

	public List<Map<String, Object>> complaints() {
		return store.complaints();
	}

	/** What the update check (2012) answers from now on: the version code and whether the update is forced; returns the values before. */
	public Map<String, Object> version(long subver, boolean update) {
		Map<String, Object> v = store.version();
		synchronized (v) {
			Map<String, Object> before = new LinkedHashMap<>(v);
			v.put("subver", subver);
			v.put("update", update);
			return before;
		}
	}

	/** Registers an account as the app does (a code by the SMS stand-in, then the code back); a refusal throws IllegalStateException. */
	public void register(String mobile, String password) {
		String err = store.sendCode(mobile, true);
		if (err == null)
			err = store.register(mobile, password, store.lastCode(mobile));
		if (err != null)
			throw new IllegalStateException(err);
	}

	// ---- the driver control (also on HTTP /driver/...); a refusal throws IllegalStateException

	public Map<String, Object> accept(String orderNum, int driverUid) {
		return store.accept(orderNum, driverUid);
	}

	public Map<String, Object> move(int driverUid, double lat, double lng) {
		return store.move(driverUid, lat, lng);
	}

	public Map<String, Object> startTrip(String orderNum) {
		return store.startTrip(orderNum);
	}

	public Map<String, Object> progress(String orderNum, double km, int minutes) {
		return store.progress(orderNum, km, minutes);
	}

	public Map<String, Object> endTrip(String orderNum, double km, int minutes) {
		return store.endTrip(orderNum, km, minutes);
	}

	public Map<String, Object> paid(String orderNum) {
		return store.paid(orderNum);
	}

	// ---- socket side

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Conn c = new Conn(server.accept());
				conns.add(c);
				tokens.put(c.token, c);
				daemon(() -> readLoop(c), "taxi-server-conn").start();
			} catch (IOException e) {
				if (!server.isClosed())
					e.printStackTrace();
			}
		}
	}

	private void readLoop(Conn c) {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(c.socket.getInputStream()))) {
			while (true) {
				int len = in.readUnsignedShort();
				short action = in.readShort();
				int index = in.readInt();
				if (len < 8)
					break;
				byte[] body = new byte[len - 8];
				in.readFully(body);
				send(c, action, index, answer(c, action, body));
			}
		} catch (IOException ignored) {
			// the app went away
		} finally {
			close(c);
		}
	}

	private Map<String, Object> answer(Conn c, short action, byte[] body) {
		Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
		String err;
		switch (action) {
		case 1000:
			return login(c, p);
		case 1001:
			return status(store.sendCode(p.get("mobile"), true));
		case 2013:
			return status(appId(p) == 0 ? "应用密钥无效" : store.register(p.get("mobile"), p.get("password"), p.get("vcode")));
		case 1081:
			err = p.containsKey("vcode") ? store.resetPassword(p.get("mobile"), p.get("vcode"), p.get("password"))
					: store.sendCode(p.get("mobile"), false);
			return status(err);
		case 2011:
			return status(store.changePassword(c.user, p.get("password"), p.get("newpassword")));
		case 2012:
			return version(p);
		case 2015: {
			List<Map<String, Object>> l = store.notices();
			return Json.obj("status", true, "maxnoticeid", l.isEmpty() ? 0 : l.get(0).get("id"));
		}
		case 2016:
			return Json.obj("status", true, "app_list", store.notices());
		case 2029:
			return body.length < 4 ? Json.obj("status", false) : store.driverPosition(ByteBuffer.wrap(body).getInt());
		case 9998:
			return c.kicked ? Json.obj("status", false, "code", 30) : Json.obj("status", true);
		case 1028: {
			String s = p.get("serversname");
			if (!"bluecar".equals(s) && !"cp".equals(s) || p.get("query") == null)
				return Json.obj("status", false, "message", "未知服务");
			return Json.obj("status", true, "url", "http://127.0.0.1:" + httpPort() + "/" + s + "?token=" + c.token
					+ "&query=" + URLEncoder.encode(p.get("query"), StandardCharsets.UTF_8));
		}
		default:
			return Json.obj("status", false, "message", "未知请求 " + action);
		}
	}

	private Map<String, Object> login(Conn c, Map<String, String> p) {
		int appid = appId(p);
		if (appid == 0)
			return Json.obj("status", false, "message", "应用密钥无效");
		Store.User u = store.login(p.get("__API__[login_key]"), p.get("__API__[password]"), appid, p.get("ver"));
		if (u == null)
			return Json.obj("status", false, "message", "手机号或密码错误");
		Store.User before = c.user;
		if (before != null && before != u)
			online.remove(before.uid, c);
		c.user = u;
		c.kicked = false;
		Conn old = online.put(u.uid, c);
		if (old != null && old != c) {
			old.kicked = true;
			old.user = null;
		}
		return Json.obj("status", true, "uid", u.uid, "mobile", u.mobile, "username", u.username, "gender", u.gender,
				"buffersize", MAX_PACKET, "cachetime", CACHETIME, "hearttime", hearttime, "lolatime", LOLATIME);
	}

	/** 1-based number of the app key pair the request carries, 0 when none matches. */
	private int appId(Map<String, String> p) {
		String pair = p.get("__API__[app_key]") + ":" + p.get("__API__[app_secret]");
		for (int k = 0; k < appKeys.length; k++)
			if (appKeys[k].trim().equals(pair))
				return k + 1;
		return 0;
	}

	private Map<String, Object> version(Map<String, String> p) {
		if (appId(p) == 0)
			return Json.obj("status", false, "message", "应用密钥无效");
		Map<String, Object> v = store.version();
		String url = "http://127.0.0.1:" + httpPort() + "/update/" + v.get("file");
		return Json.obj("status", true, "update", v.get("update"), "subver", v.get("subver"), "ver", enc(v.get("ver")),
				"packname", enc(v.get("packname")), "installurl", enc(url), "vermessage", enc(v.get("vermessage")));
	}

	private static Map<String, Object> status(String error) {
		return error == null ? Json.obj("status", true, "message", "成功") : Json.obj("status", false, "message", error);
	}

	private void push(int uid, int type, Map<String, Object> message) {
		Conn c = online.get(uid);
		if (c != null)
			send(c, (short) 1027, 0, Json.obj("status", true, "type", type, "message", Json.write(message)));
	}

	private void send(Conn c, short action, int index, Map<String, Object> reply) {
		byte[] b = Json.write(reply).getBytes(StandardCharsets.UTF_8);
		if (b.length + 8 > MAX_PACKET)
			b = Json.write(Json.obj("status", false, "message", "reply too large")).getBytes(StandardCharsets.UTF_8);
		try {
			synchronized (c.out) {
				c.out.writeShort(b.length + 8);
				c.out.writeShort(action);
				c.out.writeInt(index);
				c.out.write(b);
				c.out.flush();
			}
		} catch (IOException e) {
			close(c);
		}
	}

	private void close(Conn c) {
		conns.remove(c);
		tokens.remove(c.token);
		if (c.user != null)
			online.remove(c.user.uid, c);
		try {
			c.socket.close();
		} catch (IOException ignored) {
		}
	}

	// ---- HTTP side: /bluecar and /cp (the URLs of 1028), /driver/<op>, /update/<file>

	private void serveHttp(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod()))
				q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.startsWith("/update/")) {
				Path f = store.dataDir.resolve(path.substring(8)).normalize();
				if (!f.startsWith(store.dataDir.normalize()) || !Files.isRegularFile(f) || !path.substring(8).equals(store.version().get("file"))) {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f));
				}
				return;
			}
			int status = 200;
			Map<String, Object> out;
			if (path.equals("/bluecar") || path.equals("/cp")) {
				Conn c = q.get("token") == null ? null : tokens.get(q.get("token"));
				Map<String, String> inner = form(q.getOrDefault("query", ""));
				out = path.equals("/cp") ? store.cp(inner) : store.bluecar(inner, c == null ? null : c.user);
			} else if (path.startsWith("/driver/")) {
				try {
					out = Json.obj("code", 200, "result", driverControl(path.substring(8), q));
				} catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
					status = 400;
					out = Json.obj("code", 400, "result", String.valueOf(e.getMessage()));
				}
			} else {
				status = 404;
				out = Json.obj("code", 404, "result", "not found");
			}
			reply(ex, status, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object driverControl(String op, Map<String, String> q) {
		String order = q.get("order_num");
		switch (op) {
		case "orders":
			return openOrders();
		case "accept":
			return accept(order, Integer.parseInt(q.get("uid")));
		case "move":
			return move(Integer.parseInt(q.get("uid")), Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")));
		case "start":
			return startTrip(order);
		case "progress":
			return progress(order, Double.parseDouble(q.get("km")), Integer.parseInt(q.get("minutes")));
		case "end":
			return endTrip(order, Double.parseDouble(q.get("km")), Integer.parseInt(q.get("minutes")));
		case "paid":
			return paid(order);
		default:
			throw new IllegalArgumentException("unknown driver control: " + op);
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** Query-string text to decoded pairs (the app's bodies, the URLs' queries). */
	private static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty())
			return m;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			m.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
		}
		return m;
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String enc(Object s) {
		return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
	}
}
