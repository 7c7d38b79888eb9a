/* Stand-in server: the endpoints of community forum and micro-bar. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiForum {

	static void register() {
	}
}
