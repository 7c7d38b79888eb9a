/* Stand-in server: the endpoints of community forum and micro-bar. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The forum's own user in "forum_users" joins "users". Forum: boards in "forum_sections" ({program[]{fid,title,image}}); threads are the ones of "msg_threads" (the
 * user's threads of the messages area, the same forum) with "forum_threads" and the programme reviews of "dianping"
 * added at start; a thread may hold message, pics and replies {pid, authorid, message, dateline, touid}. Micro-bar: "weiba_categories" {gid,name},
 * "weiba_bars" {fid,gid,weiba_name,imgUrl,abstract1}, "weiba_posts" {tid,fid,uid,title,message,time,zhiding,
 * imgUrl[],zans[],floors[]{pid,uid,message,dateline,imgurl[],subs[]{pid,uid,message,dateline,touid}}}.
 * Lists page ten to a page; threads and posts newest first, replies and floors oldest first.
 */
class ApiForum {

	static final int PER = 10;
	static int uploads;

	static String s(JsonObject o, String key) {
		return ApiMe.str(o, key, "");
	}

	static JsonArray newestFirst(JsonArray rows) {
		JsonArray out = new JsonArray();
		for (int i = rows.size() - 1; i >= 0; i--)
			out.add(rows.get(i));
		return out;
	}

	/** Status ok, the rows of page `page` and info {page, perpage, count, num}. */
	static JsonObject paged(String key, JsonArray rows, int page) {
		JsonObject o = ApiNews.ok(), info = new JsonObject();
		info.addProperty("page", page);
		info.addProperty("perpage", PER);
		info.addProperty("count", rows.size());
		info.addProperty("num", Math.max(1, (rows.size() + PER - 1) / PER));
		o.add("info", info);
		o.add(key, page(rows, (page - 1) * PER, PER));
		return o;
	}

	static JsonObject user(String uid) {
		JsonObject u = ApiAccount.user(uid == null ? "-" : uid);
		return u == null ? new JsonObject() : u;
	}

	static String avatar(String uid) {
		return "http://shake.example/uc_server/avatar.php?uid=" + uid + "&size=middle";
	}

	static JsonArray files(Req req) {
		JsonArray out = new JsonArray();
		for (String name : req.files.keySet())
			out.add("http://api.media-portal.example/standin/upload/" + (++uploads) + ".jpg");
		return out;
	}

	static JsonObject thread(String tid) {
		return find(list("msg_threads"), "tid", tid == null ? "-" : tid);
	}

	static JsonArray threads(String fid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : newestFirst(list("msg_threads"))) {
			JsonObject t = e.getAsJsonObject();
			if (s(t, "fid").equals(fid)) {
				JsonObject row = new JsonObject();
				for (String k : new String[] { "tid", "fid", "title", "username", "nickname", "authorid", "dateline", "newcomment" })
					row.addProperty(k, s(t, k));
				String m = s(t, "message");
				row.addProperty("messagecutstr", m.length() > 30 ? m.substring(0, 30) + "..." : m);
				out.add(row);
			}
		}
		return out;
	}

	static JsonObject forumPost(JsonObject p, String title) {
		JsonObject u = user(s(p, "authorid")), o = new JsonObject();
		for (String k : new String[] { "tid", "pid", "authorid", "message", "dateline" })
			o.addProperty(k, s(p, k));
		o.addProperty("author", s(u, "username"));
		o.addProperty("nickname", ApiMessages.name(u));
		o.addProperty("title", title);
		o.add("pics", p.has("pics") ? p.get("pics") : new JsonArray());
		return o;
	}

	static Object weiba(Req req) {
		String op = req.get("op", "");
		if (op.equals("listforum")) {
			JsonArray boards = new JsonArray();
			for (JsonElement sec : list("forum_sections"))
				for (JsonElement p : sec.getAsJsonObject().getAsJsonArray("program")) {
					JsonObject b = new JsonObject();
					b.add("id", p.getAsJsonObject().get("fid"));
					b.add("title", p.getAsJsonObject().get("title"));
					b.add("image", p.getAsJsonObject().get("image"));
					boards.add(b);
				}
			return paged("data", boards, req.num("page", 1));
		}
		if (op.equals("listthread"))
			return paged("data", threads(req.get("fid", "-")), req.num("page", 1));
		JsonObject u = ApiAccount.user(req.get("uid", "-"));
		if (op.equals("newthread")) {
			if (u == null)
				return no("请先登录才能发帖！");
			if (req.get("subject", "").trim().isEmpty() || req.get("message", "").trim().isEmpty())
				return no("标题和内容不能为空");
			int tid = 4001;
			for (JsonElement e : list("msg_threads"))
				tid = Math.max(tid, e.getAsJsonObject().get("tid").getAsInt() + 1);
			JsonObject t = new JsonObject();
			t.addProperty("tid", String.valueOf(tid));
			t.addProperty("fid", req.get("fid", ""));
			t.addProperty("title", req.get("subject").trim());
			t.addProperty("username", s(u, "username"));
			t.addProperty("nickname", ApiMessages.name(u));
			t.addProperty("authorid", s(u, "uid"));
			t.addProperty("dateline", ApiEvents.now());
			t.addProperty("newcomment", "0");
			t.addProperty("message", req.get("message").trim());
			list("msg_threads").add(t);
			JsonObject o = ApiNews.ok();
			o.addProperty("message", "发帖成功");
			return o;
		}
		JsonObject t = thread(req.get("tid"));
		if (t == null)
			return no("帖子不存在");
		if (!t.has("replies"))
			t.add("replies", new JsonArray());
		JsonArray replies = t.getAsJsonArray("replies");
		if (op.equals("viewthread")) {
			JsonArray rows = new JsonArray();
			for (JsonElement r : replies)
				rows.add(forumPost(r.getAsJsonObject(), ""));
			JsonObject o = paged("data", rows, req.num("page", 1));
			o.add("post", forumPost(t, s(t, "title")));
			return o;
		}
		if (op.equals("newreply")) {
			if (u == null)
				return no("请先登录才能参与回复！");
			if (req.get("message", "").trim().isEmpty())
				return no("回复内容不能为空");
			JsonObject r = new JsonObject();
			r.addProperty("pid", String.valueOf(replies.size() + 1));
			r.addProperty("authorid", s(u, "uid"));
			r.addProperty("touid", req.get("touid", ""));
			r.addProperty("message", req.get("message").trim());
			r.addProperty("dateline", ApiEvents.now());
			replies.add(r);
			if (!s(u, "uid").equals(s(t, "authorid")))
				t.addProperty("newcomment", String.valueOf(Integer.parseInt(ApiMe.str(t, "newcomment", "0")) + 1));
			JsonObject o = ApiNews.ok();
			o.addProperty("message", "回复成功");
			return o;
		}
		return no("参数错误");
	}

	static JsonObject bar(String fid) {
		return find(list("weiba_bars"), "fid", fid == null ? "-" : fid);
	}

	static JsonObject post(String tid) {
		return find(list("weiba_posts"), "tid", tid == null ? "-" : tid);
	}

	static JsonArray posts(String fid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : newestFirst(list("weiba_posts")))
			if (s(e.getAsJsonObject(), "fid").equals(fid))
				out.add(e);
		return out;
	}

	/** A floor or a sub-comment as the app reads it. */
	static JsonObject comment(JsonObject p, JsonObject c, int floor) {
		JsonObject u = user(s(c, "uid")), o = new JsonObject();
		o.add("tid", p.get("tid"));
		o.add("fid", p.get("fid"));
		o.add("pid", c.get("pid"));
		o.add("authorid", c.get("uid"));
		o.addProperty("author", s(u, "username"));
		o.addProperty("nickname", ApiMessages.name(u));
		o.addProperty("avatar", avatar(s(c, "uid")));
		o.add("message", c.get("message"));
		o.add("dateline", c.get("dateline"));
		if (floor > 0) {
			o.addProperty("floor", String.valueOf(floor));
			o.add("imgurl", c.has("imgurl") ? c.get("imgurl") : new JsonArray());
			JsonArray subs = new JsonArray();
			for (JsonElement sub : c.getAsJsonArray("subs"))
				subs.add(comment(p, sub.getAsJsonObject(), 0));
			o.addProperty("subcommenttotal", String.valueOf(subs.size()));
			o.add("fpinglun", subs);
		} else {
			o.add("target_id", c.get("touid"));
			o.add("fpid", c.get("fpid"));
		}
		return o;
	}

	static JsonObject mine(String uid) {
		return ApiAccount.user(uid == null ? "-" : uid);
	}

	static JsonObject remind(JsonObject c, String flage, String what) {
		JsonObject row = new JsonObject();
		row.addProperty("message", ApiMessages.name(user(s(c, "uid"))) + " " + what);
		row.add("time", c.get("dateline"));
		row.addProperty("flage", flage);
		return row;
	}

	static void register() {
		list("msg_threads").addAll(list("forum_threads"));
		list("msg_threads").addAll(list("dianping"));
		list("users").addAll(list("forum_users"));
		route("api_get_weishequ", req -> {
			JsonObject o = ApiNews.ok();
			o.add("data", list("forum_sections"));
			return o;
		});
		// the new replies to the user's threads
		route("api_get_wb_notice_v2", req -> {
			int n = 0;
			for (JsonElement e : ApiMessages.where("msg_threads", "authorid", req.get("uid", "-")))
				n += Integer.parseInt(ApiMe.str(e.getAsJsonObject(), "newcomment", "0"));
			JsonObject o = ApiNews.ok(), d = new JsonObject();
			d.addProperty("newcomment", String.valueOf(n));
			o.add("data", d);
			return o;
		});
		route("api_get_weiba", ApiForum::weiba);
		route("api_get_weiba_dknb", ApiForum::weiba);

		route("action:Weiba_all_category", req -> {
			JsonObject o = ApiNews.ok();
			o.add("data", list("weiba_categories"));
			return o;
		});
		route("action:Weiba_category_all", req -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : ApiMessages.where("weiba_bars", "gid", req.get("gid", "-"))) {
				JsonObject b = e.getAsJsonObject(), row = new JsonObject();
				for (String k : new String[] { "fid", "weiba_name", "imgUrl" })
					row.add(k, b.get(k));
				row.addProperty("Tnum", String.valueOf(posts(s(b, "fid")).size()));
				row.add("gzid", b.get("gid"));
				rows.add(row);
			}
			JsonObject o = ApiNews.ok();
			o.add("data", rows);
			return o;
		});
		route("action:Weiba_tieba", req -> {
			JsonObject b = bar(req.get("fid"));
			if (b == null)
				return no("微吧不存在");
			JsonArray top = new JsonArray(), normal = new JsonArray();
			for (JsonElement e : posts(s(b, "fid"))) {
				JsonObject p = e.getAsJsonObject(), u = user(s(p, "uid")), row = new JsonObject();
				for (String k : new String[] { "tid", "title", "message", "time", "uid" })
					row.add(k, p.get(k));
				row.addProperty("username", s(u, "username"));
				row.addProperty("nickname", s(u, "nickname"));
				row.addProperty("userUrl", avatar(s(p, "uid")));
				row.addProperty("pinlun", String.valueOf(p.getAsJsonArray("floors").size()));
				row.addProperty("zan", String.valueOf(p.getAsJsonArray("zans").size()));
				row.add("imgUrl", p.get("imgUrl"));
				(p.has("zhiding") && p.get("zhiding").getAsBoolean() ? top : normal).add(row);
			}
			JsonObject o = paged("Weiba_tiezi", normal, req.num("page", 1)), d = new JsonObject();
			d.addProperty("tiezicon", String.valueOf(top.size() + normal.size()));
			for (String k : new String[] { "imgUrl", "abstract1" })
				d.add(k, b.get(k));
			d.add("title", b.get("weiba_name"));
			o.add("data", d);
			o.add("Weiba_zhidin", top);
			return o;
		});
		route("action:getPostItemDetail", req -> {
			JsonObject p = post(req.get("tid"));
			if (p == null)
				return no("帖子不存在");
			JsonArray floors = new JsonArray();
			int n = 2;
			for (JsonElement f : p.getAsJsonArray("floors"))
				floors.add(comment(p, f.getAsJsonObject(), n++));
			JsonObject o = paged("pinlun", floors, req.num("page", 1)), u = user(s(p, "uid")), d = new JsonObject();
			for (String k : new String[] { "tid", "fid", "message", "imgUrl" })
				d.add(k.equals("imgUrl") ? "imgurl" : k, p.get(k));
			d.add("subject", p.get("title"));
			d.add("dateline", p.get("time"));
			d.add("authorid", p.get("uid"));
			d.addProperty("author", s(u, "username"));
			d.addProperty("nickname", s(u, "nickname"));
			d.addProperty("avatar", avatar(s(p, "uid")));
			d.addProperty("flage", "0");
			d.addProperty("isliked", p.getAsJsonArray("zans").contains(new com.google.gson.JsonPrimitive(req.get("uid", "-"))) ? "1" : "0");
			o.add("data", d);
			return o;
		});
		route("action:zan", req -> {
			JsonObject p = post(req.get("tid"));
			if (p == null || mine(req.get("uid")) == null)
				return no(p == null ? "帖子不存在" : "请先登录");
			com.google.gson.JsonPrimitive uid = new com.google.gson.JsonPrimitive(req.get("uid"));
			if (p.getAsJsonArray("zans").contains(uid))
				return no("您已经赞过了");
			p.getAsJsonArray("zans").add(uid);
			JsonObject o = ApiNews.ok();
			o.addProperty("message", "点赞成功");
			return o;
		});
		// a floor (no pid) or a reply to floor pid (to user Uid1)
		route("action:discustiezi", req -> {
			JsonObject p = post(req.get("tid")), u = mine(req.get("Uid"));
			if (p == null || u == null)
				return no(p == null ? "帖子不存在" : "请先登录");
			if (req.get("message", "").trim().isEmpty())
				return no("回复内容不能为空");
			JsonObject c = new JsonObject(), o = ApiNews.ok();
			c.addProperty("uid", s(u, "uid"));
			c.addProperty("message", req.get("message").trim());
			c.addProperty("dateline", ApiEvents.now());
			JsonArray floors = p.getAsJsonArray("floors"), out = new JsonArray();
			String pid = req.get("pid", "");
			if (pid.isEmpty()) {
				c.addProperty("pid", p.get("tid").getAsString() + "-" + (floors.size() + 1));
				c.add("imgurl", files(req));
				c.add("subs", new JsonArray());
				floors.add(c);
				out.add(comment(p, c, floors.size() + 1));
			} else {
				JsonObject f = find(floors, "pid", pid);
				if (f == null)
					return no("评论不存在");
				c.addProperty("pid", pid + "-" + (f.getAsJsonArray("subs").size() + 1));
				c.addProperty("fpid", pid);
				c.addProperty("touid", req.get("Uid1", ""));
				f.getAsJsonArray("subs").add(c);
				out.add(comment(p, c, 0));
			}
			o.addProperty("message", "回复成功");
			o.add("data", out);
			return o;
		});
		route("action:plushtiezi", req -> {
			JsonObject u = mine(req.get("Uid"));
			if (u == null)
				return no("请先登录");
			if (bar(req.get("fid")) == null)
				return no("微吧不存在");
			if (req.get("subject", "").trim().isEmpty() || req.get("message", "").trim().isEmpty())
				return no("标题和内容不能为空");
			JsonObject p = new JsonObject();
			int tid = 7001;
			for (JsonElement e : list("weiba_posts"))
				tid = Math.max(tid, e.getAsJsonObject().get("tid").getAsInt() + 1);
			p.addProperty("tid", String.valueOf(tid));
			p.addProperty("fid", req.get("fid"));
			p.addProperty("uid", s(u, "uid"));
			p.addProperty("title", req.get("subject").trim());
			p.addProperty("message", req.get("message").trim());
			p.addProperty("time", ApiEvents.now());
			p.add("imgUrl", files(req));
			p.add("zans", new JsonArray());
			p.add("floors", new JsonArray());
			list("weiba_posts").add(p);
			JsonObject o = ApiNews.ok();
			o.addProperty("message", "发帖成功");
			return o;
		});
		// replies to the user's posts by others, newest first
		route("action:Weiba_notice", req -> {
			JsonObject me = mine(req.get("Uid"));
			JsonArray rows = new JsonArray();
			for (JsonElement e : me == null ? new JsonArray() : list("weiba_posts")) {
				JsonObject p = e.getAsJsonObject();
				if (!s(p, "uid").equals(s(me, "uid")))
					continue;
				for (JsonElement f : p.getAsJsonArray("floors")) {
					JsonObject c = f.getAsJsonObject(), u = user(s(c, "uid")), row = new JsonObject();
					if (s(c, "uid").equals(s(me, "uid")))
						continue;
					row.addProperty("uid", s(c, "uid"));
					row.addProperty("username", ApiMessages.name(u));
					row.addProperty("imgUrl", avatar(s(c, "uid")));
					row.add("pinlunmessage", c.get("message"));
					row.add("time", c.get("dateline"));
					row.add("yuantie", p.get("title"));
					row.add("Weibatitle", bar(s(p, "fid")).get("weiba_name"));
					row.addProperty("myusername", s(me, "username"));
					rows.add(row);
				}
			}
			return paged("data", newestFirst(rows), req.num("page", 1));
		});
		// reminders: floors on the user's posts (th), replies to the user's floors (pl)
		route("action:xiaoxintx", req -> {
			JsonObject me = mine(req.get("Uid"));
			JsonArray rows = new JsonArray();
			for (JsonElement e : me == null ? new JsonArray() : list("weiba_posts")) {
				JsonObject p = e.getAsJsonObject();
				for (JsonElement f : p.getAsJsonArray("floors")) {
					JsonObject c = f.getAsJsonObject();
					if (s(p, "uid").equals(s(me, "uid")) && !s(c, "uid").equals(s(me, "uid")))
						rows.add(remind(c, "th", "回复了你的帖子《" + s(p, "title") + "》"));
					for (JsonElement sub : s(c, "uid").equals(s(me, "uid")) ? c.getAsJsonArray("subs") : new JsonArray())
						if (!s(sub.getAsJsonObject(), "uid").equals(s(me, "uid")))
							rows.add(remind(sub.getAsJsonObject(), "pl", "评论了你在《" + s(p, "title") + "》的回复"));
				}
			}
			JsonObject o = ApiNews.ok();
			o.add("data", rows);
			return o;
		});
	}
}
