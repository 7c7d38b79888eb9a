/*
 * Sends the app's HTTP requests through Apache HttpClient and returns response bodies as strings,
 * and copies JSON text into objects through their public fields. Each request helper builds a new
 * client for each attempt and treats only status 200 as success. It shuts that client down in
 * finally. The POST helpers send a multipart body, and the encrypted variants put qParam,
 * encrypted by DesCipher, into a single part named "q". fetchWithCache adds a database fallback:
 * each fresh body is stored under a key, and the stored one is returned when both attempts fail.
 * The public static fields hold response objects and paging state that any caller may read or
 * overwrite.
 */
package com.belvenix.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.belvenix.des.DesCipher;
import com.belvenix.response.ChannelInfoResponse;
import com.belvenix.response.MemoryCache;
import com.belvenix.response.ServiceResponse;
import com.belvenix.response.ShopListData_V1;
import com.belvenix.response.ShopListItemInfo;
import com.belvenix.response.ShopListResponse;
import com.belvenix.response.ShopListResponse_V1;
import com.belvenix.response.TVResponse;
import com.belvenix.response.TVResponse_V1;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiHttpUtil {
    public static ChannelInfoResponse channelInfo;
    /**
     * Created when the class loads, so tokenInfo itself is never null, though accsessToken starts
     * null.
     */
    public static TokenInfo tokenInfo = new TokenInfo();
    public static class TokenInfo { public String accsessToken; }
    public static ServiceResponse serviceResponse = null;
    public static TVResponse tvResponse = null;
    public static TVResponse_V1 tvResponseV1 = null;
    public static List<ShopListData_V1> shopListData=null;
    public static ShopListResponse_V1 shopListResponseV1 = null;
    public static List<ShopListItemInfo> shopListItems=null;
    public static ShopListResponse shopListResponse = null;
    /**
     * Shared paging cursor, starting at 1.
     */
    public static int pageIndex=1;
    public static int noSelection = -1;
    public static String channelUrl = "http://shake.example/plugin.php?id=app_shake:api_get_channel";
    public static String channelIszUrl = "http://shake.example/plugin.php?id=app_shake:api_get_channel_isz";
	/**
	 * Only username is URI-encoded; uid is inserted as given, so it must already be URL-safe, such
	 * as a numeric id.
	 */
	public static String buildPlateUrl(String uid,String username) {
		String url = "http://portal.example/plugin.php?id=app_plate&uid=" + uid + "&username=" + Uri.encode(username);
		return url;
	}
	
	/**
	 * Returns the UTF-8 body on status 200. On any other status or exception it logs and returns
	 * the empty string, so callers cannot tell a failure from an empty body. No timeouts are set
	 * here, so the client defaults apply.
	 */
	public static String httpGet(String url){
		Log.i("WAPIUtil", "url == " + url);
		
		HttpGet get = new HttpGet(url);
		get.setHeader("User-Agent", "Mozilla/5.0 (Android; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/1.0 Mobile/EC99E AppClient/A312 Safari/525.13");
		HttpClient client = new DefaultHttpClient();
		String scontent = "";
		
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) { // 如果状态码为200,就是正常返回
				scontent = EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.i("WAPIUtil", "postParam回复--scontent == " + scontent);
			}else{
				Log.e("WAPIUtil", "返回错误码："+response.getStatusLine().getStatusCode());
				Log.e("WAPIUtil", "返回内容："+EntityUtils.toString(response.getEntity(),"utf-8"));
			}
			
		} catch (Exception e1) {
			Log.e("WAPIUtil", "postParam异常!");
			e1.printStackTrace();
		} finally {
			// Shutting down in finally closes the connection after success, error status and
			// exception alike; the client is never reused.
			client.getConnectionManager().shutdown();
		}
		return scontent;
	}
	
	
	/**
	 * Makes one attempt with 20-second connect and read timeouts, posting a single "imei" part.
	 * Returns the body on 200 if it is non-empty, and null for an empty body, a non-200 status or
	 * any exception.
	 */
	public static String postMultipartWithImei(String url,String imei) {
		
		String postReplyResult = "";
		
		
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
        	MultipartEntity entity = new MultipartEntity();
    		// Timeouts go on this client's params before execute, because each call creates its
    		// own client.
    		HttpParams httpParams = client.getParams();
    		
    		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000); //20s
    		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000); //20s
    		
    		entity.addPart("imei", new StringBody(imei,Charset.forName("UTF-8")));
    		post.setEntity(entity);
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) { // 如果状态码为200,就是正常返回
				postReplyResult = EntityUtils.toString(response.getEntity(), "utf-8");
				
				if(postReplyResult!=null && !postReplyResult.equals(""))
					return postReplyResult;
				return null;
			}
			else{
				Log.i("WAPIUtil", "返回错误码："+response.getStatusLine().getStatusCode());
			}
		} catch (Exception e1) {
			Log.e("WAPIUtil", "postParam异常!");
			e1.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	
	//加密参数后提交请求，最多尝试2次
    public static String postEncryptedQuery(String url,String qParam){
    	// Passes null for context and referer, so no Referer header is sent.
    	return requestWithReferer(url, qParam, null, null);
    }

    /**
     * Makes up to two attempts with 5-second timeouts. A 200 ends the loop at once, returning the
     * body if it is non-empty and null otherwise, with no retry. Only a non-200 status or an
     * exception leads to the second attempt, and null comes back after both fail. context is not
     * read here.
     */
    public static String requestWithReferer(String url,String qParam,Context context,String referer){
	  
    	String postReplyResult = "";
    	for (int i = 0; i < 2; i++) {
    			HttpClient client = new DefaultHttpClient();
           		try {
           			// The cipher is rebuilt and qParam encrypted again on every attempt.
           			DesCipher des = new DesCipher("DES_KEY_PLACEHOLDER");
           			String encryptQParam = des.encrypt(qParam);
           			
           			Log.i("WAPIUtil",  i + " ---url == "+url);
           			
           			Log.i("WAPIUtil",  "qParam == "+qParam + " --encryptQParam == "+encryptQParam);
	                HttpPost post = new HttpPost(url);
	                // A null referer skips the header.
	                if (referer != null)
	                	post.setHeader("Referer", referer);
	            	MultipartEntity entity = new MultipartEntity();
            		HttpParams httpParams = client.getParams();
            		
            		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); //5s
            		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); //5s
            		
            		// The server receives only the encrypted text, in the part named q.
            		entity.addPart("q", new StringBody(encryptQParam,Charset.forName("UTF-8")));
            		post.setEntity(entity);
					HttpResponse response = client.execute(post);
					if (response.getStatusLine().getStatusCode() == 200) { // 如果状态码为200,就是正常返回
						postReplyResult = EntityUtils.toString(response.getEntity(), "utf-8");
						Log.i("WAPIUtil", "postParam回复--scontent == " + postReplyResult);
						
						if(postReplyResult!=null && !postReplyResult.equals(""))
							return postReplyResult;
						return null;
					}else{
						Log.i("WAPIUtil", "返回错误码："+response.getStatusLine().getStatusCode());
						Log.i("WAPIUtil", "返回内容："+EntityUtils.toString(response.getEntity(),"utf-8"));
					}
				} catch (Exception e1) {
					Log.e("WAPIUtil", "postParam异常!");
					e1.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
		}
		return null;
	}
    
  //请求URL地址，成功时写入数据库缓存，失败时读取缓存中对应的内容
    public static String fetchWithCache(String url,String qParam,Context context,String cacheKey){
    	
    	String postReplyResult = "";
    	
    	DbUtils db = DbManager.getDbUtils(context);
    	MemoryCache memParam = new MemoryCache();
    	//缓存的key：如果没有指定，则缓存整个拼完的网址作为key
		if(TextUtils.isEmpty(cacheKey)){
			// Example: url "A" and qParam "b=1" give the key "Ab=1". The unencrypted query is
			// used, so the same query always maps to the same row.
			cacheKey = url+qParam;
		}
    	
    	for (int i = 0; i < 2; i++) {
    		HttpClient client = new DefaultHttpClient();
       		try {
       			DesCipher des = new DesCipher("DES_KEY_PLACEHOLDER");
       			String encryptQParam = des.encrypt(qParam);
       			
       			Log.i("WAPIUtil",  i + " ---url == "+url);
       			
       			Log.i("WAPIUtil",  "qParam == "+qParam + " --encryptQParam == "+encryptQParam);
                HttpPost post = new HttpPost(url);
            	MultipartEntity entity = new MultipartEntity();
        		HttpParams httpParams = client.getParams();
        		
        		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); //5s
        		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); //5s
        		
        		entity.addPart("q", new StringBody(encryptQParam,Charset.forName("UTF-8")));
        		post.setEntity(entity);
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == 200) { // 如果状态码为200,就是正常返回
					postReplyResult = EntityUtils.toString(response.getEntity(), "utf-8");
					Log.i("WAPIUtil", "postParam回复--scontent == " + postReplyResult);
					// break skips the second attempt; finally still shuts the client down before
					// the loop exits.
					break;
				}else{
					Log.i("WAPIUtil", "返回错误码："+response.getStatusLine().getStatusCode());
					Log.i("WAPIUtil", "返回内容："+EntityUtils.toString(response.getEntity(),"utf-8"));
				}
			} catch (Exception e1) {
				Log.e("WAPIUtil", "postParam异常!");
				e1.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		//如果有返回值，就写入缓存
		if(!TextUtils.isEmpty(postReplyResult)){
			try {
				//先删除之前缓存：
				List<MemoryCache> results = db.findAll(Selector.from(MemoryCache.class).where("key", "=", cacheKey));
				// Removing every existing row for the key before save leaves only the new row
				// under that key.
				if(results!=null && results.size()>0){
					db.deleteAll(results);
				}
				//重新写入新缓存：
				memParam = new MemoryCache();
				memParam.setKey(cacheKey);
				memParam.setValue(postReplyResult);
				db.save(memParam);
			}catch(DbException e){
				e.printStackTrace();
			}
			
		}else{
			//如果返回值为空，则返回缓存
			memParam = null;
			try{
				// Any lookup error is swallowed, which leaves memParam null and the result empty.
				memParam =  db.findFirst(Selector.from(MemoryCache.class).where("key", "=", cacheKey));
			}catch(Exception e){
				
			}
			
			if(memParam!=null){
				postReplyResult = memParam.getValue();
			}
			Log.i("WAPIUtil", "返回缓存内容："+postReplyResult);
		}
		return postReplyResult;
	}  
	  
	
    /**
     * Encrypts qParam into part q like requestWithReferer, but with no Referer, up to ten attempts
     * and 6-second timeouts. A 200 returns the non-empty body, or null with no retry. A non-200
     * status or an exception moves on to the next attempt, and null comes back after all ten fail.
     * Against a host that never accepts connections, ten connect timeouts can block the calling
     * thread for about 60 seconds.
     */
    public static String postReplyQuery(String url,String qParam){
		        int maxRetries = 10;
				for (int i = 0; i < maxRetries; i++) {
			           	HttpClient client = new DefaultHttpClient();
			       		try {
			       			DesCipher des = new DesCipher("DES_KEY_PLACEHOLDER");
			       			String encryptQParam = des.encrypt(qParam);
			       			
			       			Log.i("WAPIUtil",  i + "--postreplyParam ---url == "+url);
			       			
			       			Log.i("WAPIUtil",  "postreplyParam - qParam == "+qParam + " --encryptQParam == "+encryptQParam);
					        HttpPost post = new HttpPost(url);
					    	MultipartEntity entity = new MultipartEntity();
				    		HttpParams httpParams = client.getParams();
				    		
				    		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000); //6s
				    		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000); //6s
				    		
				    		entity.addPart("q", new StringBody(encryptQParam,Charset.forName("UTF-8")));
				    		post.setEntity(entity);
							HttpResponse response = client.execute(post);
							if (response.getStatusLine().getStatusCode() == 200) { // 如果状态码为200,就是正常返回
								String postReplyResult = EntityUtils.toString(response.getEntity(), "utf-8");
								Log.i("WAPIUtil", "postParam回复--scontent == " + postReplyResult);
								
								if(postReplyResult!=null && !postReplyResult.equals(""))
									return postReplyResult;
								return null;
							}
							else{
								Log.i("WAPIUtil", "返回错误码："+response.getStatusLine().getStatusCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							//如果运行出错，则执行shutdown操作，关闭httpClient
							if (client != null) {
								client.getConnectionManager().shutdown();
								Log.e("WAPIUtil", "postParam异常! shutdown");
							}
						} finally {
							client.getConnectionManager().shutdown();
						} 
			    	} 
				return null;
		 
	}
	
	/**
	 * Posts an empty multipart body, so any parameters must already be in url. Makes up to ten
	 * attempts with 6-second timeouts and follows the same return rules as postReplyQuery.
	 */
	public static String postWithRetry(String url){
        int maxRetries = 10;
		for (int i = 0; i < maxRetries; i++) {
	           	HttpClient client = new DefaultHttpClient();
	           	try {
			        Log.i("WAPIUtil",  i + " ---url == "+url);
			        HttpPost post = new HttpPost(url);
			    	MultipartEntity entity = new MultipartEntity();
		    		HttpParams httpParams = client.getParams();
		    		
		    		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000); //6s
		    		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000); //6s
		    		
		    		post.setEntity(entity);
					HttpResponse response = client.execute(post);
					if (response.getStatusLine().getStatusCode() == 200) { // 如果状态码为200,就是正常返回
						String postReplyResult = EntityUtils.toString(response.getEntity(), "utf-8");
						Log.i("WAPIUtil", "postParam回复--scontent == " + postReplyResult);
						
						if(postReplyResult!=null && !postReplyResult.equals(""))
							return postReplyResult;
						return null;
					}
					else{
						Log.i("WAPIUtil", "返回错误码："+response.getStatusLine().getStatusCode());
					}
				} catch (Exception e1) {
					Log.e("WAPIUtil", "postParam异常!");
					e1.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
		}
		return null;
	}
	/**
	 * Same as postWithRetry except for 10-second timeouts, so ten failed connects can take about
	 * 100 seconds.
	 */
	public static String postWithLongTimeout(String url){
		int maxRetries = 10;
		for (int i = 0; i < maxRetries; i++) {
			HttpClient client = new DefaultHttpClient();
			try {
				Log.i("WAPIUtil",  i + " ---url == "+url);
				HttpPost post = new HttpPost(url);
				MultipartEntity entity = new MultipartEntity();
				HttpParams httpParams = client.getParams();
				
				httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); //10s
				httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000); //10s
				
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == 200) { // 如果状态码为200,就是正常返回
					String postReplyResult = EntityUtils.toString(response.getEntity(), "utf-8");
					Log.i("WAPIUtil", "postParam回复--scontent == " + postReplyResult);
					
					if(postReplyResult!=null && !postReplyResult.equals(""))
						return postReplyResult;
					return null;
				}
				else{
					Log.i("WAPIUtil", "返回错误码："+response.getStatusLine().getStatusCode());
				}
			} catch (Exception e1) {
				Log.e("WAPIUtil", "postParam异常!");
				e1.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	
	/**
	 * Copies values from a JSON object into toObj's public fields, matched by field name, and
	 * returns the same toObj. If toObj or jsonString is null, or the JSON does not parse, toObj
	 * comes back untouched. Each field has its own try, so a missing key or a bad value leaves
	 * that field as it was while the others still fill.
	 */
	public static Object fillFromJson(Object toObj, String jsonString) {
		if (toObj == null || jsonString == null)
			return toObj;
		try {
			// 读取到所有的公共字段
			Field[] fields = toObj.getClass().getFields();
			if (fields != null) {
				JSONObject json = new JSONObject(jsonString);
				
				for (Field field : fields) {
					try {
						// JSONObject.get throws when the key is absent, which jumps to the
						// per-field catch. A JSON null becomes the text "null" for a String field.
						Object filed = json.get(field.getName());
						// Numbers and booleans go through their text form. For an int field, JSON
						// 5 and "5" both give 5, while "5.0" throws and leaves the field
						// unchanged. A boolean is true only for the text "true" in any case.
						if (field.getType() == String.class)
							field.set(toObj, String.valueOf(filed));
						else if (field.getType() == long.class)
							field.set(toObj, Long.valueOf(String.valueOf(filed)));
						else if (field.getType() == int.class)
							field.set(toObj, Integer.valueOf(String.valueOf(filed)));
						else if (field.getType() == boolean.class)
							field.set(toObj, Boolean.valueOf(String.valueOf(filed)));
						else if (field.getType().isArray()) {
							// Array elements are read again from the value's text. String
							// components are set directly, so a non-string element makes Array.set
							// throw, and the whole field is then skipped.
							JSONArray array = new JSONArray(String.valueOf(filed));
							Class<?> clazz = field.getType().getComponentType();
							Object objArray = Array.newInstance(clazz, array.length());
							if (clazz == String.class) {
								for (int i = 0; i < array.length(); i++)
									Array.set(objArray, i, array.get(i));
							} else {
								for (int i = 0; i < array.length(); i++) {
									// Other component types need a public no-argument constructor;
									// each element is filled recursively from its own text.
									Object obj = clazz.newInstance();
									fillFromJson(obj, array.getString(i));
									Array.set(objArray, i, obj);
								}
							}
							field.set(toObj, objArray);
						}
						else {
							// Any other field type is instantiated and filled recursively from the
							// nested value's text. A type without an accessible no-argument
							// constructor throws, and the field is skipped.
							Object subObj = field.getType().newInstance();
							if (subObj instanceof Object) {
								fillFromJson(subObj, String.valueOf(filed));
								field.set(toObj, subObj);
							}
						}
					} catch (Exception e) {
						Log.i("WAPIUtil", "convertSingleObject return Exception1+++");
					}
				}
			}
		} catch (Exception e) {
			Log.i("WAPIUtil", "convertSingleObject return Exception2+++");
		}
		return toObj;
	}
}
