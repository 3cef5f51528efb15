package stub;

import static stub.AppServer.*;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The replacement server's fuel cards, their top-ups and payment (the merchant settings of each
 * pay type are in data.txt), and parking bookings.
 */
class Fuel {
	static void register() {
		on(152, p -> ok(rows("fuelcardtype"))); // fuel card types
		on(151, p -> { // add one of my fuel cards
			Map<String, String> type = one("fuelcardtype", "typeID", p.get("id"));
			if (type == null)
				return res("0", "0");
			if (one("fuelcard", "username", p.get("username"), "cardNo", p.get("cardNo")) != null)
				return res("0", "1");
			add("fuelcard", row("username", p.get("username"), "cardNo", p.get("cardNo"), "typeId", type.get("typeID"),
					"type", type.get("typeName"), "name", p.get("name"), "date", Stations.ms()));
			return res("1", "1");
		});
		on(153, p -> { // my fuel cards, newest first
			List<Map<String, String>> all = find("fuelcard", "username", p.get("username"));
			Collections.reverse(all);
			return Stations.paged(all, p);
		});
		on(161, p -> "1".equals(p.get("type")) ? ok(rows("paytype")) : null); // pay types ("0" is the insurers')
		on(154, p -> { // top up a fuel card: the order awaits its payment
			Map<String, String> card = one("fuelcardtype", "typeID", p.get("cardType"));
			Map<String, String> pay = one("paytype", "typeID", p.get("bankType"));
			if (pay == null) // a saved bank card (iv_banklist) sends its bank type (136)
				pay = one("bankType", "typeID", p.get("bankType"));
			if (card == null || pay == null)
				return res("0", "0");
			String amount = String.format(Locale.US, "%.2f", Double.parseDouble(p.get("amount")));
			Map<String, String> t = add("topup", row("username", p.get("username"), "cardNo", p.get("cardNo"), "type", card.get("typeName"),
					"amount", amount, "cardAmount", amount, "bankNo", p.get("bankNo"), "bankType", pay.get("typeID") + "," + pay.get("typeName"),
					"date", Stations.ms(), "status", "0", "date1", ""));
			t.put("orderNo", Stations.no(t));
			return res("1", t.get("id"));
		});
		on(155, p -> { // one of my top-ups
			Map<String, String> t = one("topup", "id", p.get("id"), "username", p.get("username"));
			return t == null ? res("0", "0") : ok(Collections.singletonList(t));
		});
		on(174, p -> { // the merchant settings of a pay type; a bank type (136, a saved bank card) gets the bankCard one
			Map<String, String> m = one("paymerchant", "typeID", p.get("type"));
			if (m == null && one("bankType", "typeID", p.get("type")) != null)
				m = one("paymerchant", "bankCard", "1");
			return m == null ? res("0", "0") : ok(Collections.singletonList(row("partnerNo", m.get("partnerNo"), "rsa", m.get("rsa"))));
		});
		on(173, p -> { // the payment order of my top-up
			Map<String, String> t = one("topup", "id", p.get("id"), "username", p.get("username"));
			if (t == null)
				return res("0", "0");
			return ok(Collections.singletonList(row("orderNo", t.get("orderNo"), "amount", t.get("amount"), "typeName", t.get("type") + "充值",
					"typeDesc", "卡号：" + t.get("cardNo"), "busiPartner", "101001", "validOrder", "10080")));
		});
		on(156, p -> { // the payment's outcome: "1" paid, "3" failed
			Map<String, String> t = one("topup", "id", p.get("id"), "username", p.get("username"));
			if (t == null)
				return res("1", "0");
			t.put("status", p.get("flag"));
			t.put("date1", now());
			return res("1", "1");
		});
		on(168, p -> { // book a space at a parking lot
			Map<String, String> s = one("station", "station_id", p.get("id"));
			if (s == null)
				return res("1", "0");
			Map<String, String> o = add("parkingorder", row("username", p.get("username"), "name", s.get("title"), "addr", s.get("address"),
					"vehicleType", kind(p.get("vehicleType")), "parkType", kind(p.get("parkType")), "type", p.get("type"),
					"planBeg", p.get("planBeg"), "planEnd", p.get("planEnd"), "prepaid", p.get("prepaid"), "submitDate", now(), "flag", "0"));
			o.put("orderNo", Stations.no(o));
			return res("1", o.get("id"));
		});
		on(170, p -> { // one of my parking bookings
			Map<String, String> o = one("parkingorder", "id", p.get("id"), "username", p.get("username"));
			return o == null ? res("0", "0") : ok(Collections.singletonList(o));
		});
	}

	/** A top-up as a row of my orders (132). */
	static Map<String, String> listed(Map<String, String> t) {
		return row("id", t.get("id"), "num", t.get("orderNo"), "name", t.get("cardNo"), "gasType", t.get("type"), "amount", t.get("amount"),
				"return", t.get("cardAmount"), "date", t.get("date"), "status", t.get("status"), "infoType", "1");
	}

	/** The name of a vehicle or space type code. */
	private static String kind(String code) {
		Map<String, String> k = one("parkingkind", "typeID", code);
		return k == null ? code : k.get("typeName");
	}
}
