/* Stand-in server: the endpoints of messages, friends, chat and user space. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiMessages {

	static void register() {
	}
}
