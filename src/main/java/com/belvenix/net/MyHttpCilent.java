/*
 * Sends asynchronous GET and POST requests through one shared xUtils HttpUtils to article, column,
 * live, video, programme-guide, comment and ad endpoints. Each query method appends its arguments
 * to a fixed base URL, or adds them as form body fields, and then hands the request to one of the
 * get or post overloads. Most pass a MyRequestCallBack built from the context, the caller's
 * Callback and the response class the reply is parsed into. Every overload stores its HttpHandler
 * in one shared field, so canCel reaches only the most recently sent request.
 */
package com.belvenix.net;

import android.content.Context;
import android.util.Log;

import com.belvenix.net.dto.ColumnsResponse;
import com.belvenix.net.response.ActivityListResponse;
import com.belvenix.net.response.AdResponse;
import com.belvenix.net.response.ArticlesResponse;
import com.belvenix.net.response.CommentResponse;
import com.belvenix.net.response.EpgResponse;
import com.belvenix.net.response.LiveResponse;
import com.belvenix.net.response.NewsChannelResponse;
import com.belvenix.net.response.SingleArticleResponse;
import com.belvenix.net.response.SingleStringResponse;
import com.belvenix.net.response.VodsFmResponse;
import com.belvenix.net.response.VodsNbstResponse;
import com.belvenix.net.response.base.Response;
import com.belvenix.response.VideoResponse;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 
 * 网络请求封装类
 * 
 */
public class MyHttpCilent implements UrlConsts {
	private Gson mGson;
	/**
	 * This context is passed to every MyRequestCallBack the query methods create, except in
	 * queryAd, whose own context parameter shadows it.
	 */
	private Context mContext;
	/**
	 * Holds the handler of the latest request sent through any overload and is overwritten on each
	 * send; it is null until the first request.
	 */
	private HttpHandler<?> handler = null;
	/**
	 * One HttpUtils instance is shared by all requests from this client.
	 */
	private HttpUtils mHttpUtils;

	public MyHttpCilent(Context context) {
		mGson = new Gson();
		mHttpUtils = new HttpUtils();
		mContext = context;
	}

	/**
	 * The handler is stored in the field before it is returned, so canCel can cancel this request
	 * until another one is sent.
	 */
	public <T> HttpHandler<?> post(String url, MyRequestCallBack<T> callback) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, callback);
		return handler;
	}

	public <T> HttpHandler<?> post(String url, RequestParams params,
			MyRequestCallBack<T> callback) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
		return handler;
	}

	/**
	 * This overload accepts any xUtils RequestCallBack, which is how getRadioShow passes its
	 * caller's callback straight through without parsing.
	 */
	public <T> HttpHandler<?> get(String url, RequestCallBack<T> callback) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, callback);
		return handler;
	}

	public <T> HttpHandler<?> get(String url, RequestParams params,
			RequestCallBack<T> callback) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params, callback);
		return handler;
	}

	/**
	 * Unlike the other overloads, this one returns nothing, but it still records the handler so
	 * canCel works for it.
	 */
	public void post(String url, RequestParams params,
			RequestCallBack<String> callback) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
	}

	/**
	 * Given a MyRequestCallBack, Java picks this overload over the RequestCallBack one as the more
	 * specific match; both send the same request.
	 */
	public <T> HttpHandler<?> get(String url, RequestParams params,
			MyRequestCallBack<T> callback) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params, callback);
		return handler;
	}

	public <T> HttpHandler<?> get(String url, MyRequestCallBack<T> callback) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, callback);
		return handler;
	}

	/**
	 * 取消当前请求
	 */
	public void canCel() {
		// This guards against calling canCel before any request is sent; after a send the field
		// keeps the last handler even once that request has finished.
		if (handler != null) {
			handler.cancel();
		}
	}

	/**
	 * 请求频道列表
	 * 
	 */
	public void queryChannels(String channelId, String count, String offset,
			Callback outArgs) {
		// For channelId 12, count 20 and offset 0, this builds
		// ...?task=get-children-columns&channelId=12&count=20&offset=0, with the values appended
		// as given.
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example?task=get-children-columns");
		sb.append("&channelId=" + channelId);
		sb.append("&count=" + count);
		sb.append("&offset=" + offset);
		RequestParams params = new RequestParams();
		// The reply is parsed as NewsChannelResponse; queryChildrenColumns calls the same task but
		// parses the reply into ColumnsResponse.
		this.get(sb.toString(), new MyRequestCallBack<NewsChannelResponse>(
				mContext, outArgs, NewsChannelResponse.class));
	}

	/**
	 * 开屏广告请求
	 * 
	 */
	public void queryAd(String citycode, Context mContext, Callback outArgs) {
		// The URL carries only the fixed source and cflag values as query parameters.
		StringBuilder sb = new StringBuilder();
		sb.append("http://shake.mediaportal.example/plugin.php?id=portal_shake:api_get_front_in_ad");
		sb.append("&source=yaoyiyao");
		sb.append("&cflag=stxy");
		RequestParams params = new RequestParams();
		// mContext here is the method parameter, not the field, so the callback receives the
		// caller's context.
		this.get(sb.toString(), new MyRequestCallBack<AdResponse>(mContext,
				outArgs, AdResponse.class));
	}

	/**
	 * 请求文章列表
	 * 
	 */
	public void queryArticles(String channelId, String count, String offset,
			Callback outArgs) {
		// For channelId 5, count 10 and offset 20, this builds
		// ...?task=get-articles&channelId=5&count=10&offset=20.
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example");
		sb.append("?task=get-articles");
		sb.append("&channelId=" + channelId);
		sb.append("&count=" + count);
		sb.append("&offset=" + offset);
		this.get(sb.toString(), new MyRequestCallBack<ArticlesResponse>(
				mContext, outArgs, ArticlesResponse.class));
	}

	/**
	 * 请求文章详情
	 * 
	 */
	public void querySingleArticles(String articleId, Callback outArgs) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example");
		sb.append("?task=get-single-article");
		sb.append("&articleId=" + articleId);
		this.get(sb.toString(), new MyRequestCallBack<SingleArticleResponse>(
				mContext, outArgs, SingleArticleResponse.class));
	}

	/**
	 * 请求视频
	 * 
	 */
	public void queryVideoUrl(String articleId, Callback outArgs) {
		// This requests the same get-single-article URL as querySingleArticles; only the response
		// class differs, VideoResponse instead of SingleArticleResponse.
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example");
		sb.append("?task=get-single-article");
		sb.append("&articleId=" + articleId);
		this.get(sb.toString(), new MyRequestCallBack<VideoResponse>(mContext,
				outArgs, VideoResponse.class));
	}

	/**
	 * 请求直播
	 * 
	 */
	public void queryLive(String channelName, Callback outArgs) {
		// This uses task get-articles filtered by channelName, whereas getLive uses task get-live;
		// both parse the reply into LiveResponse.
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example");
		sb.append("?task=get-articles");
		sb.append("&channelName=" + channelName);
		this.get(sb.toString(), new MyRequestCallBack<LiveResponse>(mContext,
				outArgs, LiveResponse.class));
	}

	/**
	 * 请求直播2
	 * 
	 */
	public void getLive(String channelName, Callback outArgs) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example");
		sb.append("?task=get-live");
		sb.append("&channelName=" + channelName);
		RequestParams params = new RequestParams();
		this.get(sb.toString(), params,
				new MyRequestCallBack<LiveResponse>(mContext, outArgs,
						LiveResponse.class));
	}

	/**
	 * 请求电视节目单
	 * 
	 */
	public void queryChannelList(String data, String channel, Callback outArgs) {
		// The data argument becomes the week parameter; for example, data 3 and channel nbtv1 give
		// json.html/?week=3&channel=nbtv1.
		StringBuilder sb = new StringBuilder();
		sb.append("http://epg.broadcaster.example/json.html/");
		sb.append("?week=" + data);
		sb.append("&channel=" + channel);
		this.get(sb.toString(), new MyRequestCallBack<EpgResponse>(mContext,
				outArgs, EpgResponse.class));
	}

	/**
	 * 根据id查询上级栏目名字
	 * 
	 */
	public void queryChanneName(String channelId, Callback outArgs) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example?task=get-parent-column");
		sb.append("&channelId=" + channelId);
		// The parent column's name comes back parsed as SingleStringResponse.
		this.get(sb.toString(),
				new MyRequestCallBack<SingleStringResponse>(mContext, outArgs,
						SingleStringResponse.class));
	}

	/**
	 * 请求子栏目列表
	 * 
	 */
	public void queryChildrenColumns(String channelId, String count,
			String offset, Callback outArgs) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example");
		sb.append("?task=get-children-columns");
		sb.append("&channelId=" + channelId);
		sb.append("&count=" + count);
		sb.append("&offset=" + offset);
		this.get(sb.toString(), new MyRequestCallBack<ColumnsResponse>(
				mContext, outArgs, ColumnsResponse.class));
	}

	/**
	 * 请求视频和fm的列表
	 * 
	 */
	public void queryVods(String channelid, Callback outArgs) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.broadcaster.example");
		sb.append("?task=get-vods");
		sb.append("&type=" + channelid);

		// Only the exact string nbtv selects VodsNbstResponse; any other type, including NBTV, is
		// parsed as VodsFmResponse. A null channelid throws NullPointerException at this equals
		// call.
		if (channelid.equals("nbtv")) {
			this.get(sb.toString(), new MyRequestCallBack<VodsNbstResponse>(
					mContext, outArgs, VodsNbstResponse.class));
		} else {
			this.get(sb.toString(), new MyRequestCallBack<VodsFmResponse>(
					mContext, outArgs, VodsFmResponse.class));
		}
	}

	/**
	 * 请求评论列表
	 * 
	 */
	public void getComment(String articleId, int offset, int count,
			Callback outArgs) {
		// Offset comes before count in both the parameter list and the URL; for articleId 55,
		// offset 0 and count 10 this gives ...list&articleId=55&offset=0&count=10.
		StringBuilder sb = new StringBuilder();
		sb.append("http://comment.broadcaster.example/");
		sb.append("index.php?r=app-comment/list");
		sb.append("&articleId=" + articleId);
		sb.append("&offset=" + offset);
		sb.append("&count=" + count);
		Log.d("YD", "sb-comment:" + sb);
		this.get(sb.toString(), new MyRequestCallBack<CommentResponse>(
				mContext, outArgs, CommentResponse.class));
	}

	/**
	 * 请求电台某日节目单
	 * 
	 */
	public <T> void getRadioShow(String channel, String date,
			RequestCallBack<T> outArgs) {
		// The caller's RequestCallBack is passed through unchanged, so it receives the raw reply
		// with no MyRequestCallBack parsing.
		StringBuilder sb = new StringBuilder();
		sb.append("http://epg.broadcaster.example/getDaily.html");
		sb.append("?channel=" + channel);
		sb.append("&date=" + date);
		Log.d("YD", "sb:" + sb);
		this.get(sb.toString(), outArgs);
	}

	/**
	 * 创建评论
	 * 
	 */
	public void createComment(String articleId, String contentTitle,
			String userId, String comment, String nickName, String userName,
			String check, Callback outArgst) {
		// All seven values go into the POST body as form fields rather than into the URL.
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("article_id", articleId);
		rp.addBodyParameter("article_title", contentTitle);
		rp.addBodyParameter("user_id", userId);
		rp.addBodyParameter("content", comment);
		rp.addBodyParameter("nickname", nickName);
		rp.addBodyParameter("username", userName);
		rp.addBodyParameter("check", check);
		// The reply is parsed only as the base Response type.
		this.post("http://comment.broadcaster.example?r=app-comment/create", rp,
				new MyRequestCallBack<Response>(mContext, outArgst,
						Response.class));

	}

	/**
	 * 开屏图片
	 * 
	 */
	public void getAdImage(Callback outArgst) {
		// This sends the same source and cflag values as queryAd, but as POST body fields to the
		// same endpoint URL.
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("source", "yaoyiyao");
		rp.addBodyParameter("cflag", "stxy");

		post("http://shake.mediaportal.example/plugin.php?id=portal_shake:api_get_front_in_ad",
				rp, new MyRequestCallBack<AdResponse>(mContext, outArgst,
						AdResponse.class));
	}

	/**
	 * 请求活动公告列表
	 * 
	 */
	public void queryActivityURLs(Callback outArgs) {
		// The URL is fixed and takes no arguments; the reply is parsed into ActivityListResponse.
		this.get("http://comment.broadcaster.example/index.php?r=app-roll/gong-gao",
				new MyRequestCallBack<ActivityListResponse>(
				mContext, outArgs, ActivityListResponse.class));
	}
}
