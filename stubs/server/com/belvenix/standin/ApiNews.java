/* Stand-in server: the news and TV endpoints (api.broadcaster.example tasks). */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonObject;

class ApiNews {

	static void register() {
		// a column's children, paged by offset and count
		route("task:get-children-columns", req -> {
			JsonObject o = result(1, "ok");
			o.add("data", page(list("columns", req.get("channelId", "")), req.num("offset", 0), req.num("count", 10)));
			return o;
		});
	}
}
