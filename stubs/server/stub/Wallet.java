package stub;

import static stub.AppServer.*;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's wallet: balance and password, bank cards, withdrawals, bills.
 * A bill is a withdrawal (type "0", with 137's fields) or a station order (type "1", by Stations);
 * status "0" submitted and "1" in progress are ongoing, "2" refused, "3" paid.
 */
class Wallet {
	static void register() {
		on(94, p -> { // wallet status
			Map<String, String> w = one("wallet", "username", p.get("username"));
			if (w == null)
				return res("0", "0");
			return ok(Collections.singletonList(row("balance", w.get("balance"), "isLoginPwd", w.get("isLoginPwd"),
					"isPayPwd", w.get("isPayPwd"), "flag", w.get("flag"))));
		});
		on(99, p -> { // wallet log in
			Map<String, String> w = one("wallet", "username", p.get("username"));
			boolean right = w != null && p.get("password").equals(w.get("loginPwd"));
			return right ? res("1", "1") : res("0", "0");
		});
		on(136, p -> ok(rows("bankType"))); // bank types (data.txt)
		on(97, p -> { // bind a card
			Map<String, String> c = add("card", row("username", p.get("username"), "typeID", p.get("bankType"),
					"typeDes", typeName(p.get("bankType")), "bankNo", p.get("bankAccount"), "name", p.get("accountName")));
			c.put("boundID", c.get("id"));
			return res("1", "1");
		});
		on(35, p -> { // my cards, newest first, paged
			List<Map<String, String>> cards = find("card", "username", p.get("username"));
			Collections.reverse(cards);
			List<Map<String, String>> page = page(cards, p);
			return page.isEmpty() ? res("1", "0") : counted(page, cards.size());
		});
		on(26, p -> { // withdraw to a card: the amount leaves the balance at once
			Map<String, String> w = one("wallet", "username", p.get("username"));
			BigDecimal balance = new BigDecimal(w.get("balance")), amount = new BigDecimal(p.get("amount"));
			if (amount.compareTo(balance) > 0)
				return res("0", "1");
			w.put("balance", balance.subtract(amount).toPlainString());
			String bank = typeName(p.get("bankType"));
			add("bill", row("username", p.get("username"), "type", "0", "item", "【提现申请】" + p.get("amount") + "元 " + bank,
					"pubDate", now(), "amount", p.get("amount"), "status", "0", "bankname", bank, "bankNo", p.get("bankNO"),
					"name", p.get("realName"), "date", String.valueOf(System.currentTimeMillis()), "dealDate", ""));
			return res("1", "1");
		});
		on(137, p -> { // a withdrawal's detail
			Map<String, String> b = one("bill", "username", p.get("username"), "type", "0", "id", p.get("id"));
			return b == null ? res("0", "0") : ok(Collections.singletonList(b));
		});
		on(96, p -> { // my bills: all (A) or ongoing (B), newest first, paged
			String type = p.get("type");
			if (!"A".equals(type) && !"B".equals(type))
				return null;
			List<Map<String, String>> bills = find("bill", "username", p.get("username"));
			if (type.equals("B"))
				bills.removeIf(b -> !"0".equals(b.get("status")) && !"1".equals(b.get("status")));
			Collections.reverse(bills);
			return counted(page(bills, p), bills.size());
		});
	}

	static String typeName(String typeID) {
		Map<String, String> t = one("bankType", "typeID", typeID);
		return t == null ? "" : t.get("typeName");
	}
}
