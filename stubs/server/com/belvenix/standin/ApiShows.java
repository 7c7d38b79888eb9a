/* Stand-in server: the endpoints of people's shows and news tip-offs. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Show categories live in data "show_categories", the shows (newest first, with the uids that like them) in
 * "show_videos", their comments in "show_comments" and the tip-offs in "baoliao". Uploaded files are kept and
 * served under /video/upload/ (image paths answer the placeholder picture).
 */
class ApiShows {

	static int uploads;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static JsonObject pageOf(JsonArray all, int page, int per) {
		JsonObject o = answer(true, ""), info = new JsonObject();
		info.addProperty("page", page);
		info.addProperty("perpage", per);
		info.addProperty("count", all.size());
		info.addProperty("num", (all.size() + per - 1) / per);
		o.add("info", info);
		o.add("data", page(all, (page - 1) * per, per));
		return o;
	}

	static JsonArray where(JsonArray all, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all)
			if (value == null || value.equals(e.getAsJsonObject().get(key).getAsString()))
				out.add(e);
		return out;
	}

	/** A show as the lists answer it: its like and comment counts from the state. */
	static JsonObject show(JsonElement e) {
		JsonObject v = e.getAsJsonObject().deepCopy();
		v.addProperty("likecount", Integer.toString(v.remove("likes").getAsJsonArray().size()));
		v.addProperty("commentcount", Integer.toString(where(list("show_comments"), "tid", v.get("tid").getAsString()).size()));
		return v;
	}

	static JsonArray shows(JsonArray all) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all)
			out.add(show(e));
		return out;
	}

	static void prepend(JsonArray all, JsonElement e) {
		all.add(e);
		for (int i = all.size() - 1; i > 0; i--)
			all.set(i, all.get(i - 1));
		all.set(0, e);
	}

	/** Keeps an uploaded file and answers its address. */
	static String store(String name, byte[] bytes) {
		String path = "/video/upload/" + (++uploads) + name;
		route(path, r -> bytes);
		return "http://video.example:8088" + path;
	}

	static Object myshows(Req req) {
		String action = req.get("action", ""), tid = req.get("tid", "-");
		JsonObject u = ApiAccount.user(req.get("uid", "-"));
		JsonObject v = find(list("show_videos"), "tid", tid);
		if (action.equals("category")) {
			JsonArray cats = new JsonArray();
			for (JsonElement e : list("show_categories")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.add("top3_video_list", page(shows(where(list("show_videos"), "fid", c.get("fid").getAsString())), 0, 3));
				cats.add(c);
			}
			JsonObject o = answer(true, "");
			o.add("data", cats);
			return o;
		}
		if (action.equals("videolist")) {
			JsonArray all = where(list("show_videos"), "fid", req.get("fid", null));
			return pageOf(shows(req.num("uid", 0) > 0 ? where(all, "uid", req.get("uid")) : all), req.num("page", 1), 6);
		}
		if (action.equals("commentslist"))
			return pageOf(where(list("show_comments"), "tid", tid), req.num("page", 1), 10);
		if (action.equals("isliked"))
			return answer(v != null && v.getAsJsonArray("likes").contains(new JsonPrimitive(req.get("uid", "-"))), "");
		if (u == null)
			return answer(false, "请先登录");
		if (action.equals("postvideo")) {
			if (find(list("show_categories"), "fid", req.get("fid", "-")) == null || req.get("video", "").isEmpty())
				return answer(false, "请先上传视频");
			JsonObject s = new JsonObject();
			s.addProperty("tid", Integer.toString(60000 + list("show_videos").size() + 1));
			for (String k : new String[] { "fid", "subject", "message", "video", "image" })
				s.addProperty(k, req.get(k, ""));
			s.addProperty("flvurl", req.get("video"));
			s.addProperty("uid", u.get("uid").getAsString());
			s.addProperty("username", u.get("username").getAsString());
			s.addProperty("nickname", u.get("nickname").getAsString());
			s.addProperty("headerimg", u.get("avatar").getAsString());
			s.addProperty("dateline", now());
			s.add("likes", new JsonArray());
			prepend(list("show_videos"), s);
			return answer(true, "上传成功，感谢您的分享");
		}
		if (v == null)
			return answer(false, "该视频不存在或已删除");
		if (action.equals("postlike")) {
			JsonPrimitive uid = new JsonPrimitive(u.get("uid").getAsString());
			if (v.getAsJsonArray("likes").contains(uid))
				return answer(false, "您已经赞过了");
			v.getAsJsonArray("likes").add(uid);
			return answer(true, "点赞成功");
		}
		if (action.equals("postcomment")) {
			if (req.get("message", "").trim().isEmpty())
				return answer(false, "请输入回复内容");
			JsonObject c = new JsonObject();
			c.addProperty("tid", tid);
			c.addProperty("uid", u.get("uid").getAsString());
			c.addProperty("username", u.get("username").getAsString());
			c.addProperty("nickname", u.get("nickname").getAsString());
			c.addProperty("headerimg", u.get("avatar").getAsString());
			// the app form-encodes the message: a plus is a space
			c.addProperty("message", req.get("message").replace('+', ' '));
			c.addProperty("dateline", now());
			prepend(list("show_comments"), c);
			return answer(true, "回复成功");
		}
		return answer(false, "unknown action " + action);
	}

	static void register() {
		route("api_get_myshows_dknb", ApiShows::myshows);
		// the video server: keeps the uploaded video and answers its address and picture
		route("action:postvideo", req -> {
			if (!req.files.containsKey("video") || req.files.get("video").length == 0)
				return answer(false, "请选择视频文件上传");
			if (ApiAccount.user(req.get("uid", "-")) == null)
				return answer(false, "请先登录");
			String file = store(".mp4", req.files.get("video"));
			JsonObject o = answer(true, "视频上传成功"), d = new JsonObject();
			d.addProperty("encode_file", file);
			d.addProperty("image", file.replace(".mp4", ".jpg"));
			o.add("data", d);
			return o;
		});
		route("api_get_baoliao_post", req -> {
			JsonObject u = ApiAccount.user(req.get("username", "-"));
			String content = req.get("content", "");
			if (u == null && req.get("tel", "").isEmpty())
				return answer(false, "请先登录或留下联系电话");
			if (content.isEmpty() && req.files.isEmpty() && req.get("videoaddr", "").isEmpty())
				return answer(false, "请填写报料内容");
			JsonObject t = new JsonObject();
			JsonArray pics = new JsonArray(), records = new JsonArray();
			for (Map.Entry<String, byte[]> f : req.files.entrySet())
				if (f.getKey().startsWith("pic"))
					pics.add(store(".jpg", f.getValue()));
				else
					records.add(store(".amr", f.getValue()));
			t.addProperty("Eid", Integer.toString(70000 + list("baoliao").size() + 1));
			t.addProperty("fid", "1");
			t.addProperty("username", u == null ? "" : u.get("username").getAsString());
			t.addProperty("tel", req.get("tel", ""));
			t.addProperty("title", content.isEmpty() ? "图片报料" : content.substring(0, Math.min(20, content.length())));
			t.addProperty("content", content);
			t.addProperty("time", now());
			t.addProperty("videoaddr", req.get("videoaddr", ""));
			t.add("pics", pics);
			t.add("records", records);
			list("baoliao").add(t);
			return answer(true, "报料成功，感谢您的参与");
		});
		// a user's tip-offs, newest first: by username when logged in, else by phone
		route("api_get_baoliao_list", req -> {
			JsonArray mine = req.params.containsKey("username") ? where(list("baoliao"), "username", req.get("username"))
					: where(list("baoliao"), "tel", req.get("tel", "-"));
			JsonArray newest = new JsonArray();
			for (int i = mine.size() - 1; i >= 0; i--)
				newest.add(mine.get(i));
			JsonObject o = pageOf(newest, req.num("page", 1), 10);
			o.getAsJsonObject("info").addProperty("count", Integer.toString(mine.size()));
			return o;
		});
		route("api_get_baoliao_detail", req -> {
			JsonObject t = find(list("baoliao"), "Eid", req.get("tid", "-"));
			if (t == null)
				return answer(false, "该报料不存在");
			JsonObject o = answer(true, "");
			o.add("data", t);
			return o;
		});
	}
}
