/*
 * Stand-in for the app's API servers (every host in stubs/hosts resolves to this machine). One process on
 * 127.0.0.1:80 and :8088, and https on :443; dispatches on the request's plugin id (id=app:api_x -> "api_x"), task (task=x ->
 * "task:x"), action (action=x -> "action:x"), else the path. Reads GET queries, form and multipart bodies and the
 * DES-encrypted field q. State lives in memory, seeded from one data file; the Api* classes beside it answer from it.
 */
package com.belvenix.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.imageio.ImageIO;

public class StandInServer {

	/** One request: its route, its parameters (query, form, multipart fields, decoded q) and uploaded files. */
	public static class Req {
		public String route, path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		public String get(String name) {
			return params.get(name);
		}

		public String get(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public int num(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** The seeded state; handlers read and change it under the server's lock. */
	public static JsonObject data;
	static final Map<String, Function<Req, Object>> ROUTES = new HashMap<String, Function<Req, Object>>();
	static byte[] placeholderPng;
	/** Routes whose next requests fail as a broken network would (set by the tests through /standin/fail). */
	static final Map<String, Integer> FAIL = new java.util.concurrent.ConcurrentHashMap<String, Integer>();

	public static void route(String key, Function<Req, Object> handler) {
		ROUTES.put(key, handler);
	}

	public static void main(String[] args) throws Exception {
		String file = args.length > 0 ? args[0] : "stubs/server/data.json";
		data = JsonParser.parseString(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB); // a photo's 4:3, thumbnail size
		for (int x = 0; x < 160; x++)
			for (int y = 0; y < 120; y++)
				img.setRGB(x, y, 0x3F7FBF);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		placeholderPng = png.toByteArray();
		ApiHome.register();
		ApiNews.register();
		ApiTv.register();
		ApiEvents.register();
		ApiAccount.register();
		ApiMe.register();
		ApiMessages.register();
		ApiShake.register();
		ApiShows.register();
		ApiShop.register();
		ApiForum.register();
		for (int port : new int[] { 80, 8088 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), port), 50);
			server.createContext("/", StandInServer::handle);
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
		}
		// https on 443 with the build's certificate (target/standin.p12, which the app under test trusts)
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12")), "standin".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "standin".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", StandInServer::handle);
		https.setExecutor(Executors.newFixedThreadPool(2));
		https.start();
		System.out.println("stand-in server on " + System.getProperty("standin.address", "127.0.0.1") + ":80, :8088 and :443");
	}

	static void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			Req req = parse(ex);
			String p = req.path.toLowerCase();
			if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
				out = placeholderPng;
				type = "image/png";
			} else if (req.path.equals("/standin/fail")) {
				FAIL.merge(req.get("route"), 1, Integer::sum);
				out = new byte[0];
			} else if (FAIL.getOrDefault(req.route, 0) > 0) {
				FAIL.merge(req.route, -1, Integer::sum);
				code = 503;
				out = new byte[0];
			} else {
				Function<Req, Object> h = ROUTES.get(req.route);
				Object answer;
				if (h == null) {
					code = 404;
					answer = result(0, "unknown request " + req.route);
				} else {
					synchronized (StandInServer.class) {
						answer = h.apply(req);
					}
				}
				if (answer instanceof byte[]) {
					out = (byte[]) answer;
					type = "application/octet-stream";
				} else {
					out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
					if (answer instanceof String && !((String) answer).startsWith("{") && !((String) answer).startsWith("["))
						type = "text/html; charset=utf-8";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = GSON.toJson(result(0, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static Req parse(HttpExchange ex) throws Exception {
		Req req = new Req();
		req.path = ex.getRequestURI().getPath();
		form(req, ex.getRequestURI().getRawQuery());
		InputStream in = ex.getRequestBody();
		byte[] body = in.readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/")) {
			multipart(req, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
		} else if (body.length > 0) {
			form(req, new String(body, StandardCharsets.UTF_8));
		}
		String q = req.params.remove("q");
		if (q != null && !q.isEmpty())
			form(req, decrypt(q));
		if (req.params.containsKey("task"))
			req.route = "task:" + req.params.get("task");
		else if (req.params.containsKey("id") && req.params.get("id").contains(":"))
			req.route = req.params.get("id").substring(req.params.get("id").indexOf(':') + 1);
		else if (req.params.containsKey("action"))
			req.route = "action:" + req.params.get("action");
		else
			req.route = req.path;
		return req;
	}

	static void form(Req req, String s) throws Exception {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			req.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static void multipart(Req req, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String head = part.substring(0, split);
			String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!m.find())
				continue;
			if (head.contains("filename="))
				req.files.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			else
				req.params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	/** The app's query scheme: DES/CBC/PKCS5, key and IV the first 8 bytes of the placeholder key, Base64. */
	static String decrypt(String q) throws Exception {
		try {
			return decrypt(q, "DES_KEY_PLACEHOLDER");
		} catch (javax.crypto.BadPaddingException e) {
			return decrypt(q, "YOUR_DES_KEY"); // the placeholder key of the micro-bar post screen
		}
	}

	static String decrypt(String q, String keyText) throws Exception {
		byte[] key = keyText.getBytes(StandardCharsets.UTF_8);
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
				new IvParameterSpec(key, 0, 8));
		return new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(q.replace("_cutv_", "+").replace(' ', '+'))),
				StandardCharsets.UTF_8);
	}

	/** The common answer frame: status and message. */
	public static JsonObject result(int status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", message);
		return o;
	}

	/** The portals' answer frame: status "ok" or "no" and a message. */
	public static JsonObject answer(boolean ok, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", ok ? "ok" : "no");
		o.addProperty("message", message);
		return o;
	}

	public static JsonObject no(String message) {
		return answer(false, message);
	}

	/** The first item of a list whose key holds this value, else null. */
	public static JsonObject find(JsonArray all, String key, String value) {
		for (JsonElement e : all)
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	/** The items of a list from offset, at most count of them. */
	public static JsonArray page(JsonArray all, int offset, int count) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, offset); i < all.size() && out.size() < count; i++)
			out.add(all.get(i));
		return out;
	}

	public static JsonArray list(String... path) {
		JsonElement e = data;
		for (String p : path) {
			if (e == null || !e.isJsonObject())
				return new JsonArray();
			e = e.getAsJsonObject().get(p);
		}
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}
}
