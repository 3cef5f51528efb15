package stub;

import static stub.AppServer.*;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The replacement server's help and feedback: the users' suggestions and the operator's replies. */
class Feedback {
	static void register() {
		on(64, p -> { // send a suggestion
			Map<String, String> s = add("suggestion", row("username", p.get("username"), "contact", p.get("contact"),
					"suggestContent", p.get("suggestData"), "suggestDate", now(), "replyContent", "", "replyDate", ""));
			s.put("infoId", s.get("id"));
			return res("1", "1");
		});
		on(65, p -> { // my suggestions, newest first, paged
			List<Map<String, String>> mine = find("suggestion", "username", p.get("username"));
			Collections.reverse(mine);
			return ok(page(mine, p));
		});
	}
}
