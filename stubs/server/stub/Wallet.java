package stub;

import static stub.AppServer.*;

/** The replacement server's wallet. */
class Wallet {
	static void register() {
	}
}
