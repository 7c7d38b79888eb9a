/*
 * Stand-in server: the endpoints of points shop, coupons, exchange records and group-buying. State in data "shop":
 * points goods and coupons with their stock, gifts and coupons taken, group-buy goods with specs and stock, orders.
 * Points are the users' credits (ApiAccount); every spend is written to the score records. Orders stay unpaid.
 * The shop's own users in "shop_users" join "users".
 */
package com.belvenix.standin;

import static com.belvenix.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

class ApiShop {

	static final Random RANDOM = new Random(17);
	/** Credits worth one yuan in a group-buy order. */
	static final int RATIO = 100;


	static int num(JsonObject o, String key) {
		return Integer.parseInt(o.get(key).getAsString());
	}

	/** Takes n points from the user (gives them back when n is negative) and writes the score record. */
	static void spend(JsonObject u, int n, String content) {
		u.addProperty("credits", String.valueOf(num(u, "credits") - n));
		if (n == 0)
			return;
		JsonObject r = new JsonObject();
		r.addProperty("uid", u.get("uid").getAsString());
		r.addProperty("type", "积分商城");
		r.addProperty("content", content);
		r.addProperty("score", (n > 0 ? "-" : "+") + Math.abs(n));
		r.addProperty("dateline", ApiShake.now());
		list("shake", "score_records").add(r);
	}

	static JsonObject paged(JsonArray all, int page, int per) {
		JsonObject info = new JsonObject();
		info.addProperty("page", page);
		info.addProperty("perpage", per);
		info.addProperty("num", (all.size() + per - 1) / per);
		JsonObject o = ApiMe.ok("", page(all, (page - 1) * per, per));
		o.add("info", info);
		return o;
	}

	/** Copies of the rows with isok: "1" while in stock, "0" when taken. */
	static JsonArray withIsok(JsonArray all) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("isok", num(o, "stock") > 0 ? "1" : "0");
			out.add(o);
		}
		return out;
	}

	static String refuse(JsonObject u, JsonObject item, String price) {
		if (u == null)
			return "请先登录";
		if (item == null)
			return "商品不存在";
		if (num(item, "stock") <= 0)
			return "该商品已兑完";
		if (num(u, "credits") < num(item, price))
			return "您的积分不足，无法兑换";
		return null;
	}

	static String addr(JsonObject u) {
		JsonObject a = u.getAsJsonObject("address");
		return a.get("zone").getAsString() + a.get("street").getAsString();
	}

	static void register() {
		list("users").addAll(list("shop_users"));
		route("api_get_shop_home_list_dknb_v1", req -> {
			JsonObject o = ApiMe.ok("", new JsonObject());
			o.add("lpdata", page(withIsok(list("shop", "goods")), 0, 4));
			o.add("kqdata", page(withIsok(list("shop", "coupons")), 0, 4));
			return o;
		});
		route("api_get_auction_v2", req -> paged(withIsok(list("shop", "goods")), req.num("page", 1), 5));
		route("api_get_auction_detail_v2", req -> {
			JsonObject g = find(withIsok(list("shop", "goods")), "tid", req.get("tid", "-"));
			return g == null ? no("商品不存在") : ApiMe.ok("", g);
		});
		// the order step checks stock, points and (for goods sent by post) the bound address
		route("api_auction_order_car_v2", req -> {
			JsonObject u = ApiAccount.user(req.get("uid", "-")), g = find(list("shop", "goods"), "tid", req.get("tid", "-"));
			String refused = refuse(u, g, "ext_price");
			if (refused != null)
				return no(refused);
			boolean post = g.get("getaddr").getAsString().isEmpty();
			if (post && !u.has("address")) {
				JsonObject o = no("请先设置收货地址");
				o.addProperty("code", "no_bind_addr");
				return o;
			}
			JsonObject d = new JsonObject();
			d.addProperty("name", g.get("name").getAsString());
			d.addProperty("user_credits", u.get("credits").getAsString());
			d.addProperty("ext_price", g.get("ext_price").getAsString());
			d.addProperty("mail_addr", post ? addr(u) : "");
			return ApiMe.ok("", d);
		});
		route("api_auction_buy_v2", req -> {
			JsonObject u = ApiAccount.user(req.get("uid", "-")), g = find(list("shop", "goods"), "tid", req.get("tid", "-"));
			String refused = refuse(u, g, "ext_price");
			if (refused != null)
				return no(refused);
			boolean post = g.get("getaddr").getAsString().isEmpty();
			if (post && !u.has("address"))
				return no("请先设置收货地址");
			g.addProperty("stock", String.valueOf(num(g, "stock") - 1));
			spend(u, num(g, "ext_price"), "兑换" + g.get("name").getAsString());
			JsonObject r = new JsonObject();
			r.addProperty("uid", u.get("uid").getAsString());
			r.addProperty("tid", g.get("tid").getAsString());
			r.addProperty("name", g.get("name").getAsString());
			r.addProperty("image", g.get("att").getAsString());
			r.addProperty("cur_price", g.get("ext_price").getAsString());
			r.addProperty("poststatus", post ? "未发货" : "待领取");
			list("shop", "gifts").add(r);
			return ApiMe.ok("兑换成功", new JsonObject());
		});
		route("api_auction_my_gift_v2", req -> ApiShake.userPage(list("shop", "gifts"), req.get("uid", ""), null, req.num("page", 1)));

		Function<Req, Object> coupons = req -> {
			JsonObject u = ApiAccount.user(req.get("uid", "-")), c = find(list("shop", "coupons"), "id", req.get("id", "-"));
			switch (req.get("action", "list")) {
			case "info":
				if (c == null)
					return no("卡券不存在");
				JsonObject d = c.deepCopy();
				d.addProperty("has_count", c.get("stock").getAsString());
				return ApiMe.ok("", d);
			case "couponsbuy":
				String refused = refuse(u, c, "credit");
				if (refused != null)
					return no(refused);
				c.addProperty("stock", String.valueOf(num(c, "stock") - 1));
				spend(u, num(c, "credit"), "兑换" + c.get("name").getAsString());
				JsonObject m = new JsonObject();
				m.addProperty("uid", u.get("uid").getAsString());
				for (String k : new String[] { "name", "imgurl" })
					m.addProperty(k, c.get(k).getAsString());
				m.addProperty("code", String.format("%08d", RANDOM.nextInt(100000000)));
				m.addProperty("end_time", c.get("stop_time").getAsString());
				m.addProperty("status", "未使用");
				list("shop", "mycoupons").add(m);
				JsonObject has = new JsonObject();
				has.addProperty("has_count", c.get("stock").getAsString());
				return ApiMe.ok("兑换成功，请到我的卡券查看", has);
			case "couponslist":
				return ApiShake.userPage(list("shop", "mycoupons"), req.get("uid", ""), null, req.num("page", 1));
			}
			JsonArray shown = new JsonArray();
			for (JsonElement e : withIsok(list("shop", "coupons"))) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("cid").getAsString().equals(req.get("cid", o.get("cid").getAsString()))
						&& o.get("name").getAsString().contains(req.get("name", "")))
					shown.add(o);
			}
			return paged(shown, req.num("page", 1), 5);
		};
		route("api_get_coupons", coupons);
		// the coupon's id in q hides the plugin's id in the address: these two come by their action
		route("action:info", coupons);
		route("action:couponsbuy", coupons);

		route("action:goodslist", req -> {
			JsonArray store = new JsonArray();
			for (JsonElement e : list("shop", "groupon"))
				if (e.getAsJsonObject().get("store_id").getAsString().equals(req.get("store_id", "2")))
					store.add(e);
			return paged(store, req.num("page", 1), 5);
		});
		route("action:goodsinfo", req -> {
			JsonObject g = find(list("shop", "groupon"), "group_id", req.get("groupid", "-"));
			return g == null ? no("商品不存在") : ApiMe.ok("", g);
		});
		route("action:getaddressandcredids", req -> {
			JsonObject u = ApiAccount.user(req.get("uid", "-"));
			if (u == null)
				return no("请先登录");
			if (!u.has("address")) {
				JsonObject o = no("请先填写收货地址");
				o.addProperty("address", "addressfail");
				return o;
			}
			JsonObject a = u.getAsJsonObject("address"), d = new JsonObject();
			d.addProperty("realname", a.get("realname").getAsString());
			d.addProperty("mobile", a.get("mobile").getAsString());
			d.addProperty("address_zone", a.get("zone").getAsString());
			d.addProperty("address_street", a.get("street").getAsString());
			d.addProperty("credits", u.get("credits").getAsString());
			d.addProperty("ratio", RATIO);
			return ApiMe.ok("", d);
		});
		// an order takes the stock and the credits used; it waits for the payment service, which leaves it unpaid
		route("action:ordersbuy", req -> {
			JsonObject u = ApiAccount.user(req.get("uid", "-")), g = find(list("shop", "groupon"), "group_id", req.get("groupid", "-"));
			JsonObject s = g == null ? null : find(g.getAsJsonArray("_specs"), "spec_id", req.get("spec_id", "-"));
			int qty = req.num("qty", 1), credits = req.num("credits", 0), had = 0;
			if (u == null)
				return no("请先登录");
			if (s == null)
				return no("商品不存在");
			if (!u.has("address"))
				return no("请先填写收货地址");
			if (qty < 1 || qty > num(s, "stock"))
				return no("库存不足");
			if (credits < 0 || credits > num(u, "credits") || credits > num(g, "credits"))
				return no("抵扣积分超出可用积分");
			for (JsonElement e : list("shop", "orders"))
				if (e.getAsJsonObject().get("uid").getAsString().equals(req.get("uid"))
						&& e.getAsJsonObject().get("group_id").getAsString().equals(req.get("groupid")))
					had += e.getAsJsonObject().getAsJsonArray("spec_quantity").get(0).getAsJsonObject().get("qty").getAsInt();
			if (num(g, "max_per_user") > 0 && had + qty > num(g, "max_per_user")) {
				JsonObject o = no("您已达到限购数量，请到我的团购查看订单"), d = new JsonObject();
				d.addProperty("error_code", "0001");
				o.add("data", d);
				return o;
			}
			s.addProperty("stock", String.valueOf(num(s, "stock") - qty));
			g.addProperty("ordercount", String.valueOf(num(g, "ordercount") + qty));
			spend(u, credits, "团购抵扣" + g.get("goods_name").getAsString());
			String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + list("shop", "orders").size();
			JsonObject o = new JsonObject(), sq = new JsonObject();
			sq.addProperty("spec", s.get("spec").getAsString());
			sq.addProperty("qty", String.valueOf(qty));
			o.addProperty("uid", req.get("uid"));
			o.addProperty("kind", g.get("store_id").getAsString());
			o.addProperty("group_id", g.get("group_id").getAsString());
			o.addProperty("spec_id", s.get("spec_id").getAsString());
			o.addProperty("order_no", no);
			o.addProperty("goods_name", g.get("goods_name").getAsString());
			o.addProperty("default_image", g.get("default_image").getAsString());
			o.add("spec_quantity", new JsonArray());
			o.getAsJsonArray("spec_quantity").add(sq);
			o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
			o.addProperty("credits", String.valueOf(credits));
			o.addProperty("totalprice", String.format("%.2f", Double.parseDouble(s.get("group_price").getAsString()) * qty
					- (double) credits / RATIO));
			o.addProperty("orderstate", "2");
			o.addProperty("statedesc", "待付款");
			o.addProperty("payment_code", "yeepay");
			o.addProperty("payment_name", "易宝支付");
			o.addProperty("payment_url", "http://yao.belvenix.com/groupbuy/yeepay.php?order_no=" + no);
			list("shop", "orders").add(o);
			JsonObject d = new JsonObject();
			d.addProperty("order_no", no);
			d.addProperty("payment_url", o.get("payment_url").getAsString());
			d.addProperty("is_payment", 1);
			d.addProperty("error_code", "");
			return ApiMe.ok("下单成功，请尽快完成支付", d);
		});
		route("action:orderslist", req -> ApiShake.userPage(list("shop", "orders"), req.get("uid", ""), req.get("store_id", "2"),
				req.num("page", 1)));
		route("action:ordersdelete", req -> {
			JsonObject o = find(list("shop", "orders"), "order_no", req.get("order_no", "-"));
			if (o == null || !o.get("uid").getAsString().equals(req.get("uid")))
				return no("订单不存在");
			if (!"12".contains(o.get("orderstate").getAsString()))
				return no("该订单不能取消");
			JsonObject s = find(find(list("shop", "groupon"), "group_id", o.get("group_id").getAsString()).getAsJsonArray("_specs"),
					"spec_id", o.get("spec_id").getAsString());
			s.addProperty("stock", String.valueOf(num(s, "stock") + o.getAsJsonArray("spec_quantity").get(0).getAsJsonObject().get("qty").getAsInt()));
			spend(ApiAccount.user(req.get("uid")), -num(o, "credits"), "取消团购订单退还积分");
			list("shop", "orders").remove(o);
			return ApiMe.ok("订单已取消", new JsonObject());
		});
		route("action:ordersok", req -> {
			JsonObject o = find(list("shop", "orders"), "order_no", req.get("order_no", "-"));
			if (o == null || !o.get("uid").getAsString().equals(req.get("uid")) || !"4".equals(o.get("orderstate").getAsString()))
				return no("该订单尚未发货");
			o.addProperty("orderstate", "5");
			o.addProperty("statedesc", "交易完成");
			return ApiMe.ok("已确认收货", new JsonObject());
		});
		// This page only shows the order's number, total and state. Unlike a real payment page, it
		// takes no payment and does not change the order, so an order placed by ordersbuy keeps
		// orderstate 2, "待付款".
		route("/groupbuy/yeepay.php", req -> {
			JsonObject o = find(list("shop", "orders"), "order_no", req.get("order_no", "-"));
			return "<html><body>" + (o == null ? "订单不存在" : "订单" + o.get("order_no").getAsString() + "：¥"
					+ o.get("totalprice").getAsString() + "，" + o.get("statedesc").getAsString()) + "</body></html>";
		});
	}
}
