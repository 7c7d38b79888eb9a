/* Stand-in server: the endpoints of login, registration, password recovery and change. */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Users live in data "users": {uid, username, password, mobile, nickname, avatar, credits}. Picture codes are kept
 * per device (imei), SMS codes per mobile (the phone's inbox: /standin/sms?mobile=...), recovery and old-style
 * registration sessions per device.
 */
public class ApiAccount {

	static final Random RANDOM = new Random(12);
	static final Map<String, String> VCODES = new HashMap<String, String>();
	static final Map<String, String> SMS = new HashMap<String, String>();
	static final Map<String, JsonObject> SESSIONS = new HashMap<String, JsonObject>();

	/** The user with this uid, username or mobile; null if none. */
	public static JsonObject user(String uidOrName) {
		for (JsonElement e : list("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("uid").getAsString().equals(uidOrName) || u.get("username").getAsString().equals(uidOrName)
					|| u.get("mobile").getAsString().equals(uidOrName))
				return u;
		}
		return null;
	}

	/** The app's DES scheme (as StandInServer.decrypt), for answers the app decrypts. */
	public static String encrypt(String text) {
		try {
			byte[] key = "DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
					new IvParameterSpec(key, 0, 8));
			return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}


	static String code(int digits) {
		return String.format("%0" + digits + "d", RANDOM.nextInt((int) Math.pow(10, digits)));
	}

	/**
	 * Nothing is sent; the text only claims delivery, and the code waits in SMS until a later step
	 * reads it.
	 */
	static String sendSms(String mobile) {
		SMS.put(mobile, code(6));
		return "验证码已发送至" + mobile + "，请注意查收";
	}

	static JsonObject addUser(String username, String password, String mobile) {
		JsonArray users = list("users");
		int uid = 10001;
		for (JsonElement e : users)
			uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt() + 1);
		JsonObject u = new JsonObject();
		u.addProperty("uid", uid);
		u.addProperty("username", username);
		u.addProperty("password", password);
		u.addProperty("mobile", mobile);
		u.addProperty("nickname", "");
		u.addProperty("avatar", "");
		u.addProperty("credits", 0);
		users.add(u);
		return u;
	}

	static void register() {
		route("action:verification_new2", req -> {
			JsonObject u = user(req.get("username", "-"));
			if (u == null)
				return answer(false, "用户不存在，或者被删除");
			if (!u.get("password").getAsString().equals(req.get("password")))
				return answer(false, "密码错误");
			JsonObject o = answer(true, "登录成功"), d = new JsonObject();
			for (String k : new String[] { "uid", "username", "mobile", "nickname" })
				d.addProperty(k, u.get(k).getAsString());
			o.add("data", d);
			return o;
		});
		route("action:verify_code", req -> {
			String vcode = code(4);
			VCODES.put(req.get("imei", ""), vcode);
			JsonObject o = answer(true, "");
			o.addProperty("data", encrypt(vcode));
			return o;
		});
		route("/standin/sms", req -> SMS.getOrDefault(req.get("mobile", ""), ""));
		route("action:smscode_v4", req -> {
			String mobile = req.get("mobile", "");
			if (!req.get("vcode", "-").equals(VCODES.remove(req.get("imei", ""))))
				return answer(false, "验证码错误，请重新获取");
			if (!mobile.matches("1\\d{10}"))
				return answer(false, "请输入正确的手机号码");
			if (user(mobile) != null)
				return answer(false, "该手机号已注册");
			return answer(true, sendSms(mobile));
		});
		route("action:register_new_v4", req -> {
			String mobile = req.get("mobile", "");
			if (!req.get("smscode", "-").equals(SMS.get(mobile)))
				return answer(false, "短信验证码错误");
			if (user(mobile) != null)
				return answer(false, "该手机号已注册");
			SMS.remove(mobile);
			// The password is random and reaches the app only inside the encrypted userinfo, not
			// by SMS as the answer's message says.
			JsonObject u = addUser(mobile, code(6), mobile), info = new JsonObject(), d = new JsonObject();
			for (String k : new String[] { "uid", "username", "password" })
				info.addProperty(k, u.get(k).getAsString());
			d.addProperty("userinfo", encrypt(info.toString()));
			JsonObject o = answer(true, "注册成功，密码已通过短信发送");
			o.add("data", d);
			return o;
		});
		route("action:findpwd", req -> {
			String imei = req.get("imei", "");
			JsonObject s = SESSIONS.get(imei);
			switch (req.num("step", 0)) {
			case 1:
				if (!req.get("vcode", "-").equals(VCODES.remove(imei)))
					return answer(false, "验证码错误，请重新获取");
				JsonObject u = user(req.get("username", "-"));
				if (u == null || !u.get("mobile").getAsString().equals(req.get("mobile")))
					return answer(false, "用户名与手机号不匹配");
				s = new JsonObject();
				s.addProperty("uid", u.get("uid").getAsString());
				s.addProperty("mobile", u.get("mobile").getAsString());
				SESSIONS.put(imei, s);
				return answer(true, sendSms(u.get("mobile").getAsString()));
			case 2:
				if (s == null || !req.get("sms_code", "-").equals(SMS.get(s.get("mobile").getAsString())))
					return answer(false, "短信验证码错误");
				s.addProperty("checked", true);
				return answer(true, "验证成功");
			case 3:
				if (s == null || !s.has("checked"))
					return answer(false, "请先验证手机号");
				if (req.get("password", "").isEmpty())
					return answer(false, "请输入新密码");
				user(s.get("uid").getAsString()).addProperty("password", req.get("password"));
				SESSIONS.remove(imei);
				SMS.remove(s.get("mobile").getAsString());
				return answer(true, "密码重置成功");
			}
			return answer(false, "参数错误");
		});
		route("action:register_new", req -> {
			String imei = req.get("imei", "");
			if (req.num("step", 0) == 1) {
				if (!req.get("vcode", "-").equals(VCODES.remove(imei)))
					return answer(false, "验证码错误，请重新获取");
				String mobile = req.get("mobile", "");
				if (user(req.get("username", "-")) != null || user(mobile) != null)
					return answer(false, "用户名或手机号已注册");
				JsonObject s = new JsonObject();
				for (String k : new String[] { "username", "mobile", "password" })
					s.addProperty(k, req.get(k, ""));
				SESSIONS.put(imei, s);
				return answer(true, sendSms(mobile));
			}
			JsonObject s = SESSIONS.get(imei);
			if (s == null || !req.get("sms_code", "-").equals(SMS.get(s.get("mobile").getAsString())))
				return answer(false, "短信验证码错误");
			SESSIONS.remove(imei);
			addUser(s.get("username").getAsString(), s.get("password").getAsString(), s.get("mobile").getAsString());
			return answer(true, "注册成功！\\n您的用户名：" + s.get("username").getAsString());
		});
		route("action:changepwd", req -> {
			JsonObject u = user(req.get("username", "-"));
			if (u == null)
				return answer(false, "用户不存在，或者被删除");
			if (!u.get("password").getAsString().equals(req.get("oldpwd")))
				return answer(false, "原密码错误");
			if (req.get("newpwd", "").isEmpty())
				return answer(false, "请输入新密码");
			u.addProperty("password", req.get("newpwd"));
			return answer(true, "密码修改成功");
		});
		route("api_get_channel", req -> {
			JsonObject o = answer(true, "");
			o.add("data", list("reg_channels"));
			return o;
		});
		route("api_get_channel_isz", ROUTES.get("api_get_channel"));
	}
}
