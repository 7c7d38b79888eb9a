/* Stand-in server: the endpoints of start, main frame and home page. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ApiHome {

	static void register() {
		// the home page's file: banners, notices, function icons, activity tiles, hot news
		route("/peopleservice/ningbo_server/json/home.json", req -> data.get("home"));
		// the splash ad of the station named by cflag
		route("api_get_front_in_ad", req -> {
			for (JsonElement ad : list("front_ads"))
				if (ad.getAsJsonObject().get("cflag").getAsString().equals(req.get("cflag", ""))) {
					JsonObject o = result(1, "ok");
					o.add("image", ad.getAsJsonObject().get("image"));
					o.add("duration", ad.getAsJsonObject().get("duration"));
					return o;
				}
			return result(0, "no ad");
		});
		// the unread-message badge: the number of notices not read yet
		route("api_get_my_notice_v2", req -> {
			int unread = 0;
			for (JsonElement n : list("my_notices"))
				if (!n.getAsJsonObject().get("read").getAsBoolean())
					unread++;
			JsonObject o = new JsonObject();
			o.addProperty("Status", "ok");
			o.addProperty("message", "");
			o.addProperty("msgNum", unread);
			return o;
		});
	}
}
