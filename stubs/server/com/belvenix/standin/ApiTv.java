/* Stand-in server: the endpoints of live TV and radio, programme guide, on-demand video. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;

class ApiTv {

	static void register() {
		// the on-demand episodes and their comments are served by ApiNews' get-articles, get-single-article and comments
		for (String[] pair : new String[][] { { "tv_articles", "news_articles" }, { "tv_comments", "news_comments" } })
			for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(pair[0]).entrySet())
				data.getAsJsonObject(pair[1]).add(e.getKey(), e.getValue());
		// a live channel's stream: liveUrl + liveName
		route("task:get-live", req -> {
			JsonObject o = result(1, "ok");
			JsonElement live = data.getAsJsonObject("tv_live").get(req.get("channelName", ""));
			if (live == null)
				return result(0, "no such channel");
			o.add("liveUrl", live.getAsJsonObject().get("liveUrl"));
			o.add("liveName", live.getAsJsonObject().get("liveName"));
			return o;
		});
		// the seven days (Monday to Sunday) of the week `week` weeks from this one, each with the channel's day
		route("/json.html/", req -> {
			JsonArray day = list("tv_epg", req.get("channel", ""));
			JsonArray epg = new JsonArray();
			LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(req.num("week", 0));
			for (int i = 0; i < 7 && day.size() > 0; i++) {
				JsonObject d = new JsonObject();
				d.addProperty("date", monday.plusDays(i).toString());
				d.add("detail", day.deepCopy());
				epg.add(d);
			}
			JsonObject o = result(1, "ok");
			o.add("epg", epg);
			return o;
		});
		// the on-demand columns of the five TV (type=nbtv) or radio (type=fm) channels
		route("task:get-vods", req -> {
			JsonObject o = result(1, "ok");
			o.add("data", data.getAsJsonObject("tv_vods").get(req.get("type", "")));
			return o;
		});
		// the name of the channel a column belongs to
		route("task:get-parent-column", req -> {
			for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("tv_vods").entrySet())
				for (Map.Entry<String, JsonElement> channel : type.getValue().getAsJsonObject().entrySet())
					for (JsonElement column : channel.getValue().getAsJsonArray())
						if (column.getAsJsonObject().get("id").getAsString().equals(req.get("channelId", ""))) {
							JsonObject o = result(1, "ok");
							o.add("data", data.getAsJsonObject("tv_channel_names").get(channel.getKey()));
							return o;
						}
			return result(0, "no such column");
		});
		// a hometown channel's stream for the signed token (base64 of t=<10 digits>&c=<id>&a=..&v=..); "0" if unknown
		route("/live.php", req -> {
			String token = req.get("token", "").replaceAll("\\s", "").replace('|', '=');
			String text = token.length() > 12
					? new String(java.util.Base64.getDecoder().decode(token.substring(12)), java.nio.charset.StandardCharsets.UTF_8) : "";
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("&c=([^&]*)").matcher(text);
			JsonElement url = m.find() ? data.getAsJsonObject("tv_hometown").get(m.group(1)) : null;
			return url == null ? "0" : url.getAsString();
		});
	}
}
