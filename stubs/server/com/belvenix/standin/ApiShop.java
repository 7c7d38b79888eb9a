/* Stand-in server: the endpoints of points shop, coupons, exchange records and group-buying. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

class ApiShop {

	static void register() {
	}
}
