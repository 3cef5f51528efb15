package stub;

import static stub.AppServer.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's contacts and groups. A user's groups are the operator's system groups
 * (data.txt, lev 100, among them "0" where contacts without a group go) and the user's own (lev 0).
 */
class Contacts {
	static void register() {
		on(116, p -> { // my groups with their member counts
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> g : groups(p.get("username")))
				out.add(row("id", g.get("id"), "groupName", g.get("groupName"), "lev", g.get("lev"), "count",
						String.valueOf(find("contact", "owner", p.get("username"), "groupID", g.get("id")).size())));
			return ok(out);
		});
		on(69, p -> { // add (0), rename (1) or delete (2) one of my groups; system groups are no one's
			if ("0".equals(p.get("status")))
				return res("1", add("contact_group", row("owner", p.get("username"), "groupName", p.get("groupName"), "lev", "0")).get("id"));
			Map<String, String> g = one("contact_group", "id", p.get("groupID"), "owner", p.get("username"));
			if (g == null)
				return res("1", "0");
			if ("1".equals(p.get("status"))) {
				g.put("groupName", p.get("groupName"));
			} else {
				for (Map<String, String> c : find("contact", "owner", p.get("username"), "groupID", g.get("id")))
					c.put("groupID", "0");
				rows("contact_group").remove(g);
			}
			return res("1", "1");
		});
		on(66, p -> { // add (status 0) or edit (1) a contact, found by its phone
			Map<String, String> c = one("contact", "owner", p.get("username"), "contact", p.get("contact"));
			if ("0".equals(p.get("status"))) {
				if (c != null)
					return res("0", "1");
				c = contact(p.get("username"), p.get("contact"), p.get("contactName"), p.get("groupId"));
			} else if (c == null) {
				return res("0", "0");
			}
			c.putAll(row("contactName", p.get("contactName"), "tag1", p.get("tag1"), "tag2", p.get("tag2"), "tag3", p.get("tag3"), "groupID", p.get("groupId")));
			return res("1", "1");
		});
		on(67, p -> res("1", rows("contact").removeAll(find("contact", "owner", p.get("username"), "contact", p.get("contact"))) ? "1" : "0"));
		on(68, p -> list(find("contact", "owner", p.get("username")), p));
		on(117, p -> list(find("contact", "owner", p.get("username"), "groupID", p.get("groupId")), p));
		on(119, p -> { // search by name, phone or tag
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> c : find("contact", "owner", p.get("username")))
				for (String k : new String[] { "contactName", "contact", "tag1", "tag2", "tag3" })
					if (c.get(k).contains(p.get("content"))) {
						found.add(c);
						break;
					}
			return list(found, p);
		});
		on(70, p -> { // move contacts (ids) into a group that is not a system group
			Map<String, String> g = group(p.get("username"), p.get("groupID"));
			if (g == null || Integer.parseInt(g.get("lev")) > 98)
				return res("1", "0");
			int moved = 0;
			for (String id : p.get("contactData").split(",")) {
				Map<String, String> c = one("contact", "id", id, "owner", p.get("username"));
				if (c != null) {
					c.put("groupID", g.get("id"));
					moved++;
				}
			}
			return res("1", moved > 0 ? "1" : "0");
		});
		on(120, p -> { // import "tel,name;..." from the phone book, skipping phones already there
			int added = 0;
			for (String pair : p.get("contactData").split(";")) {
				String[] f = pair.split(",", 2);
				if (one("contact", "owner", p.get("username"), "contact", f[0]) == null) {
					contact(p.get("username"), f[0], f[1], p.get("groupID"));
					added++;
				}
			}
			return res("1", added > 0 ? "1" : "0");
		});
		on(118, p -> { // a contact's published offers: their own list (12, type A)
			String s = call(12, row("username", p.get("contactUser"), "type", "A", "page", p.get("page")));
			return rowsOf(s).isEmpty() ? res("1", "0") : s;
		});
		on(129, p -> { // my offers (12, type A) among whose matches (13) is the contact's offer
			List<Map<String, String>> mine = new ArrayList<>();
			for (Map<String, String> i : all(12, "username", p.get("username"), "type", "A"))
				for (Map<String, String> m : all(13, "username", p.get("username"), "id", i.get("id"), "type", i.get("type")))
					if (m.get("id").equals(p.get("id")) && m.get("type").equals(p.get("type"))) {
						mine.add(i);
						break;
					}
			List<Map<String, String>> out = page(mine, p);
			return out.isEmpty() ? "{\"result\":\"1\"}" : counted(out, mine.size());
		});
	}

	static Map<String, String> contact(String owner, String phone, String name, String groupID) {
		return add("contact", row("owner", owner, "contact", phone, "contactName", name, "tag1", "", "tag2", "", "tag3", "", "groupID", groupID));
	}

	/** The system groups, then the user's own. */
	static List<Map<String, String>> groups(String owner) {
		List<Map<String, String>> all = new ArrayList<>(rows("contact_sysgroup"));
		all.addAll(find("contact_group", "owner", owner));
		return all;
	}

	static Map<String, String> group(String owner, String id) {
		for (Map<String, String> g : groups(owner))
			if (g.get("id").equals(id))
				return g;
		return null;
	}

	/** One page of contacts, by name, as the lists read them (count: the total). */
	static String list(List<Map<String, String>> found, Map<String, String> p) throws Exception {
		found.sort(Comparator.comparing(c -> c.get("contactName")));
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> c : page(found, p)) {
			Map<String, String> g = group(c.get("owner"), c.get("groupID"));
			int[] n = new int[3];
			for (Map<String, String> i : all(12, "username", c.get("contact"), "type", "A"))
				n["2".equals(i.get("type")) ? 0 : "0".equals(i.get("type")) ? 2 : 1]++;
			out.add(row("contactId", c.get("id"), "contact", c.get("contact"), "contactName", c.get("contactName"), "tag1", c.get("tag1"),
					"tag2", c.get("tag2"), "tag3", c.get("tag3"), "groupID", c.get("groupID"), "groupName", g == null ? "" : g.get("groupName"),
					"path", profile(c.get("contact"), "path"), "gCount", String.valueOf(n[0]), "vCount", String.valueOf(n[1]),
					"lineConut", String.valueOf(n[2]), "count", String.valueOf(found.size())));
		}
		return out.isEmpty() ? res("1", "0") : ok(out);
	}

	/** A field of a registered user's profile, "" when there is none. */
	static String profile(String username, String key) {
		Map<String, String> u = one("user", "username", username);
		return u == null ? "" : u.getOrDefault(key, "");
	}

	/** Every row of another endpoint's paged list. */
	static List<Map<String, String>> all(int n, String... kv) throws Exception {
		List<Map<String, String>> list = new ArrayList<>();
		for (int page = 1;; page++) {
			Map<String, String> q = row(kv);
			q.put("page", String.valueOf(page));
			List<Map<String, String>> got = rowsOf(call(n, q));
			list.addAll(got);
			if (got.size() < PAGE)
				return list;
		}
	}

	/** The rows of another endpoint's answer: none for no answer, no data or a dataRes row. */
	static List<Map<String, String>> rowsOf(String answer) throws Exception {
		List<Map<String, String>> list = new ArrayList<>();
		JSONArray a = answer == null ? null : new JSONObject(answer).optJSONArray("data");
		for (int i = 0; a != null && i < a.length() && !a.getJSONObject(i).has("dataRes"); i++) {
			Map<String, String> r = new LinkedHashMap<>();
			for (Iterator<String> k = a.getJSONObject(i).keys(); k.hasNext();) {
				String key = k.next();
				r.put(key, a.getJSONObject(i).getString(key));
			}
			list.add(r);
		}
		return list;
	}
}
