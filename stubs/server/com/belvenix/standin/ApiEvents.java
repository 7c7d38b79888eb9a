/* Stand-in server: the endpoints of interaction and citywide tabs, events, programmes and hosts. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Events live in data "activities" (their sign-ups in "activity_users" by event Id), the programme lists in
 * "jiemudan", "lipin", "zhuchiren" (hosts, with fid, intro, pics), "dianping_lanmu", "dianping", and the hosts'
 * forum threads (with their replies) in "host_threads". Lists page five to a page (ApiNews.programmes).
 */
class ApiEvents {



	static JsonArray users(String eid) {
		if (!data.getAsJsonObject("activity_users").has(eid))
			data.getAsJsonObject("activity_users").add(eid, new JsonArray());
		return list("activity_users", eid);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static void register() {
		route("/peopleservice/app_server/json/hudong.json", req -> data.get("hudong"));
		route("api_get_peopleservice", req -> {
			JsonObject o = ApiNews.ok();
			o.add("data", list("peopleservice"));
			return o;
		});
		route("api_get_activitylist", req -> ApiNews.programmes(list("activities"), req.num("page", 1)));
		// one event; each view adds to its popularity (readnum)
		route("api_get_activityinfo", req -> {
			JsonObject a = find(list("activities"), "Id", req.get("Id", "-"));
			if (a == null)
				return no("活动不存在");
			a.addProperty("readnum", Integer.toString(a.get("readnum").getAsInt() + 1));
			JsonObject d = a.deepCopy();
			d.addProperty("count", Integer.toString(users(a.get("Id").getAsString()).size()));
			JsonObject o = ApiNews.ok();
			o.add("data", d);
			return o;
		});
		route("action:join", req -> {
			JsonObject a = find(list("activities"), "Id", req.get("Eid", "-"));
			JsonObject u = ApiAccount.user(req.get("uid", "-"));
			if (a == null)
				return no("活动不存在");
			if (u == null)
				return no("请先登录");
			if ("0".equals(a.get("Status").getAsString()))
				return no("活动已结束");
			if ("-1".equals(a.get("Status").getAsString()))
				return no("活动尚未开始");
			JsonArray rows = users(a.get("Id").getAsString());
			if (find(rows, "Uid", u.get("uid").getAsString()) != null)
				return no("您已报名，请勿重复报名");
			JsonObject row = new JsonObject();
			row.addProperty("Uid", u.get("uid").getAsString());
			row.addProperty("username", u.get("username").getAsString());
			row.add("avatar", u.get("avatar"));
			row.addProperty("create_time", now());
			row.addProperty("name", req.get("name", ""));
			row.addProperty("telphone", req.get("telphone", ""));
			JsonArray all = new JsonArray();
			all.add(row);
			all.addAll(rows);
			data.getAsJsonObject("activity_users").add(a.get("Id").getAsString(), all);
			JsonObject o = ApiNews.ok();
			o.addProperty("message", "报名成功");
			return o;
		});
		route("action:activityuser", req -> ApiNews.programmes(users(req.get("Eid", "-")), req.num("page", 1)));
		for (String key : new String[] { "jiemudan", "lipin", "zhuchiren", "dianping_lanmu", "dianping" })
			route("api_get_" + key, req -> ApiNews.programmes(list(key), req.num("page", 1)));
		route("api_get_zhuchiren_info", req -> {
			JsonObject h = find(list("zhuchiren"), "fid", req.get("fid", "-"));
			if (h == null)
				return no("主持人不存在");
			JsonObject d = new JsonObject(), o = ApiNews.ok();
			d.add("name", h.get("title"));
			d.add("intro", h.get("intro"));
			d.add("pics", h.get("pics"));
			o.add("data", d);
			return o;
		});
		// a host's forum: op=listthread (threads of fid), viewthread (a thread, its replies paged), newthread
		route("api_host_liaoliao_list", req -> {
			String op = req.get("op", "");
			if (op.equals("listthread")) {
				JsonArray mine = new JsonArray();
				for (JsonElement t : list("host_threads"))
					if (t.getAsJsonObject().get("fid").getAsString().equals(req.get("fid", "-")))
						mine.add(t);
				return ApiNews.programmes(mine, req.num("page", 1));
			}
			if (op.equals("viewthread")) {
				JsonObject t = find(list("host_threads"), "tid", req.get("tid", "-"));
				if (t == null)
					return no("帖子不存在");
				JsonObject o = ApiNews.programmes(t.getAsJsonArray("replies"), req.num("page", 1)), post = new JsonObject();
				for (String k : new String[] { "tid", "title", "message", "authorid", "dateline", "pics" })
					post.add(k, t.get(k));
				post.add("author", t.get("nickname"));
				o.add("post", post);
				return o;
			}
			if (op.equals("newthread")) {
				JsonObject u = ApiAccount.user(req.get("uid", "-"));
				if (u == null)
					return no("请先登录才能发帖！");
				if (req.get("subject", "").trim().isEmpty() || req.get("message", "").trim().isEmpty())
					return no("标题和内容不能为空");
				int tid = 5001;
				for (JsonElement e : list("host_threads"))
					tid = Math.max(tid, e.getAsJsonObject().get("tid").getAsInt() + 1);
				JsonObject t = new JsonObject();
				t.addProperty("tid", Integer.toString(tid));
				t.addProperty("fid", req.get("fid", ""));
				t.addProperty("title", req.get("subject"));
				t.add("username", u.get("username"));
				t.add("nickname", u.get("nickname"));
				t.addProperty("authorid", u.get("uid").getAsString());
				t.addProperty("dateline", now());
				t.addProperty("message", req.get("message"));
				t.add("pics", new JsonArray());
				t.add("replies", new JsonArray());
				JsonArray all = new JsonArray();
				all.add(t);
				all.addAll(list("host_threads"));
				data.add("host_threads", all);
				JsonObject o = ApiNews.ok();
				o.addProperty("message", "发帖成功");
				return o;
			}
			return no("参数错误");
		});
	}
}
