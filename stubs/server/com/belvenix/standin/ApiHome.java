/* Stand-in server: the endpoints of start, main frame and home page. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiHome {

	static void register() {
	}
}
