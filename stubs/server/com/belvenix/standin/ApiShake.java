/*
 * Stand-in server: the endpoints of shake games, prizes, lottery and votes. State in data "shake": the points a
 * shake may give, live and sponsor shake tasks with prize stock, scratch card and wheel prizes, prizes won, score
 * records, surveys and the threads of the happy shake forum. Draws come from one seeded Random and the stock;
 * daily limits per user and game.
 */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class ApiShake {

	static final Random RANDOM = new Random(15);
	/** Plays per user, game and day. */
	static final Map<String, Integer> PLAYS = new HashMap<String, Integer>();
	/** The scratch card dealt to a user and not yet scratched: its draw, 1-3 a prize, 4 none. */
	static final Map<String, Integer> CARDS = new HashMap<String, Integer>();

	static JsonObject cfg(String key) {
		return data.getAsJsonObject("shake").getAsJsonObject(key);
	}


	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Counts one play of a game for today; false when the day's limit is reached. */
	static boolean play(String uid, String game, int limit) {
		String key = uid + "|" + game + "|" + LocalDate.now();
		int n = PLAYS.getOrDefault(key, 0);
		if (n >= limit)
			return false;
		PLAYS.put(key, n + 1);
		return true;
	}

	static int left(String uid, String game, int limit) {
		return limit - PLAYS.getOrDefault(uid + "|" + game + "|" + LocalDate.now(), 0);
	}

	/** With the given chance in percent, one prize still in stock, its stock taken down; else null. */
	static JsonObject draw(List<JsonObject> prizes, int rate) {
		List<JsonObject> inStock = new ArrayList<JsonObject>();
		for (JsonObject p : prizes)
			if (p.get("num").getAsInt() > 0)
				inStock.add(p);
		if (inStock.isEmpty() || RANDOM.nextInt(100) >= rate)
			return null;
		JsonObject p = inStock.get(RANDOM.nextInt(inStock.size()));
		p.addProperty("num", p.get("num").getAsInt() - 1);
		return p;
	}

	static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : array)
			out.add(e.getAsJsonObject());
		return out;
	}

	static int index(List<JsonObject> list, JsonObject o) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == o)
				return i;
		return -1;
	}

	static void won(String kind, String uid, String taskName, JsonObject prize) {
		JsonObject w = new JsonObject();
		w.addProperty("uid", uid);
		w.addProperty("kind", kind);
		w.addProperty("task_name", taskName);
		w.addProperty("level", prize.get("level").getAsString());
		w.addProperty("prize_name", prize.get("prize_name").getAsString());
		w.addProperty("img", prize.get("img").getAsString());
		w.addProperty("delivery_status", "未发货");
		w.addProperty("create_time", now());
		list("shake", "won").add(w);
	}

	/** Rows of one user (and kind), newest first, one page of 10 with the page count in info.num. */
	static JsonObject userPage(JsonArray all, String uid, String kind, int page) {
		JsonArray mine = new JsonArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (o.get("uid").getAsString().equals(uid) && (kind == null || kind.equals(o.get("kind").getAsString())))
				mine.add(o);
		}
		JsonObject info = new JsonObject();
		info.addProperty("page", page);
		info.addProperty("perpage", 10);
		info.addProperty("count", mine.size());
		info.addProperty("num", (mine.size() + 9) / 10);
		JsonObject o = answer(true, "");
		o.add("info", info);
		o.add("data", page(mine, (page - 1) * 10, 10));
		return o;
	}

	static JsonObject liveTask(String cipher) {
		for (JsonObject t : objects(cfg("live").getAsJsonArray("tasks")))
			if (t.get("cipher").getAsString().equals(cipher))
				return t;
		return null;
	}

	static JsonArray prizeList(JsonArray prizes) {
		JsonArray out = new JsonArray();
		for (JsonObject p : objects(prizes)) {
			JsonObject o = p.deepCopy();
			o.addProperty("num", p.get("num").getAsString());
			out.add(o);
		}
		return out;
	}

	/** The answer of the scratch card's info, which the app decrypts with its placeholder key. */
	static String encrypted(JsonObject answer) {
		try {
			byte[] key = "YOUR_DES_KEY".getBytes(StandardCharsets.UTF_8);
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
					new IvParameterSpec(key, 0, 8));
			return java.util.Base64.getEncoder().encodeToString(c.doFinal(GSON.toJson(answer).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void register() {
		// happy shake is forum 310: its threads join the forum's (ApiForum answers api_get_weiba)
		list("msg_threads").addAll(list("shake", "happy_threads"));
		// shake for points: the points come from the seeded awards, added to the user's credits
		route("/shake.php", req -> {
			String uid = req.get("uid", "");
			JsonObject u = ApiAccount.user(uid);
			JsonObject c = cfg("points");
			if (u == null)
				return answer(false, "请先登录才能参与摇积分！");
			if (!play(uid, "points", c.get("daily").getAsInt()))
				return answer(false, "今天的摇积分次数已用完，明天再来吧！");
			JsonArray awards = c.getAsJsonArray("awards");
			int add = awards.get(RANDOM.nextInt(awards.size())).getAsInt();
			int total = Integer.parseInt(u.get("credits").getAsString()) + add;
			u.addProperty("credits", String.valueOf(total));
			if (add > 0) {
				JsonObject r = new JsonObject();
				r.addProperty("uid", uid);
				r.addProperty("type", "摇一摇");
				r.addProperty("content", "摇一摇获得积分");
				r.addProperty("score", "+" + add);
				r.addProperty("dateline", now());
				list("shake", "score_records").add(r);
			}
			JsonObject o = answer(true, "");
			o.addProperty("add_score", add);
			o.addProperty("total_score", String.valueOf(total));
			return o;
		});
		route("api_get_my_score_record",
				req -> userPage(list("shake", "score_records"), req.get("uid", ""), null, req.num("page", 1)));

		// live shake: the code opens a task; each shake may win one of its prizes while stock lasts
		route("/hd/api.php/shake/checkout", req -> {
			JsonObject t = liveTask(req.get("cipher", ""));
			if (t == null)
				return answer(false, "暗号不正确，请核对后重新输入");
			JsonObject d = new JsonObject();
			d.addProperty("task_name", t.get("task_name").getAsString());
			d.add("prize_list", prizeList(t.getAsJsonArray("prizes")));
			JsonObject o = answer(true, "");
			o.add("data", d);
			return o;
		});
		route("/hd/api.php/shake", req -> {
			String uid = req.get("uid", "");
			JsonObject t = liveTask(req.get("cipher", ""));
			if (ApiAccount.user(uid) == null)
				return answer(false, "请先登录才能参与摇奖！");
			if (t == null)
				return answer(false, "暗号不正确，请核对后重新输入");
			if (!play(uid, "live" + t.get("cipher").getAsString(), t.get("times").getAsInt()))
				return answer(false, "您在本场的摇奖次数已用完");
			JsonObject p = draw(objects(t.getAsJsonArray("prizes")), t.get("rate").getAsInt());
			if (p == null)
				return answer(true, "很遗憾，这次没有摇中，再接再厉！");
			won("shake", uid, t.get("task_name").getAsString(), p);
			return answer(true, "恭喜您摇中" + p.get("level").getAsString() + "：" + p.get("prize_name").getAsString() + "！");
		});
		route("/hd/api.php/shake/myprize", req -> userPage(list("shake", "won"), req.get("uid", ""), "shake", req.num("page", 1)));
		route("/hd/api.php/shakegg/myprize", req -> userPage(list("shake", "won"), req.get("uid", ""), "shakegg", req.num("page", 1)));

		// sponsor shake: the sponsors' tasks, each with its prizes; a shake draws from the open ones
		route("/hd/api.php/shakegg/checkout", req -> {
			JsonObject s = cfg("sponsor");
			JsonArray tasks = new JsonArray();
			for (JsonObject t : objects(s.getAsJsonArray("tasks"))) {
				JsonObject o = t.deepCopy();
				o.remove("prizes");
				tasks.add(o);
			}
			JsonObject d = new JsonObject();
			d.addProperty("task_name", s.get("task_name").getAsString());
			d.add("list", tasks);
			JsonObject o = answer(true, "");
			o.add("data", d);
			return o;
		});
		route("/hd/api.php/shakegg", req -> {
			String uid = req.get("uid", "");
			JsonObject s = cfg("sponsor");
			if (ApiAccount.user(uid) == null)
				return answer(false, "请先登录才能参与摇奖！");
			if (!play(uid, "shakegg", s.get("daily").getAsInt()))
				return answer(false, "今天的摇奖次数已用完，明天再来吧！");
			List<JsonObject> prizes = new ArrayList<JsonObject>();
			List<String> tasks = new ArrayList<String>();
			for (JsonObject t : objects(s.getAsJsonArray("tasks")))
				if ("进行中".equals(t.get("status").getAsString()))
					for (JsonObject p : objects(t.getAsJsonArray("prizes"))) {
						prizes.add(p);
						tasks.add(t.get("task_name").getAsString());
					}
			JsonObject p = draw(prizes, s.get("rate").getAsInt());
			if (p == null)
				return answer(true, "很遗憾，这次没有摇中，再接再厉！");
			String task = tasks.get(index(prizes, p));
			won("shakegg", uid, task, p);
			return answer(true, "恭喜您摇中" + task + p.get("level").getAsString() + "：" + p.get("prize_name").getAsString() + "！");
		});
		route("/hd/api.php/shakegg/getprize", req -> {
			for (JsonObject t : objects(cfg("sponsor").getAsJsonArray("tasks")))
				if (t.get("task_id").getAsString().equals(req.get("tid", ""))) {
					JsonObject o = answer(true, "");
					o.add("data", prizeList(t.getAsJsonArray("prizes")));
					return o;
				}
			return answer(false, "该活动不存在");
		});

		// scratch card: info deals today's next card (its draw from the seeded Random and stock), draw scratches it
		route("cutv_gua_v1", req -> {
			String uid = req.get("uid", "");
			JsonObject g = cfg("scratch");
			int limit = g.get("daily").getAsInt();
			JsonArray prizes = g.getAsJsonArray("prizes");
			if ("draw".equals(req.get("action"))) {
				Integer card = CARDS.get(uid);
				if (card == null || card != req.num("draw", 0))
					return answer(false, "没有可刮的奖券，请刷新后再试");
				CARDS.remove(uid);
				if (card == 4)
					return answer(true, "谢谢参与");
				won("gua", uid, "刮刮乐", prizes.get(card - 1).getAsJsonObject());
				return answer(true, "恭喜您抽中" + prizes.get(card - 1).getAsJsonObject().get("level").getAsString() + "！");
			}
			JsonObject d = new JsonObject();
			String[] names = { "first", "second", "third" };
			for (int i = 0; i < 3; i++) {
				JsonObject n = new JsonObject();
				n.addProperty("name", prizes.get(i).getAsJsonObject().get("prize_name").getAsString());
				d.add(names[i], n);
			}
			if (ApiAccount.user(uid) == null)
				return encrypted(answer(false, "请先登录才能参与刮刮乐！"));
			if (!CARDS.containsKey(uid)) {
				if (!play(uid, "gua", limit)) {
					d.addProperty("content", "今天的刮奖机会已用完");
					JsonObject o = answer(false, "今天的刮奖次数已用完，明天再来吧！");
					o.add("data", d);
					return encrypted(o);
				}
				JsonObject p = draw(objects(prizes), g.get("rate").getAsInt());
				CARDS.put(uid, p == null ? 4 : index(objects(prizes), p) + 1);
			}
			d.addProperty("content", "您今天还有" + left(uid, "gua", limit) + "次刮奖机会");
			d.addProperty("draw", CARDS.get(uid));
			JsonObject o = answer(true, "");
			o.add("data", d);
			return encrypted(o);
		});

		// the wheel: data.draw 1-3 a prize, 4 none
		route("cutv_zhuanpan_v1", req -> {
			String uid = req.get("uid", "");
			JsonObject w = cfg("wheel");
			if (ApiAccount.user(uid) == null)
				return answer(false, "请先登录才能参与大转盘！");
			if (!play(uid, "wheel", w.get("daily").getAsInt()))
				return answer(false, "今天的抽奖次数已用完，明天再来吧！");
			List<JsonObject> prizes = objects(w.getAsJsonArray("prizes"));
			JsonObject p = draw(prizes, w.get("rate").getAsInt());
			if (p != null)
				won("wheel", uid, "大转盘", p);
			JsonObject d = new JsonObject();
			d.addProperty("draw", p == null ? 4 : index(prizes, p) + 1);
			JsonObject o = answer(true, "");
			o.add("data", d);
			return o;
		});

		// surveys: the list, and each survey's page where a logged-in user votes once
		route("api_get_vote", req -> {
			JsonArray all = new JsonArray();
			for (JsonObject v : objects(list("shake", "votes"))) {
				JsonObject o = new JsonObject();
				o.addProperty("title", v.get("title").getAsString());
				o.addProperty("link_content", "http://yao.shake.example/plugin.php?id=cutv_vote:cutv_vote_v1&vid=" + v.get("vid").getAsString());
				all.add(o);
			}
			int p = req.num("page", 1);
			JsonObject info = new JsonObject();
			info.addProperty("page", p);
			info.addProperty("num", (all.size() + 19) / 20);
			JsonObject o = answer(true, "");
			o.add("info", info);
			o.add("data", page(all, (p - 1) * 20, 20));
			return o;
		});
		route("cutv_vote_v1", req -> {
			JsonObject v = null;
			for (JsonObject o : objects(list("shake", "votes")))
				if (o.get("vid").getAsString().equals(req.get("vid", "")))
					v = o;
			if (v == null)
				return "<html><body>该调查不存在</body></html>";
			String user = req.get("username", ""), msg = "";
			JsonArray counts = v.getAsJsonArray("counts"), voters = v.getAsJsonArray("voters");
			int option = req.num("option", -1);
			if (option >= 0 && option < counts.size()) {
				if (user.isEmpty())
					msg = "请先登录后再投票";
				else if (voters.contains(new com.google.gson.JsonPrimitive(user)))
					msg = "您已经投过票了，每人只能投一次";
				else {
					counts.set(option, new com.google.gson.JsonPrimitive(counts.get(option).getAsInt() + 1));
					voters.add(user);
					msg = "投票成功，感谢您的参与！";
				}
			}
			StringBuilder html = new StringBuilder("<html><body><h3>" + v.get("title").getAsString() + "</h3><p>" + msg
					+ "</p><form method=\"get\"><input type=\"hidden\" name=\"id\" value=\"cutv_vote:cutv_vote_v1\">"
					+ "<input type=\"hidden\" name=\"vid\" value=\"" + v.get("vid").getAsString()
					+ "\"><input type=\"hidden\" name=\"username\" value=\"" + user + "\">");
			JsonArray options = v.getAsJsonArray("options");
			for (int i = 0; i < options.size(); i++)
				html.append("<p><label><input type=\"radio\" name=\"option\" value=\"" + i + "\">" + options.get(i).getAsString()
						+ "</label> <span class=\"count\">" + counts.get(i).getAsInt() + "票</span></p>");
			return html.append("<input type=\"submit\" value=\"投票\"></form></body></html>").toString();
		});
	}
}
