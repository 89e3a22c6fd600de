/*
 * Sends HTTP requests through the Apache HttpClient and returns the response body as a string, or
 * null when any step throws. Every method builds its own DefaultHttpClient with 10-second connect
 * and read timeouts, so no connection or state is shared between calls. The GET method returns the
 * body as read. The POST methods send a UTF-8 form body whose values pass through
 * Base64Utils.encode, then pass the reply through Base64Utils.decode with the same type before
 * returning it. The three getDataByPostEnstry overloads pack the whole map into one JSON-like
 * string sent as the single field para, and differ only in which type encodes that string and
 * decodes the reply.
 */
package com.albetia.utils.tools;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * get和post请求数据使用的类
 * 
 */
public class GetPostUtils {

	// 日志标签
	public final static String tag = "GetPostUtils";

	/**
	 * 通过get方式获取数据
	 * 
	 * @param url
	 *            接口地址
	 * @return 返回的结果
	 */
	public static String getDataByGet(String url) {
		String responseValue = null;
		// 查询参数中可能带有密钥，只记录地址部分
		Log.i(tag, "url is===" + (url == null ? null : url.split("\\?")[0]));
		try {
			// A fresh client is made per call; both timeouts are in milliseconds, so a connect or
			// a read that stalls past 10 seconds throws and ends in the catch below.
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// StreamUtils turns the body stream into the returned string, whatever the status code
			// of the response.
			responseValue = StreamUtils.streamToString(is);
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is printed and logged, and responseValue keeps its initial null, so
			// callers must treat null as a failed request.
			LoggerUtils.iE(tag, "getDataByGet", e);
		}
		// 拿到结果进行返回
		return responseValue;
	}

	/**
	 * 通过post方式获取数据
	 * 
	 * @param url
	 *            服务器端地址
	 * @param param
	 *            需要传递的参数
	 * @param type
	 *            加密类型
	 * @return 返回的结果
	 */
	public static String getDataByPost(String url, Map<String, String> param,
			int... type) {
		// 获取加密类型
		int decodeType = Base64Utils.TYPE_NONE;
		// Only the first vararg is read: getDataByPost(u, m) keeps TYPE_NONE, while
		// getDataByPost(u, m, T, S) uses T and ignores S.
		if (type != null && type.length > 0) {
			decodeType = type[0];
		}
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpPost httpPost = new HttpPost(url);
			// A null param throws here, and the catch below turns that into a null return.
			Set<String> keys = param.keySet();
			Iterator<String> iterator = keys.iterator();
			// 组装post参数
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = param.get(key);
				// Each value is encoded with decodeType, the same type later used on the reply, so
				// one type governs both directions of the exchange.
				NameValuePair nameValuePair = new BasicNameValuePair(key,
						Base64Utils.encode(value, decodeType));
				Log.i(tag, "原始参数===key==" + key);
				parameters.add(nameValuePair);
			}
			// 设置参数
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			// Form pairs go out in the iteration order of the map's keySet, each as its own field.
			HttpResponse response = httpClient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			// The body is decoded before it is returned; the status code above is only logged.
			return Base64Utils.decode(result, decodeType);
		} catch (Exception e1) {
			e1.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e1);
		}
		// Reached only after an exception, since the try block returns on success.
		return null;
	}

	/**
	 * 通过post加密方式获取数据
	 * 
	 * @param url
	 *            服务器端地址
	 * @param param
	 *            需要传递的参数
	 * @return 返回的结果
	 */
	public static String getDataByPostEnstry(String url,
			Map<String, String> param) {
		try {
			// 获取加密类型
			int decodeType = Base64Utils.TYPE_BASE64_URL;
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpPost httpPost = new HttpPost(url);
			Set<String> keys = param.keySet();
			Iterator<String> iterator = keys.iterator();
			// 组装post参数
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// 设置拼接的json
			StringBuilder sb = new StringBuilder();
			// Builds a flat JSON-like object by hand: per entry, a quoted key, a colon and a
			// quoted value, each followed by a comma, in keySet order.
			sb.append("{");
			while (iterator.hasNext()) {
				sb.append("\"");
				String key = iterator.next();
				String value = param.get(key);
				sb.append(key + "\":\"");
				// 将数据进行base64加密
				sb.append(Base64Utils.encode(value, Base64Utils.TYPE_BASE64) + "\"");
				sb.append(",");
			}
			String result = sb.toString();
			// 去掉最后一个逗号
			result = result.substring(0, result.length() - 1);
			// Example: for a map holding only a → x, the builder holds {"a":"E", where E is the
			// encoded x, plus a trailing comma; the substring drops the comma and this line closes
			// the brace, giving {"a":"E"}.
			result = result + "}";
			Log.i(tag,
					"加密拼接的字符===" + result + "==="
							+ Base64Utils.encode(result, decodeType));
			// The whole object is encoded a second time with decodeType and sent as the only form
			// field, para.
			parameters.add(new BasicNameValuePair("para", Base64Utils.encode(
					result, decodeType)));
			// 设置参数
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			// The reply is decoded with the same URL-safe type used for para, so the server must
			// answer in that encoding.
			return Base64Utils.decode(result, decodeType);
		} catch (Exception e1) {
			e1.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e1);
		}
		// Any exception in building, sending or reading, including a null map, ends here with
		// null.
		return null;
	}

	/**
	 * 通过post方式获取数据
	 * 
	 * @param url
	 *            服务器端地址
	 * @param param
	 *            需要传递的参数
	 * @param decodeType
	 *            加密类型
	 * @return 返回的结果
	 */
	public static String getDataByPostEnstry(String url,
			Map<String, String> param, int decodeType) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpPost httpPost = new HttpPost(url);
			Set<String> keys = param.keySet();
			Iterator<String> iterator = keys.iterator();
			// 组装post参数
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// 设置拼接的json
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			// The loop is the same as in the two-argument overload; it also logs each key under
			// its own tag.
			while (iterator.hasNext()) {
				sb.append("\"");
				String key = iterator.next();
				String value = param.get(key);
				Log.i("paramdebug", "key===" + key);
				sb.append(key + "\":\"");
				// 将数据进行base64加密
				sb.append(Base64Utils.encode(value, Base64Utils.TYPE_BASE64) + "\"");
				sb.append(",");
			}
			String result = sb.toString();
			// 去掉最后一个逗号
			result = result.substring(0, result.length() - 1);
			result = result + "}";
			Log.i(tag,
					"加密拼接的字符===" + result + "==="
							+ Base64Utils.encode(result, decodeType));
			// Unlike the two-argument overload, the caller's decodeType encodes para here, while
			// values inside the object still use TYPE_BASE64.
			parameters.add(new BasicNameValuePair("para", Base64Utils.encode(
					result, decodeType)));
			// 设置参数
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			// Decoding uses the caller's type too, so one argument controls both the outgoing para
			// field and the reply.
			return Base64Utils.decode(result, decodeType);
		} catch (Exception e1) {
			e1.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e1);
		}
		return null;
	}

	/**
	 * 通过post加密方式获取数据
	 * 
	 * @param url
	 *            服务器端地址
	 * @param param
	 *            需要传递的参数
	 * @return 返回的结果
	 */
	public static String getDataByPostEnstry(String url,
			Map<String, String> param, boolean isDebug) {
		// 获取加密类型
		int decodeType = 12;
		// Builds and sends the request exactly as the two-argument overload does, but uses the
		// fixed decodeType set above in place of TYPE_BASE64_URL.
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpPost httpPost = new HttpPost(url);
			Set<String> keys = param.keySet();
			Iterator<String> iterator = keys.iterator();
			// 组装post参数
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// 设置拼接的json
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			while (iterator.hasNext()) {
				sb.append("\"");
				String key = iterator.next();
				String value = param.get(key);
				sb.append(key + "\":\"");
				// 将数据进行base64加密
				sb.append(Base64Utils.encode(value, Base64Utils.TYPE_BASE64) + "\"");
				sb.append(",");
			}
			String result = sb.toString();
			// 去掉最后一个逗号
			result = result.substring(0, result.length() - 1);
			result = result + "}";
			Log.i(tag,
					"加密拼接的字符===" + result + "==="
							+ Base64Utils.encode(result, decodeType));
			// Inner values keep TYPE_BASE64; only this outer encoding and the decoding of the
			// reply use the fixed type.
			parameters.add(new BasicNameValuePair("para", Base64Utils.encode(
					result, decodeType)));
			// 设置参数
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			return Base64Utils.decode(result, decodeType);
		} catch (Exception e1) {
			e1.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e1);
		}
		// As in the other methods, null is returned only after an exception has been printed and
		// logged.
		return null;
	}
}
