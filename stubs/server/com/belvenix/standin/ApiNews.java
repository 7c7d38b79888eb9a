/* Stand-in server: the news endpoints (api.broadcaster.example tasks, comment.broadcaster.example, programme lists). */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ApiNews {

	static void register() {
		// a column's children, paged by offset and count
		route("task:get-children-columns", req -> {
			JsonObject o = result(1, "ok");
			o.add("data", page(list("columns", req.get("channelId", "")), req.num("offset", 0), req.num("count", 10)));
			return o;
		});
		route("task:get-articles", req -> {
			JsonObject o = result(1, "ok");
			o.add("data", page(list("news_articles", req.get("channelId", "")), req.num("offset", 0), req.num("count", 10)));
			return o;
		});
		route("task:get-single-article", req -> {
			JsonObject o = result(1, "ok");
			JsonArray found = new JsonArray();
			for (java.util.Map.Entry<String, JsonElement> channel : data.getAsJsonObject("news_articles").entrySet())
				for (JsonElement a : channel.getValue().getAsJsonArray())
					if (found.size() == 0 && a.getAsJsonObject().get("id").getAsString().equals(req.get("articleId", "")))
						found.add(a);
			o.add("data", found);
			return o;
		});
		// comment.broadcaster.example: index.php?r=app-comment/list, ?r=app-comment/create, index.php?r=app-roll/gong-gao
		java.util.function.Function<Req, Object> comments = req -> {
			String r = req.get("r", "");
			JsonObject o = result(1, "ok");
			if (r.equals("app-roll/gong-gao")) {
				o.add("data", list("news_rolls"));
			} else if (r.equals("app-comment/list")) {
				o.add("data", page(list("news_comments", req.get("articleId", "")), req.num("offset", 0), req.num("count", 10)));
			} else if (r.equals("app-comment/create") && !req.get("content", "").trim().isEmpty()) {
				JsonObject c = new JsonObject();
				c.addProperty("user_id", req.get("user_id", ""));
				c.addProperty("nickname", req.get("nickname", ""));
				c.addProperty("content", req.get("content"));
				c.addProperty("create_time", System.currentTimeMillis());
				JsonArray rows = new JsonArray();
				rows.add(c);
				rows.addAll(list("news_comments", req.get("article_id", "")));
				data.getAsJsonObject("news_comments").add(req.get("article_id", ""), rows);
			} else {
				return result(0, "bad request " + r);
			}
			return o;
		};
		route("/index.php", comments);
		route("/", comments);
		// programme lists of the shake portal, five to a page; info.num is the number of pages
		route("api_get_juchang", req -> programmes(list("juchang"), req.num("page", 1)));
		route("api_get_jushuohaokan", req -> programmes(list("jushuohaokan"), req.num("page", 1)));
		route("api_get_localweb", req -> {
			JsonObject o = ok();
			o.add("data", data.get("localweb"));
			return o;
		});
	}

	/** The portal's frame: status "ok". */
	static JsonObject ok() {
		return answer(true, "ok");
	}

	static JsonObject programmes(JsonArray all, int page) {
		JsonObject o = ok();
		JsonObject info = new JsonObject();
		info.addProperty("page", page);
		info.addProperty("perpage", 5);
		info.addProperty("count", all.size());
		info.addProperty("num", (all.size() + 4) / 5);
		o.add("info", info);
		o.add("data", page(all, (page - 1) * 5, 5));
		return o;
	}
}
