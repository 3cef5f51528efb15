package stub;

import static stub.AppServer.*;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's stations, keyed by the station_id of the LBS cloud search (LbsCloud):
 * their fuel types, offers and parking fees (data.txt), fuel orders by QR code, reviews, and my
 * orders and parking bookings.
 */
class Stations {
	static void register() throws IOException {
		LbsCloud.start();
		on(134, p -> ok(rows("fueltype"))); // fuel types (the app asks before it knows the station)
		on(131, p -> { // an order at the station of the scanned QR code, with its bill: fuel, or with no gasType a meal or a stay
			Map<String, String> s = one("station", "station_id", p.get("stationId"));
			boolean fuel = !p.get("gasType").isEmpty();
			if (s == null || fuel && find("offer", "station_id", p.get("stationId")).isEmpty())
				return res("0", "1");
			Map<String, String> offer = fuel ? one("offer", "station_id", p.get("stationId"), "typeID", p.get("gasType")) : row("oil", "");
			if (offer == null)
				return res("0", "2");
			if (!positive(p.get("amount")) || fuel && !positive(p.get("oil")))
				return res("1", "0");
			Map<String, String> o = add("stationorder", row("username", p.get("username"), "station_id", s.get("station_id"),
					"name", s.get("title"), "gasType", offer.get("oil"), "amount", p.get("amount"), "oil", p.get("oil"),
					"date", ms(), "status", "0", "flag", "0", "infoType", "0"));
			o.put("num", no(o));
			String kind = fuel ? "【加油订单】" : "89224".equals(s.get("geotable_id")) ? "【餐饮订单】" : "【住宿订单】";
			add("bill", row("username", o.get("username"), "type", "1", "id", o.get("id"), "item", kind + o.get("name") + " "
					+ (fuel ? o.get("gasType") + " " : "") + o.get("amount") + "元", "pubDate", now(), "amount", o.get("amount"), "status", "0"));
			return res("1", o.get("id"));
		});
		on(132, p -> { // my fuel orders (type "0"), or all my orders with the card top-ups ("A")
			List<Map<String, String>> all = find("stationorder", "username", p.get("username"));
			if ("A".equals(p.get("type")))
				for (Map<String, String> t : find("topup", "username", p.get("username")))
					all.add(Fuel.listed(t));
			all.sort((a, b) -> Integer.parseInt(b.get("id")) - Integer.parseInt(a.get("id")));
			return paged(all, p);
		});
		on(139, p -> { // one of my fuel orders
			Map<String, String> o = one("stationorder", "id", p.get("id"), "username", p.get("username"));
			return o == null ? res("0", "0") : ok(Collections.singletonList(o));
		});
		on(140, p -> { // rate one of my fuel orders: the review goes to its station
			Map<String, String> o = one("stationorder", "id", p.get("id"), "username", p.get("username"));
			if (o == null)
				return res("1", "0");
			o.put("flag", "1");
			o.put("score", p.get("score"));
			o.put("score1", p.get("score1"));
			o.put("evConten", p.get("content"));
			o.put("evDate", ms());
			add("review", row("station_id", o.get("station_id"), "username", o.get("username"), "content", p.get("content"),
					"date", o.get("evDate"), "score", p.get("score"), "score1", p.get("score1")));
			return res("1", "1");
		});
		on(142, p -> { // a station's reviews, newest first
			List<Map<String, String>> all = find("review", "station_id", p.get("id"));
			Collections.reverse(all);
			return paged(all, p);
		});
		on(143, p -> { // a station's ratings: the averages of its reviews
			List<Map<String, String>> all = find("review", "station_id", p.get("id"));
			double score = 0, score1 = 0;
			for (Map<String, String> r : all) {
				score += Double.parseDouble(r.get("score"));
				score1 += Double.parseDouble(r.get("score1"));
			}
			int n = Math.max(1, all.size());
			return ok(Collections.singletonList(row("score", String.valueOf(Math.round(score / n * 10) / 10.0),
					"score1", String.valueOf(Math.round(score1 / n * 10) / 10.0))));
		});
		on(138, p -> paged(find("offer", "station_id", p.get("id")), p)); // a station's prices and offers
		on(172, p -> paged(find("parkingfee", "station_id", p.get("id")), p)); // a parking lot's fees
		on(169, p -> { // my parking bookings, newest first
			List<Map<String, String>> all = find("parkingorder", "username", p.get("username"));
			Collections.reverse(all);
			return paged(all, p);
		});
	}

	/** Page p of the rows with the total on row 0, or the empty-list row. */
	static String paged(List<Map<String, String>> all, Map<String, String> p) {
		List<Map<String, String>> rows = page(all, p);
		return rows.isEmpty() ? res("1", "0") : counted(rows, all.size());
	}

	static boolean positive(String number) {
		try {
			return Double.parseDouble(number) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** Now, as the dates the app formats itself (epoch milliseconds). */
	static String ms() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** An order's number: the day and its id. */
	static String no(Map<String, String> order) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Integer.parseInt(order.get("id")));
	}
}
