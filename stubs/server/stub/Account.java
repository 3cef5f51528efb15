package stub;

import static stub.AppServer.*;

import java.util.Map;
import java.util.Random;

/** The replacement server's users: register, log in, profiles, codes and passwords. */
class Account {
	static final String[] PROFILE = { "name", "portal", "address", "email", "path", "district", "cardID", "idcardName",
			"idcardPath", "userType", "companyName", "companyLicense", "companyPath", "roadLicense", "roadPath",
			"registeredCapital", "mark" };
	private static final Random random = new Random();

	static void register() {
		on(1, p -> { // register: the user, its wallet, and the activation code
			if (one("user", "username", p.get("username")) != null)
				return res("1", "1");
			add("user", row("username", p.get("username"), "pwd", p.get("pwd"), "userType", "0", "loginDate", ""));
			add("wallet", row("username", p.get("username"), "balance", "0", "flag", "2", "isLoginPwd", "0", "isPayPwd", "0"));
			return res("1", code(p.get("username"), "0"));
		});
		on(2, p -> { // log in
			Map<String, String> u = one("user", "username", p.get("username"));
			if (u == null || !u.get("pwd").equals(p.get("pwd")))
				return res("0", "1");
			String last = u.get("loginDate");
			u.put("loginDate", now());
			return ok(java.util.Collections.singletonList(row("dataRes", "1", "date", last, "flag", "0")));
		});
		on(55, p -> { // a user's profile
			Map<String, String> u = one("user", "username", p.get("username"));
			if (u == null)
				return res("0", "0");
			Map<String, String> r = row();
			for (String k : PROFILE)
				r.put(k, u.getOrDefault(k, ""));
			return ok(java.util.Collections.singletonList(r));
		});
	}

	/** Issues a new 6-digit code for a user and purpose (as an SMS gateway would send it). */
	static String code(String username, String purpose) {
		String c = String.format("%06d", random.nextInt(1000000));
		rows("code").removeAll(find("code", "username", username, "purpose", purpose));
		add("code", row("username", username, "purpose", purpose, "code", c));
		return c;
	}
}
