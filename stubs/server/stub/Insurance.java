package stub;

import static stub.AppServer.*;

/** The replacement server's car insurance. */
class Insurance {
	static void register() {
	}
}
