/* Stand-in server: the endpoints of interaction and citywide tabs, events, programmes and hosts. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiEvents {

	static void register() {
	}
}
