package stub;

import static stub.AppServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's shipment tracking and position uploads. A track's flag is its state:
 * 0 waiting, 1 accepted, 2 refused, 3 started, 4 cancelled, A finished. The code names no endpoint
 * for the position upload nor for reading a track's position back: they are 123 and 126 here, the
 * numbers left free in the tracking block.
 */
class Tracking {
	/** The carrier's actions (124 flag) by the state they are allowed in, with the state they lead to. */
	private static final Map<String, String> CARRIER = row("1/0", "1", "1/1", "1", "0/0", "2", "3/1", "3", "2/3", "A");

	static void register() {
		on(122, p -> { // invite a registered carrier: the new track's id
			if (one("user", "username", p.get("invited")) == null)
				return res("0", "1");
			return res("1", add("track", row("initiator", p.get("username"), "carrier", p.get("invited"), "msg", p.get("msg"),
					"addr", p.get("add"), "toDate", p.get("toDate") + " 00:00:00", "sourceId", p.get("id"), "type", p.get("type"),
					"flag", "0", "date", now(), "planDate", "", "planToDate", "")).get("id"));
		});
		on(124, p -> { // the carrier answers and reports (with the plan dates on accepting); the initiator cancels; either deletes
			Map<String, String> t = one("track", "id", p.get("id"));
			if (t == null)
				return res("1", "0");
			String u = p.get("username"), action = p.get("flag") + "/" + t.get("flag");
			if ("B".equals(p.get("flag")) && u.equals(t.get("initiator"))) {
				rows("track").remove(t);
				rows("track_watcher").removeAll(find("track_watcher", "track", t.get("id")));
				return res("1", "1");
			}
			if ("B".equals(p.get("flag")) && u.equals(t.get("carrier"))) {
				t.put("carrierDeleted", "1");
				return res("1", "1");
			}
			String to = u.equals(t.get("carrier")) ? CARRIER.get(action) : u.equals(t.get("initiator")) && "4/0".equals(action) ? "4" : null;
			if (to == null)
				return res("1", "0");
			t.put("flag", to);
			if (p.get("planDate") != null) {
				t.put("planDate", p.get("planDate") + " 00:00:00");
				t.put("planToDate", p.get("planToDate") + " 00:00:00");
			}
			return res("1", "1");
		});
		on(125, p -> { // the tracks I started, carry or watch, newest first
			String u = p.get("username");
			List<Map<String, String>> mine = new ArrayList<>();
			for (Map<String, String> t : rows("track"))
				if (role(t, u) != null)
					mine.add(0, t);
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> t : page(mine, p)) {
				String as = role(t, u), other = "2".equals(as) ? t.get("initiator") : t.get("carrier");
				out.add(row("infoID", t.get("id"), "id", t.get("sourceId"), "type", t.get("type"), "username", other,
						"name", Contacts.profile(other, "name"), "path", Contacts.profile(other, "path"), "msg", t.get("msg"),
						"flag", t.get("flag"), "trackFlag", as, "addr", t.get("addr"), "date", t.get("date"), "toDate", t.get("toDate"),
						"planDate", t.get("planDate"), "planToDate", t.get("planToDate"), "count", String.valueOf(mine.size())));
			}
			return out.isEmpty() ? res("1", "0") : ok(out);
		});
		on(127, p -> { // the initiator adds (flag 0) or removes (1) watchers, by contact id; refused ids come back
			Map<String, String> t = one("track", "id", p.get("id"), "initiator", p.get("username"));
			List<Map<String, String>> failed = new ArrayList<>();
			for (String cid : p.get("data").isEmpty() ? new String[0] : p.get("data").split(",")) {
				Map<String, String> c = one("contact", "id", cid, "owner", p.get("username"));
				if ("1".equals(p.get("flag"))) {
					if (t == null || !rows("track_watcher").removeAll(find("track_watcher", "track", t.get("id"), "contactId", cid)))
						failed.add(row("dataRes", cid));
				} else if (t == null || c == null) {
					failed.add(row("dataRes", cid));
				} else if (one("track_watcher", "track", t.get("id"), "contactId", cid) == null) {
					add("track_watcher", row("track", t.get("id"), "contactId", cid, "username", c.get("contact"), "mark", c.get("contactName")));
				}
			}
			return failed.isEmpty() ? res("1", "1") : "{\"result\":\"0\",\"data\":" + json(failed) + "}";
		});
		on(128, p -> { // a track's watchers, for its initiator and carrier
			Map<String, String> t = one("track", "id", p.get("id"));
			String u = p.get("username");
			List<Map<String, String>> all = t != null && (u.equals(t.get("initiator")) || u.equals(t.get("carrier")))
					? find("track_watcher", "track", t.get("id")) : new ArrayList<>();
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> w : page(all, p))
				out.add(row("id", w.get("contactId"), "username", w.get("username"), "mark", w.get("mark"),
						"path", Contacts.profile(w.get("username"), "path"), "count", String.valueOf(all.size())));
			return out.isEmpty() ? res("1", "0") : ok(out);
		});
		on(123, p -> { // the position upload (GPSUploadService): a point on each track the user carries now
			List<Map<String, String>> carried = carried(p.get("username"));
			for (Map<String, String> t : carried)
				add("track_point", row("track", t.get("id"), "lat", p.get("lat"), "lng", p.get("lng"), "date", p.get("date")));
			return res("1", carried.isEmpty() ? "0" : "1");
		});
		on(126, p -> { // a track's latest position (TrackMapActivity), for those who see the track
			Map<String, String> t = one("track", "id", p.get("id"));
			List<Map<String, String>> points = t == null || role(t, p.get("username")) == null ? new ArrayList<>()
					: find("track_point", "track", t.get("id"));
			if (points.isEmpty())
				return res("1", "0");
			Map<String, String> last = points.get(points.size() - 1);
			return ok(Collections.singletonList(row("lat", last.get("lat"), "lng", last.get("lng"), "date", last.get("date"))));
		});
	}

	/** How the user sees a track (125's trackFlag): 0 started it, 2 carries it, 1 watches it; null if not at all. */
	static String role(Map<String, String> t, String u) {
		if (u.equals(t.get("initiator")))
			return "0";
		if (u.equals(t.get("carrier")))
			return t.containsKey("carrierDeleted") ? null : "2";
		return one("track_watcher", "track", t.get("id"), "username", u) == null ? null : "1";
	}

	/** The tracks the user carries now (accepted or started). */
	static List<Map<String, String>> carried(String username) {
		List<Map<String, String>> found = find("track", "carrier", username, "flag", "1");
		found.addAll(find("track", "carrier", username, "flag", "3"));
		return found;
	}

	/** Whether the user carries a tracked shipment, so that the app uploads its position (login's flag). */
	static boolean uploading(String username) {
		return !carried(username).isEmpty();
	}
}
