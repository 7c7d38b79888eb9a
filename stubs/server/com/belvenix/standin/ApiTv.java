/* Stand-in server: the endpoints of live TV and radio, programme guide, on-demand video. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiTv {

	static void register() {
	}
}
