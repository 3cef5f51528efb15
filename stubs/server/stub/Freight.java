package stub;

import static stub.AppServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's vehicles, goods, matching and trade requests.
 * Every published info (line "0", plan "1", real-time "15", goods "2") is a row of fr_info;
 * areas are kept as their codes and answered as "name,code" from the table district.
 */
class Freight {
	static final String[] CAR = { "plate", "platePath", "type", "length", "width", "height", "load", "license", "path",
			"roadLinsce", "roadPath", "dockAdd", "purchaseDate", "mark", "frameNo", "engineNo", "linkName" };
	static final String[] DRIVER = { "driverUsername", "driverName", "driverCard", "addr", "licenseNo", "licenseLev", "mark", "path" };
	static final String[] SHIPPER = { "name", "cargoType", "cargoUsername", "linkName", "linkMobile", "linkEmail",
			"companyName", "companyAddress", "companyTel", "companyFax", "mark" };
	static final String[] GOODS = { "goodsName", "cargo", "goodsType", "vehicleType", "load", "unitType", "volume",
			"expireType", "fromAdd", "toAdd", "fromDate", "toDate", "price", "mark" };
	static final String[] LINE = { "lineType", "fromAdd", "toAdd", "fromDock", "tDock", "linePrice", "dockLaoctions", "mark",
			"lineName", "linkPhone", "loadContact", "unloadContact", "volume" };
	/** What AddInfoActivity publishes (endpoint 52, chosen here: the code names none). */
	static final String[] OFFER = { "plate", "driverList", "goodsFlag", "capecityFlag", "fromAdd", "toAdd", "fromDate",
			"toDate", "returnLocation", "returnDate", "load", "volume", "dock", "location", "cargo", "price" };
	static final List<String> MUNICIPAL = java.util.Arrays.asList("11", "12", "31", "50");
	static final String[] STATE = { "待处理", "已同意", "已拒绝" };

	static void register() {
		on(43, p -> ok(rows("fr_cartype"))); // vehicle types (operator's)
		on(45, p -> ok(rows("fr_goodstype"))); // goods types (operator's)
		on(44, p -> { // save a car: "0" add, "1" edit
			Map<String, String> car = one("fr_car", "plate", p.get("plate"));
			if (p.get("status").equals("0") == (car != null))
				return res("1", "0");
			if (car == null)
				car = add("fr_car", row("username", p.get("username")));
			String dock = car.getOrDefault("dockAdd", "");
			copy(p, car, CAR);
			car.put("linkPhone", p.get("linkNo"));
			if (car.get("dockAdd").isEmpty()) // the edit screen sends no stop area unless one is picked again
				car.put("dockAdd", dock);
			return res("1", "1");
		});
		on(50, p -> { // my cars, paged, the total in "count"
			List<Map<String, String>> all = newest(find("fr_car", "username", p.get("username")));
			List<Map<String, String>> page = new ArrayList<>();
			for (Map<String, String> c : page(all, p))
				page.add(row("plateNo", c.get("plate"), "plate", c.get("plate"), "type", name("fr_cartype", c.get("type")),
						"load", c.get("load"), "volume", c.get("length") + "*" + c.get("width") + "*" + c.get("height"),
						"license", c.get("license"), "path", c.get("platePath"), "linkName", c.get("linkName"),
						"linkPhone", c.get("linkPhone"), "count", String.valueOf(all.size())));
			return ok(page);
		});
		on(37, p -> { // a car's detail, the owner's or another user's
			Map<String, String> c = one("fr_car", "username", p.get("username"), "plate", p.get("plateNo"));
			if (c == null)
				return res("0", "0");
			Map<String, String> r = new LinkedHashMap<>(c);
			r.put("type", name("fr_cartype", c.get("type")) + "," + c.get("type"));
			r.put("dockAdd", areaName(c.get("dockAdd")));
			return ok(Collections.singletonList(r));
		});
		on(10, p -> { // my cars with their latest real-time or plan offer, paged by "pageNo", the total in "count"
			List<Map<String, String>> all = newest(find("fr_car", "username", p.get("username")));
			List<Map<String, String>> page = new ArrayList<>();
			for (Map<String, String> c : page(all, row("page", p.get("pageNo")))) {
				Map<String, String> o = null;
				for (Map<String, String> i : find("fr_info", "username", p.get("username"), "plate", c.get("plate")))
					o = i;
				page.add(row("plate", c.get("plate"), "path", c.get("platePath"), "count", String.valueOf(all.size()),
						"currentLocation", o == null ? "" : o.get("location"), "plan", o == null ? "无" : item(o),
						"infoStatus", o == null ? "0" : o.get("goodsFlag"), "drivers", o == null ? "无" : o.get("driverList"),
						"infoID", o == null ? "" : o.get("id")));
			}
			return ok(page);
		});
		on(39, p -> { // save a driver, keyed by its mobile number
			Map<String, String> d = one("fr_driver", "username", p.get("username"), "driverUsername", p.get("driverUsername"));
			if (p.get("status").equals("0") == (d != null))
				return res("1", "0");
			copy(p, d == null ? add("fr_driver", row("username", p.get("username"))) : d, DRIVER);
			return res("1", "1");
		});
		on(54, p -> { // my drivers, paged
			List<Map<String, String>> all = newest(find("fr_driver", "username", p.get("username")));
			List<Map<String, String>> page = new ArrayList<>();
			for (Map<String, String> d : page(all, p))
				page.add(row("driverUsername", d.get("driverUsername"), "driverName", d.get("driverName"), "cardID",
						d.get("driverCard"), "level", d.get("licenseLev"), "phoneNo", d.get("driverUsername"), "path", d.get("path")));
			return counted(page, all.size());
		});
		on(59, p -> { // a driver's detail
			Map<String, String> d = one("fr_driver", "username", p.get("username"), "driverUsername", p.get("driverUsername"));
			return d == null ? res("0", "0") : ok(Collections.singletonList(d));
		});
		on(7, p -> { // save a shipper, keyed by its mobile number: type "0" add, "1" edit
			Map<String, String> s = one("fr_shipper", "username", p.get("username"), "cargoUsername", p.get("cargoUsername"));
			if (p.get("type").equals("0") == (s != null))
				return res("1", "0");
			copy(p, s == null ? add("fr_shipper", row("username", p.get("username"), "pubDate", now())) : s, SHIPPER);
			return res("1", "1");
		});
		on(29, p -> { // my shippers, for the goods screen's picker
			List<Map<String, String>> r = new ArrayList<>();
			for (Map<String, String> s : find("fr_shipper", "username", p.get("username")))
				r.add(row("cargoName", s.get("name"), "cargoUsername", s.get("cargoUsername")));
			return ok(r);
		});
		on(38, p -> { // a shipper's detail
			Map<String, String> s = one("fr_shipper", "username", p.get("username"), "cargoUsername", p.get("cargoUsername"));
			return s == null ? res("0", "0") : ok(Collections.singletonList(s));
		});
		on(8, p -> publish(p, "2", GOODS)); // save a goods offer
		on(11, p -> { // save a line; the stops come as "code,code,"; the unloading dock is read back as "tDock"
			p.put("tDock", p.get("toDock"));
			return publish(p, "0", LINE);
		});
		on(52, p -> publish(p, p.get("type"), OFFER)); // publish a real-time ("15") or plan ("1") offer (AddInfoActivity)
		on(14, p -> { // an info's detail; with "A"/"B" my side or the other side of a trade request
			Map<String, String> i = one("fr_info", "id", p.get("id"));
			if (p.get("type").equals("A") || p.get("type").equals("B")) {
				Map<String, String> t = one("fr_trade", "id", p.get("id"));
				if (t == null)
					return res("0", "0");
				boolean mine = t.get("username").equals(p.get("username")) == p.get("type").equals("A");
				i = one("fr_info", "id", t.get(mine ? "myInfoID" : "otherInfoID"));
			}
			return i == null ? res("0", "0") : ok(Collections.singletonList(detail(i)));
		});
		on(12, p -> { // lists by selector, paged
			String user = p.get("username"), type = p.get("type");
			List<Map<String, String>> r = new ArrayList<>();
			if (type.equals("13")) {
				for (Map<String, String> s : find("fr_shipper", "username", user))
					r.add(row("id", s.get("cargoUsername"), "type", "13", "item", s.get("name") + "　" + s.get("linkMobile"),
							"pubDate", s.get("pubDate"), "username", user));
			} else if (type.equals("F") || type.equals("4")) {
				for (Map<String, String> t : rows("fr_trade"))
					if (t.get("otherName").equals(user) || type.equals("F") && t.get("username").equals(user))
						r.add(trade(t, user, type));
			} else {
				for (Map<String, String> i : find("fr_info", "username", user))
					if (type.equals("A") || type.equals(i.get("type")))
						r.add(listed(i));
			}
			List<Map<String, String>> all = newest(r);
			return counted(page(all, p), all.size());
		});
		on(13, p -> { // the matches of one of my infos, paged
			Map<String, String> mine = one("fr_info", "id", p.get("id"), "username", p.get("username"));
			List<Map<String, String>> r = new ArrayList<>();
			if (mine != null)
				for (Map<String, String> o : matches(mine))
					r.add(listed(o));
			List<Map<String, String>> all = newest(r);
			return counted(page(all, p), all.size());
		});
		on(51, p -> { // my offers of one car on one day, paged
			List<Map<String, String>> r = new ArrayList<>();
			for (Map<String, String> i : find("fr_info", "username", p.get("username"), "plate", p.get("plate")))
				if (runs(i, p.get("date")))
					r.add(listed(i));
			List<Map<String, String>> all = newest(r);
			return counted(page(all, p), all.size());
		});
		on(53, p -> { // the days of one month ("yyyy-MM") with offers of one car, for CalendarActivity (chosen here)
			List<Map<String, String>> r = new ArrayList<>();
			for (int d = 1; d <= java.time.YearMonth.parse(p.get("month")).lengthOfMonth(); d++) {
				String day = p.get("month") + String.format("-%02d", d);
				int n = 0;
				for (Map<String, String> i : find("fr_info", "username", p.get("username"), "plate", p.get("plate")))
					n += runs(i, day) ? 1 : 0;
				if (n > 0)
					r.add(row("date", day, "nCount", String.valueOf(n)));
			}
			return ok(r);
		});
		on(15, p -> { // a trade request from one of my infos to another user's info
			Map<String, String> mine = one("fr_info", "id", p.get("myInfoID"), "username", p.get("username"));
			Map<String, String> other = one("fr_info", "id", p.get("otherInfoID"), "username", p.get("otherName"));
			if (mine == null || other == null)
				return res("1", "0");
			add("fr_trade", row("username", p.get("username"), "myInfoID", mine.get("id"), "otherName", p.get("otherName"),
					"otherInfoID", other.get("id"), "tradeFrom", p.get("tradeFrom"), "state", "0", "pubDate", now()));
			return res("1", "1");
		});
		on(16, p -> { // the other side agrees ("1") or refuses ("0"), once; the answer is the request's id
			Map<String, String> t = one("fr_trade", "id", p.get("intendId"), "otherName", p.get("username"), "state", "0");
			if (t == null)
				return res("1", "0");
			t.put("state", p.get("status").equals("1") ? "1" : "2");
			return res("1", t.get("id"));
		});
		on(9, p -> { // the freight menu's counts
			String user = p.get("username");
			int goods = 0, matched = 0, requests = 0, trades = 0;
			List<Map<String, String>> mine = find("fr_info", "username", user);
			for (Map<String, String> i : mine) {
				goods += i.get("type").equals("2") ? 1 : 0;
				matched += matches(i).size();
			}
			for (Map<String, String> t : rows("fr_trade")) {
				requests += t.get("otherName").equals(user) && t.get("state").equals("0") ? 1 : 0;
				trades += t.get("otherName").equals(user) || t.get("username").equals(user) ? 1 : 0;
			}
			return ok(java.util.Arrays.asList(count("A", mine.size()), count("2", goods), count("14", matched),
					count("4", requests), count("F", trades), count("H", find("track", "carrier", user, "flag", "0").size())));
		});
	}

	static Map<String, String> count(String type, int n) {
		return row("type", type, "count", String.valueOf(n));
	}

	static void copy(Map<String, String> from, Map<String, String> to, String[] keys) {
		for (String k : keys)
			to.put(k, from.getOrDefault(k, ""));
	}

	static List<Map<String, String>> newest(List<Map<String, String>> rows) {
		List<Map<String, String>> r = new ArrayList<>(rows);
		Collections.reverse(r);
		return r;
	}

	/** Adds (status "0") or edits (status "1", infoID) one of the user's infos. */
	static String publish(Map<String, String> p, String type, String[] keys) {
		Map<String, String> i = one("fr_info", "id", p.getOrDefault("infoID", ""), "username", p.get("username"));
		if (p.getOrDefault("status", "0").equals("1") == (i == null))
			return res("1", "0");
		if (i == null)
			i = add("fr_info", row("username", p.get("username"), "type", type, "pubDate", now()));
		copy(p, i, keys);
		return res("1", "1");
	}

	/** An info as the lists show it. */
	static Map<String, String> listed(Map<String, String> i) {
		return row("id", i.get("id"), "type", i.get("type"), "item", item(i), "matchCount", String.valueOf(matches(i).size()),
				"pubDate", i.get("pubDate"), "username", i.get("username"));
	}

	static String item(Map<String, String> i) {
		String route = areaName(i.get("fromAdd")) + "→" + areaName(i.get("toAdd"));
		switch (i.get("type")) {
		case "2":
			return "货源信息：" + i.get("goodsName") + "，" + route;
		case "0":
			return "线路信息：" + i.get("lineName") + "，" + route;
		default:
			return (i.get("type").equals("15") ? "实时信息：" : "计划信息：") + i.get("plate") + "，" + route + "，"
					+ i.get("fromDate") + " 状态：" + (i.get("goodsFlag").equals("1") ? "有货" : "空车");
		}
	}

	/** A trade request as user sees it: among intent trades ("F") or requests for him ("4"). */
	static Map<String, String> trade(Map<String, String> t, String user, String type) {
		boolean sent = t.get("username").equals(user);
		Map<String, String> other = one("fr_info", "id", t.get(sent ? "otherInfoID" : "myInfoID"));
		String item = type.equals("4") ? "收到交易请求，来自：" + t.get("username") + "，" + item(other)
				: "意向交易（" + STATE[Integer.parseInt(t.get("state"))] + "）：" + (sent ? "发往" + t.get("otherName") : "来自" + t.get("username")) + "，" + item(other);
		return row("id", t.get("id"), "type", other.get("type"), "item", item, "matchCount", t.get("state"),
				"pubDate", t.get("pubDate"), "username", other.get("username"));
	}

	static Map<String, String> detail(Map<String, String> i) {
		Map<String, String> d = new LinkedHashMap<>(i);
		d.put("fromAdd", area(i.get("fromAdd")));
		d.put("toAdd", area(i.get("toAdd")));
		if (i.get("type").equals("2")) {
			d.put("goodsType", name("fr_goodstype", i.get("goodsType")));
		} else if (i.get("type").equals("0")) {
			StringBuilder stops = new StringBuilder();
			for (String code : i.get("dockLaoctions").split(","))
				if (!code.isEmpty())
					stops.append(area(code)).append(";");
			d.put("dockLaoctions", stops.toString());
			d.put("price", i.get("linePrice"));
		} else {
			String[] dock = (i.get("dock") + ",").split(",");
			d.put("dock", i.get("dock").isEmpty() ? "" : areaName(dock[0]) + "," + i.get("dock"));
			d.put("returnLocation", areaName(i.get("returnLocation")));
		}
		return d;
	}

	/** A goods info matched with other users' vehicle offers and lines, or an offer or line with their goods. */
	static List<Map<String, String>> matches(Map<String, String> mine) {
		List<Map<String, String>> found = new ArrayList<>();
		boolean goods = mine.get("type").equals("2");
		for (Map<String, String> o : rows("fr_info"))
			if (!o.get("username").equals(mine.get("username")) && goods != o.get("type").equals("2")
					&& fits(goods ? mine : o, goods ? o : mine))
				found.add(o);
		return found;
	}

	/** Whether a vehicle offer or line takes the goods: along its route, on overlapping dates. */
	static boolean fits(Map<String, String> goods, Map<String, String> v) {
		List<String> stops = new ArrayList<>();
		stops.add(v.get("fromAdd"));
		if (v.get("type").equals("0"))
			Collections.addAll(stops, v.get("dockLaoctions").split(","));
		stops.add(v.get("toAdd"));
		int from = -1;
		for (int k = 0; k < stops.size(); k++)
			if (from < 0 && within(goods.get("fromAdd"), stops.get(k)))
				from = k;
			else if (from >= 0 && within(goods.get("toAdd"), stops.get(k)))
				return v.get("type").equals("0") || goods.get("fromDate").isEmpty()
						|| goods.get("fromDate").compareTo(last(v)) <= 0 && v.get("fromDate").compareTo(goods.get("toDate")) <= 0;
		return false;
	}

	/** Whether one area lies in the other (a district in its city or province). */
	static boolean within(String a, String b) {
		a = a.replaceAll("(00)+$", "");
		b = b.replaceAll("(00)+$", "");
		return !a.isEmpty() && !b.isEmpty() && (a.startsWith(b) || b.startsWith(a));
	}

	static String last(Map<String, String> offer) {
		return offer.get("toDate").isEmpty() ? offer.get("fromDate") : offer.get("toDate");
	}

	/** Whether an offer runs on this day. */
	static boolean runs(Map<String, String> offer, String day) {
		return offer.get("fromDate").compareTo(day) <= 0 && day.compareTo(last(offer)) <= 0;
	}

	static String name(String table, String typeID) {
		Map<String, String> t = one(table, "typeID", typeID);
		return t == null ? typeID : t.get("typeName");
	}

	/** "name,code" as the screens read an area. */
	static String area(String code) {
		return code.isEmpty() ? "" : areaName(code) + "," + code;
	}

	/** An area's name as AreaActivity gives it: province (none for the four municipalities), city, district. */
	static String areaName(String code) {
		if (code.length() < 6)
			return "";
		String p = code.substring(0, 2) + "0000", c = code.substring(0, 4) + "00";
		String name = code.equals(p) || !MUNICIPAL.contains(code.substring(0, 2)) ? district(p) : "";
		if (!code.equals(p))
			name += district(c);
		if (!code.equals(p) && !code.equals(c))
			name += district(code);
		return name;
	}

	static String district(String code) {
		Map<String, String> d = one("district", "code", code);
		return d == null ? "" : d.get("name");
	}
}
