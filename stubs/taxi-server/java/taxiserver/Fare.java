// Stand-in for the taxi service's server, written from what the app sends and parses:
// the fare of a trip from a city's rules, in the parts the app's fare details show.
package taxiserver;

import java.util.Map;

final class Fare {

	private Fare() {
	}

	/**
	 * rules (cities.json): qbj base fare covering qbj_km; meigongli per km beyond qbj_km;
	 * yuancheng per km beyond yuancheng_km (long distance); yejianfei per km when night;
	 * shichangfei per minute. Every part and the total tital are rounded to 0.1 yuan.
	 */
	static Map<String, Object> compute(Map<String, Object> rules, double km, int minutes, boolean night) {
		double qbj = num(rules, "qbj");
		double licheng = Math.max(0, km - num(rules, "qbj_km")) * num(rules, "meigongli");
		double yuancheng = Math.max(0, km - num(rules, "yuancheng_km")) * num(rules, "yuancheng");
		double yejian = night ? km * num(rules, "yejianfei") : 0;
		double shichang = Math.max(0, minutes) * num(rules, "shichangfei");
		double[] p = { r(qbj), r(licheng), r(yuancheng), r(yejian), r(shichang) };
		return Json.obj("tital", r(p[0] + p[1] + p[2] + p[3] + p[4]), "qbj", p[0], "meigongli", p[1],
				"yuancheng", p[2], "yejianfei", p[3], "shichangfei", p[4], "km", r(km), "time", minutes);
	}

	/** Night by the city's hours (night_from..night_to, e.g. 23..5), unless the setting forces it. */
	static boolean night(Map<String, Object> rules, int hour, String setting) {
		if ("on".equals(setting))
			return true;
		if ("off".equals(setting))
			return false;
		int from = (int) num(rules, "night_from"), to = (int) num(rules, "night_to");
		return from > to ? hour >= from || hour < to : hour >= from && hour < to;
	}

	static double r(double v) {
		return Math.round(v * 10 + 1e-7) / 10.0;
	}

	private static double num(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}
}
