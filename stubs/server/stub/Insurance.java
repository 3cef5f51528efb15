package stub;

import static stub.AppServer.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's car insurance: a user's insured vehicles and their data, items priced for a
 * vehicle and held until ordered or cleared, and orders. Brands, companies, options and items with their
 * pricing rules are the operator's (data.txt).
 */
class Insurance {
	static final String[] CAR = { "license", "path", "dockAdd", "frameNo", "engineNo", "date", "brand", "models" };
	static final String[] DATA = { "buyDate", "trafficId", "trafficCarId", "businessId", "businessCarId", "use", "seats", "price", "glass" };

	static void register() {
		on(167, p -> { // vehicle brands (id "0"), or the series or models under one
			List<Map<String, String>> all = new ArrayList<>();
			for (Map<String, String> b : find("insBrand", "parentId", p.get("id")))
				all.add(row("typeID", b.get("id"), "typeName", b.get("typeName"), "path", b.getOrDefault("path", "")));
			List<Map<String, String>> rows = page(all, p);
			return rows.isEmpty() ? res("1", "0") : ok(rows);
		});
		on(166, p -> { // add a vehicle; a user's plates are unique
			if (one("insCar", "username", p.get("username"), "plateNo", p.get("plate")) != null)
				return res("1", "0");
			Map<String, String> car = add("insCar", row("username", p.get("username"), "plateNo", p.get("plate"), "flag", "0"));
			for (String k : CAR)
				car.put(k, p.get(k));
			car.put("type", name(p.get("brand")) + " " + name(p.get("models")));
			return res("1", "1");
		});
		on(162, p -> { // my vehicles, newest first
			List<Map<String, String>> mine = find("insCar", "username", p.get("username"));
			Collections.reverse(mine);
			List<Map<String, String>> rows = page(mine, p);
			return rows.isEmpty() ? res("1", "0") : counted(rows, mine.size());
		});
		on(163, p -> ok(rows("insOption"))); // the options a vehicle's insurance data is chosen from
		on(157, p -> { // a vehicle's insurance data: its worth now, and it can be quoted
			Map<String, String> car = one("insCar", "username", p.get("username"), "id", p.get("id"));
			if (car == null)
				return res("1", "0");
			for (String k : DATA)
				car.put(k, p.get(k));
			car.put("realPrice", money(Double.parseDouble(p.get("price")) * worth(p.get("buyDate"))));
			car.put("flag", "1");
			return res("1", "1");
		});
		on(161, p -> { // insurance companies (type 0; the fuel area answers type 1)
			if (!"0".equals(p.get("type")))
				return null;
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> c : rows("insCompany"))
				rows.add(row("typeID", c.get("id"), "typeName", c.get("typeName")));
			return ok(rows);
		});
		on(160, p -> { // price one item (flag) for a vehicle at a company, and hold it until ordered or cleared
			Map<String, String> car = one("insCar", "username", p.get("username"), "id", p.get("carId"));
			Map<String, String> item = one("insItem", "code", p.get("flag"));
			Map<String, String> company = one("insCompany", "id", p.get("id"));
			if (car == null || item == null || company == null)
				return res("0", "0");
			// the sum insured: the amount sent (per seat for "seats"), a value of the vehicle, or none
			String on = item.getOrDefault("on", "");
			double sum = on.isEmpty() ? 0 : Double.parseDouble(on.equals("amount") || on.equals("seats") ? p.get("amount") : car.get(on));
			if (on.equals("seats"))
				sum *= Integer.parseInt(car.get("seats")) - 1;
			Map<String, String> nature = one("insOption", "id", car.get("businessCarId"));
			double premium = (Double.parseDouble(item.get("base")) + Double.parseDouble(item.get("rate")) * sum)
					* Double.parseDouble(nature == null ? "1" : nature.getOrDefault("factor", "1"));
			double rate = Double.parseDouble(company.get("discount"));
			clear(p.get("username"), car.get("id"), p.get("flag"));
			Map<String, String> held = add("insPending", row("username", p.get("username"), "carId", car.get("id"), "code", p.get("flag"),
					"type", item.get("name"), "amount", money(premium), "rates", Math.round(rate * 100) + "%", "discount", money(premium * rate)));
			return ok(Collections.singletonList(row("id", held.get("id"), "type", held.get("type"), "amount", held.get("amount"),
					"rates", held.get("rates"), "discount", held.get("discount"), "flag", held.get("code"))));
		});
		on(165, p -> { // clear a vehicle's held items: all (type A) or one
			clear(p.get("username"), p.get("otherId"), p.get("type"));
			return res("1", "1");
		});
		on(158, p -> { // order the held items named in insuranceData ("code,id,amount,discount;"...)
			String u = p.get("username");
			Map<String, String> car = one("insCar", "username", u, "id", p.get("vehicleId"));
			Map<String, String> company = one("insCompany", "id", p.get("id"));
			if (car == null || company == null)
				return res("0", "0");
			List<Map<String, String>> lines = new ArrayList<>();
			double amount = 0, discount = 0;
			for (String item : p.get("insuranceData").split(";")) {
				String[] f = item.split(",");
				Map<String, String> held = f.length < 2 ? null : one("insPending", "username", u, "carId", car.get("id"), "id", f[1]);
				if (held == null || f[0].equals("2") && p.get("driver").equals("0") || f[0].equals("3") && p.get("passenger").equals("0"))
					continue;
				lines.add(held);
				amount += Double.parseDouble(held.get("amount"));
				discount += Double.parseDouble(held.get("discount"));
			}
			if (lines.isEmpty())
				return res("0", "0");
			Map<String, String> order = add("insOrder", row("username", u, "type", company.get("typeName"), "plate", car.get("plateNo"),
					"amount", money(amount), "price", car.get("price"), "realPrice", car.get("realPrice"), "discount", money(discount),
					"buyDate", car.get("buyDate"), "date", now(), "date1", "", "status", "0"));
			order.put("orderNo", "BX" + now().replaceAll("\\D", "") + order.get("id"));
			for (Map<String, String> l : lines)
				add("insLine", row("orderId", order.get("id"), "type", l.get("type"), "amount", l.get("amount"), "rates", l.get("rates"), "discount", l.get("discount")));
			clear(u, car.get("id"), "A");
			car.put("flag", "2");
			car.put("insurance", company.get("typeName"));
			car.put("amount", order.get("amount"));
			car.put("discount", order.get("discount"));
			return res("1", "1");
		});
		on(96, p -> { // my insurance orders, newest first (type 2; the wallet area answers the others)
			if (!"2".equals(p.get("type")))
				return null;
			List<Map<String, String>> mine = find("insOrder", "username", p.get("username"));
			Collections.reverse(mine);
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> o : page(mine, p))
				rows.add(row("id", o.get("id"), "item", "车险订单：" + o.get("plate") + " " + o.get("type") + " 保费" + o.get("discount") + "元",
						"pubDate", o.get("date"), "type", "2", "username", o.get("username"), "matchCount", "0", "isRead", "1"));
			return counted(rows, mine.size());
		});
		on(159, p -> { // one of my orders
			Map<String, String> o = one("insOrder", "username", p.get("username"), "id", p.get("id"));
			return o == null ? res("0", "0") : ok(Collections.singletonList(o));
		});
		on(164, p -> { // one of my orders' item lines
			Map<String, String> o = one("insOrder", "username", p.get("username"), "id", p.get("id"));
			return o == null ? res("0", "0") : ok(find("insLine", "orderId", o.get("id")));
		});
	}

	static String name(String brandId) {
		Map<String, String> b = one("insBrand", "id", brandId);
		return b == null ? "" : b.get("typeName");
	}

	/** What a vehicle bought on date (y-m-d) is still worth, as a part of its price: 0.9% less a month, at least 20%. */
	static double worth(String date) {
		String[] d = date.split("-");
		Calendar now = Calendar.getInstance();
		int months = (now.get(Calendar.YEAR) - Integer.parseInt(d[0])) * 12 + now.get(Calendar.MONTH) + 1 - Integer.parseInt(d[1]);
		return Math.max(0.2, 1 - 0.009 * Math.max(0, months));
	}

	/** Drops a user's held items for a vehicle: one item code, or all ("A"). */
	static void clear(String username, String carId, String code) {
		rows("insPending").removeAll("A".equals(code) ? find("insPending", "username", username, "carId", carId)
				: find("insPending", "username", username, "carId", carId, "code", code));
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}
}
