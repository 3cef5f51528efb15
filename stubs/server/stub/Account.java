package stub;

import static stub.AppServer.*;

import java.util.Map;
import java.util.Random;

/** The replacement server's users: register, log in, profiles, codes and passwords; the photos the app sends. */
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
			return ok(java.util.Collections.singletonList(row("dataRes", "1", "date", last, "flag", Tracking.uploading(p.get("username")) ? "1" : "0")));
		});
		on(55, p -> { // a user's profile
			Map<String, String> u = one("user", "username", p.get("username"));
			if (u == null)
				return res("0", "0");
			Map<String, String> r = row();
			for (String k : PROFILE)
				r.put(k, u.getOrDefault(k, ""));
			if (r.get("address").isEmpty()) // UserActivity reads it unchecked
				r.put("address", "未设置");
			return ok(java.util.Collections.singletonList(r));
		});
		on(56, p -> { // save my profile: the fields sent
			Map<String, String> u = one("user", "username", p.get("username"));
			for (String k : PROFILE)
				if (p.containsKey(k))
					u.put(k, p.get(k));
			return res("1", "1");
		});
		on(27, p -> { // send an SMS code: flag "0" register/activate, "1" login password, "2" wallet password
			if (!p.get("flag").equals("0") && one("user", "username", p.get("username")) == null)
				return res("0", "1");
			return res("1", code(p.get("username"), p.get("flag")));
		});
		on(3, p -> { // check a code; activation ("0") activates the wallet
			if (!checked(p.get("username"), p.get("flag"), p.get("checkCode")))
				return res("0", "0");
			if (p.get("flag").equals("0"))
				one("wallet", "username", p.get("username")).put("flag", "1");
			return res("1", "1");
		});
		on(121, p -> { // reset the login password with the code of 27 flag "1"
			if (!checked(p.get("username"), "1", p.get("code")))
				return res("1", "0");
			one("user", "username", p.get("username")).put("pwd", p.get("pwd"));
			return res("1", "1");
		});
		on(98, p -> { // set a wallet password: type "0" log-in, "1" pay
			Map<String, String> w = one("wallet", "username", p.get("username"));
			boolean login = p.get("type").equals("0");
			w.put(login ? "loginPwd" : "payPwd", p.get("password"));
			w.put(login ? "isLoginPwd" : "isPayPwd", "1");
			return res("1", "1");
		});
		on(4, p -> { // change a password with the old one: flag "0" log-in, "1" wallet log-in, "2" wallet pay
			Map<String, String> r = one(p.get("flag").equals("0") ? "user" : "wallet", "username", p.get("username"));
			String k = p.get("flag").equals("0") ? "pwd" : p.get("flag").equals("1") ? "loginPwd" : "payPwd";
			if (!p.get("oldPWD").equals(r.get(k)))
				return res("0", "1");
			r.put(k, p.get("newPWD"));
			return res("1", "1");
		});
		on(200, p -> { // a picture sent by CaremaActivity (base64 JPEG): kept, and served at the address answered
			Map<String, String> f = add("photo", row("data", p.get("photo")));
			f.put("path", "/photo/" + f.get("id") + ".jpg");
			return res("1", "http://server.example:9100" + f.get("path"));
		});
	}

	/** True when code is the last one issued to the user for that purpose; it is used up then. */
	private static boolean checked(String username, String purpose, String code) {
		Map<String, String> c = one("code", "username", username, "purpose", purpose);
		if (c == null || !c.get("code").equals(code))
			return false;
		rows("code").remove(c);
		return true;
	}

	/** Issues a new 6-digit code for a user and purpose (as an SMS gateway would send it). */
	private static String code(String username, String purpose) {
		String c = String.format("%06d", random.nextInt(1000000));
		rows("code").removeAll(find("code", "username", username, "purpose", purpose));
		add("code", row("username", username, "purpose", purpose, "code", c));
		return c;
	}
}
