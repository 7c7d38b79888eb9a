/* Stand-in server: the endpoints of messages, friends, chat and user space. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data: "msg_notices" {nid, touid (0 = every user), kind friend|system, author, authorid, nickname, note, dateline,
 * content_type, from_link, status}, "msg_friends" {uid, fuid, dateline} (both ways), "msg_chats" {fromuid, touid,
 * dateline, message, read}, "msg_gonggao", "msg_threads" (micro community threads by username), "user_articles"
 * (user space posts by authorid). Lists are kept oldest first; pages of 10.
 */
class ApiMessages {

	static final int PER = 10;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static String name(JsonObject u) {
		String nick = ApiMe.str(u, "nickname", "");
		return nick.isEmpty() ? ApiMe.str(u, "username", "") : nick;
	}

	/** One page of rows with the paging info the app reads (num = page count). */
	static JsonObject paged(JsonArray rows, int page, boolean newestFirst) {
		JsonArray all = rows;
		if (newestFirst) {
			all = new JsonArray();
			for (int i = rows.size() - 1; i >= 0; i--)
				all.add(rows.get(i));
		}
		JsonObject o = ApiMe.ok("", page(all, (page - 1) * PER, PER)), info = new JsonObject();
		info.addProperty("page", page);
		info.addProperty("perpage", PER);
		info.addProperty("count", all.size());
		info.addProperty("num", Math.max(1, (all.size() + PER - 1) / PER));
		o.add("info", info);
		return o;
	}

	static JsonArray where(String list, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(list))
			if (ApiMe.str(e.getAsJsonObject(), key, "").equals(value))
				out.add(e);
		return out;
	}

	static boolean friends(String uid, String fuid) {
		for (JsonElement e : list("msg_friends")) {
			JsonObject f = e.getAsJsonObject();
			if (ApiMe.str(f, "uid", "").equals(uid) && ApiMe.str(f, "fuid", "").equals(fuid))
				return true;
		}
		return false;
	}

	static JsonObject notice(String nid, String uid) {
		for (JsonElement e : where("msg_notices", "nid", nid))
			if (ApiMe.str(e.getAsJsonObject(), "touid", "").equals(uid))
				return e.getAsJsonObject();
		return null;
	}

	/** The messages between two users, oldest first. */
	static JsonArray chat(String uid, String fid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list("msg_chats")) {
			JsonObject c = e.getAsJsonObject();
			String from = ApiMe.str(c, "fromuid", ""), to = ApiMe.str(c, "touid", "");
			if (from.equals(uid) && to.equals(fid) || from.equals(fid) && to.equals(uid)) {
				JsonObject u = ApiAccount.user(from), row = new JsonObject();
				row.addProperty("fromuid", from);
				row.addProperty("fromusername", name(u));
				row.addProperty("avatar", ApiMe.str(u, "avatar", ""));
				row.addProperty("dateline", ApiMe.str(c, "dateline", ""));
				row.addProperty("message", ApiMe.str(c, "message", ""));
				out.add(row);
			}
		}
		return out;
	}

	/** The newest page of a chat (page 1) or an older one; each page oldest first. */
	static JsonObject chatPage(JsonArray all, int page) {
		JsonObject o = paged(all, page, false);
		int end = all.size() - (page - 1) * PER, start = Math.max(0, end - PER);
		o.add("data", page(all, start, Math.max(0, end - start)));
		return o;
	}

	static void register() {
		route("api_get_my_notice_detail_v2", req -> {
			String uid = req.get("uid", "-1");
			JsonArray rows = new JsonArray();
			for (JsonElement e : list("msg_notices")) {
				JsonObject n = e.getAsJsonObject();
				String to = ApiMe.str(n, "touid", "");
				if (ApiMe.str(n, "kind", "").equals(req.get("type", "system"))
						&& (to.equals(uid) || to.equals("0") && ApiAccount.user(uid) != null))
					rows.add(n);
			}
			return paged(rows, req.num("page", 1), true);
		});
		route("api_add_friend", req -> {
			JsonObject n = notice(req.get("nid", ""), req.get("uid", ""));
			if (n == null || !"0".equals(ApiMe.str(n, "status", "")))
				return no("该好友请求已处理");
			n.addProperty("status", "1");
			for (String[] pair : new String[][] { { req.get("uid"), req.get("fuid") }, { req.get("fuid"), req.get("uid") } }) {
				JsonObject f = new JsonObject();
				f.addProperty("uid", pair[0]);
				f.addProperty("fuid", pair[1]);
				f.addProperty("dateline", now());
				list("msg_friends").add(f);
			}
			return ApiMe.ok("已同意", null);
		});
		route("api_refuse_friend", req -> {
			JsonObject n = notice(req.get("nid", ""), req.get("uid", ""));
			if (n == null || !"0".equals(ApiMe.str(n, "status", "")))
				return no("该好友请求已处理");
			n.addProperty("status", "2");
			return ApiMe.ok("已拒绝", null);
		});
		route("api_get_myfriendlist", req -> {
			String uid = req.get("uid", "-1");
			JsonArray rows = new JsonArray();
			for (JsonElement e : where("msg_friends", "uid", uid)) {
				String fuid = ApiMe.str(e.getAsJsonObject(), "fuid", "");
				JsonObject u = ApiAccount.user(fuid), row = new JsonObject();
				int unread = 0;
				for (JsonElement c : where("msg_chats", "fromuid", fuid))
					if (ApiMe.str(c.getAsJsonObject(), "touid", "").equals(uid) && !c.getAsJsonObject().get("read").getAsBoolean())
						unread++;
				row.addProperty("fuid", fuid);
				row.addProperty("fusername", ApiMe.str(u, "username", ""));
				row.addProperty("nickname", name(u));
				row.addProperty("avatar", ApiMe.str(u, "avatar", ""));
				row.addProperty("dateline", ApiMe.str(e.getAsJsonObject(), "dateline", ""));
				row.addProperty("messagenum", String.valueOf(unread));
				rows.add(row);
			}
			return paged(rows, req.num("page", 1), false);
		});
		route("api_search_friend_v2", req -> {
			String uid = req.get("uid", "-1"), key = req.get("keyword", "");
			JsonArray rows = new JsonArray();
			for (JsonElement e : list("users")) {
				JsonObject u = e.getAsJsonObject();
				String fuid = ApiMe.str(u, "uid", "");
				if (fuid.equals(uid) || !(ApiMe.str(u, "username", "").contains(key) || ApiMe.str(u, "nickname", "").contains(key)
						|| ApiMe.str(u, "mobile", "").equals(key)))
					continue;
				boolean asked = false;
				for (JsonElement n : where("msg_notices", "authorid", uid))
					asked |= ApiMe.str(n.getAsJsonObject(), "touid", "").equals(fuid) && "0".equals(ApiMe.str(n.getAsJsonObject(), "status", ""));
				JsonObject row = new JsonObject();
				row.addProperty("fuid", fuid);
				row.addProperty("username", ApiMe.str(u, "username", ""));
				row.addProperty("nickname", name(u));
				row.addProperty("avatar", ApiMe.str(u, "avatar", ""));
				row.addProperty("is_friend", friends(uid, fuid) ? "1" : asked ? "99" : "0");
				rows.add(row);
			}
			return rows.size() == 0 ? no("没有找到该用户") : ApiMe.ok("", rows);
		});
		route("api_apply_friend", req -> {
			String uid = req.get("uid", "-1"), fuid = req.get("fuid", "");
			JsonObject me = ApiAccount.user(uid);
			if (me == null || ApiAccount.user(fuid) == null)
				return no("用户不存在");
			if (friends(uid, fuid))
				return no("你们已经是好友了");
			JsonObject n = new JsonObject();
			n.addProperty("nid", String.valueOf(list("msg_notices").size() + 1));
			n.addProperty("touid", fuid);
			n.addProperty("kind", "friend");
			n.addProperty("author", ApiMe.str(me, "username", ""));
			n.addProperty("authorid", uid);
			n.addProperty("nickname", name(me));
			n.addProperty("note", name(me) + "请求添加你为好友");
			n.addProperty("dateline", now());
			n.addProperty("content_type", "friend_btn_add");
			n.addProperty("status", "0");
			list("msg_notices").add(n);
			return ApiMe.ok("", null);
		});
		route("api_get_my_news", req -> {
			String uid = req.get("uid", "-1"), fid = req.get("fid", "");
			for (JsonElement c : where("msg_chats", "fromuid", fid))
				if (ApiMe.str(c.getAsJsonObject(), "touid", "").equals(uid))
					c.getAsJsonObject().addProperty("read", true);
			return chatPage(chat(uid, fid), req.num("page", 1));
		});
		route("api_get_my_news_post", req -> {
			String uid = req.get("uid", "-1"), fid = req.get("fid", "");
			if (!friends(uid, fid))
				return no("对方还不是你的好友");
			if (req.get("message", "").trim().isEmpty())
				return no("请输入内容");
			JsonObject c = new JsonObject();
			c.addProperty("fromuid", uid);
			c.addProperty("touid", fid);
			c.addProperty("dateline", now());
			c.addProperty("message", req.get("message"));
			c.addProperty("read", false);
			list("msg_chats").add(c);
			return chatPage(chat(uid, fid), 1);
		});
		route("api_get_gonggao", req -> paged(list("msg_gonggao"), req.num("page", 1), true));
		route("api_get_mythread_v2", req -> paged(where("msg_threads", "username", req.get("username", "-")), req.num("page", 1), true));
		route("action:activitylist", req -> paged(where("user_articles", "authorid", req.get("uid", "-")), req.num("page", 1), true));
	}
}
