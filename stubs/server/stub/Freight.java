package stub;

import static stub.AppServer.*;

/** The replacement server's vehicles, goods, matching and trade requests. */
class Freight {
	static void register() {
	}
}
