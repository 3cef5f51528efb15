package stub;

import static stub.AppServer.*;

/** The replacement server's stations. */
class Stations {
	static void register() {
	}
}
