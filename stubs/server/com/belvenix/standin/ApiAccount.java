/* Stand-in server: the endpoints of login, registration, password recovery and change. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiAccount {

	static void register() {
	}
}
