package stub;

import static stub.AppServer.*;

import java.util.List;
import java.util.Map;

/** The replacement server's home page: the operator's ads and news (data.txt). */
class Home {
	static void register() {
		on(148, p -> { // ads: the carousel (flag 0), the banner (flag 1)
			List<Map<String, String>> ads = find("ad", "type", p.get("type"));
			return ads.isEmpty() ? res("1", "0") : ok(ads);
		});
		on(149, p -> { // news, paged
			List<Map<String, String>> news = page(rows("news"), p);
			return news.isEmpty() ? res("1", "0") : counted(news, rows("news").size());
		});
	}
}
