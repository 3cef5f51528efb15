package stub;

import static stub.AppServer.*;

/** The replacement server's shipment tracking and position uploads. */
class Tracking {
	static void register() {
	}

	/** Whether the user carries a tracked shipment, so that the app uploads its position (login's flag). */
	static boolean uploading(String username) {
		return false;
	}
}
