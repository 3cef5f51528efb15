package stub;

import static stub.AppServer.*;

/** The replacement server's contacts and groups. */
class Contacts {
	static void register() {
	}
}
