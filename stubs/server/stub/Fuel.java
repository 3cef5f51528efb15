package stub;

import static stub.AppServer.*;

/** The replacement server's fuel cards, top-ups and parking. */
class Fuel {
	static void register() {
	}
}
