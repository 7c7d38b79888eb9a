/* Stand-in server: the endpoints of people's shows and news tip-offs. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiShows {

	static void register() {
	}
}
