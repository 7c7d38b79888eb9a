/* Stand-in server: the endpoints of me tab, profile, address, sign-in, invite, settings and update. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiMe {

	static void register() {
	}
}
