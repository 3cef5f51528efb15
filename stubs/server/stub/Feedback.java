package stub;

import static stub.AppServer.*;

/** The replacement server's help and feedback. */
class Feedback {
	static void register() {
	}
}
