/* Stand-in server: the endpoints of me tab, profile, address, sign-in, invite, settings and update. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

class ApiMe {

	static final String[] PROFILE = { "nickname", "place", "birthday", "oneword", "interest", "realname", "job",
			"age", "star", "mail", "school", "height", "blood_type", "weight" };
	/** Uploaded avatars by their address. */
	static final Map<String, byte[]> AVATARS = new HashMap<String, byte[]>();

	static String str(JsonObject o, String key, String def) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
	}

	static JsonObject ok(String message, JsonElement data) {
		JsonObject o = answer(true, message);
		o.add("data", data);
		return o;
	}


	static void register() {
		route("user_info", req -> {
			JsonObject u = ApiAccount.user(req.get("uid"));
			if (u == null)
				return no("用户不存在");
			JsonObject d = new JsonObject();
			d.addProperty("uid", str(u, "uid", ""));
			d.addProperty("username", str(u, "username", ""));
			d.addProperty("nickname", str(u, "nickname", ""));
			d.addProperty("avator", str(u, "avatar", ""));
			d.addProperty("credits", str(u, "credits", "0"));
			d.addProperty("issign", LocalDate.now().toString().equals(str(u, "sign_date", "")) ? "1" : "0");
			return ok("", d);
		});
		route("api_get_sign_in", req -> {
			JsonObject u = ApiAccount.user(req.get("username"));
			if (u == null)
				return no("用户不存在");
			if (LocalDate.now().toString().equals(str(u, "sign_date", "")))
				return no("今天已经签到过了");
			int add = data.getAsJsonObject("me").get("sign_credits").getAsInt();
			int total = Integer.parseInt(str(u, "credits", "0")) + add;
			u.addProperty("credits", String.valueOf(total));
			u.addProperty("sign_date", LocalDate.now().toString());
			JsonObject d = new JsonObject();
			d.addProperty("total_credits", String.valueOf(total));
			d.addProperty("add_credits", String.valueOf(add));
			return ok("签到成功", d);
		});
		route("action:invitation_code", req -> {
			JsonObject u = ApiAccount.user(req.get("uid"));
			if (u == null)
				return no("请先登录");
			if (!u.has("invitation_code"))
				u.addProperty("invitation_code", Integer.toString(Integer.parseInt(str(u, "uid", "0")) * 7919 + 46656, 36).toUpperCase());
			JsonObject d = new JsonObject();
			d.addProperty("invitation_code", u.get("invitation_code").getAsString());
			return ok("", d);
		});
		route("api_get_userprofile", req -> {
			JsonObject u = ApiAccount.user(req.num("uid", -1) < 0 ? req.get("username") : req.get("uid"));
			if (u == null)
				return no("用户不存在");
			if ("update".equals(req.get("action"))) {
				for (String k : PROFILE)
					if (req.params.containsKey(k))
						u.addProperty(k, req.get(k));
				if (req.params.containsKey("sex"))
					u.addProperty("sex", req.num("sex", 0));
				return ok("修改成功", new JsonObject());
			}
			JsonObject d = new JsonObject();
			for (String k : PROFILE)
				d.addProperty(k, str(u, k, ""));
			d.addProperty("sex", u.has("sex") ? u.get("sex").getAsInt() : 0);
			return ok("", d);
		});
		route("api_get_avatar_upload", req -> {
			JsonObject u = ApiAccount.user(req.get("uid"));
			if (u == null || !req.files.containsKey("pic"))
				return no("头像上传失败");
			String url = "http://shake.example/data/avatar/" + req.get("uid") + "_" + (AVATARS.size() + 1) + ".jpg";
			AVATARS.put(url, req.files.get("pic"));
			u.addProperty("avatar", url);
			JsonObject d = new JsonObject();
			d.addProperty("avatar", url);
			return ok("头像上传成功", d);
		});
		route("api_auction_mail_addr", req -> {
			JsonObject u = ApiAccount.user(req.get("uid"));
			if (u == null)
				return no("用户不存在");
			if ("save".equals(req.get("op"))) {
				JsonObject a = new JsonObject();
				for (String k : new String[] { "realname", "mobile", "zone", "street" })
					a.addProperty(k, req.get(k, ""));
				u.add("address", a);
				return ok("保存成功", new JsonArray());
			}
			JsonArray list = new JsonArray();
			if (u.has("address"))
				list.add(u.get("address"));
			return ok("", list);
		});
		route("api_get_version", req -> ok("", data.getAsJsonObject("me").get("version")));
		route("api_get_about_by_flag", req -> "<html><body>"
				+ data.getAsJsonObject("me").get("about").getAsString() + "</body></html>");
	}
}
