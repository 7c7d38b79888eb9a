/* Stand-in server: the endpoints of shake games, prizes, lottery and votes. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiShake {

	static void register() {
	}
}
