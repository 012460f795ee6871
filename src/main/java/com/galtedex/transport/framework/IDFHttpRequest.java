/*
 * Sends signed HTTP GET or POST requests through one shared Apache HttpClient and returns the
 * response body as a string. openUrl merges the model's parameters, prefixes a server address
 * chosen by service type, and then dispatches on the method. Both getContent overloads sign the
 * request by adding an authKey: an MD5 hex digest of the URL plus a fixed suffix. For GET that URL
 * includes the query string; for POST it is the bare URL. They gunzip the body when the headers
 * mention gzip, and return an empty string for any status other than 200. The client is built
 * lazily and shared by every call.
 */
package com.galtedex.transport.framework;

import android.text.TextUtils;

import com.galtedex.transport.enums.HttpMethod;
import com.galtedex.transport.enums.ServiceType;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.util.IDFGZipUtil;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class IDFHttpRequest {
	 private static final String CHARSET = "HTTP.UTF_8";
	 /**
	  * Built once by getHttpClient, then reused by every request.
	  */
	 private static HttpClient customerHttpClient;

	 /**
	  * Supplies the server addresses and the timeout, which is read only when the client is first
	  * built.
	  */
	 private static IDFServiceAgentConfig agentConfig = IDFServiceAgentConfig.getInstance();

	 public static String openUrl(String url, HttpMethod method, BaseParameters model) throws Exception {
	        String result = "";
	        Map<String, Object> params = model.getBaseParamsMap();
	        // Values from getParamsMap are put over the base values, so on a duplicate key the
	        // specific value wins.
	        params.putAll(model.getParamsMap());
	        // Any other service type leaves url unchanged, with no prefix added.
	        if (model.getServiceType() == ServiceType.MSIS) {
	        	url = agentConfig.getMsisServerAddr()+url;
	        }
	        else if (model.getServiceType() == ServiceType.USERCENTER) {
	        	url = agentConfig.getUserCenterServerAddr()+ url;
	        }
	        else if (model.getServiceType() == ServiceType.WECHAT) {
	        	url = agentConfig.getWeChatServerAddr()+ url;
	        }
	        if (TextUtils.isEmpty(url)) {
	        	throw new Exception("");
	        }
	        // Checked on the combined string, so it only strips when the server address is empty
	        // or itself starts with a slash; only one character is removed.
	        if(url.startsWith("\\")||url.startsWith("/")){
	        	url = url.substring(1);
	        }
	        // A method other than GET or POST falls through and returns the empty string.
	        if (method == HttpMethod.GET) {
	        	String paramStr = getMap2String(params);
	        	result = getContent(url,paramStr);
	        } else if (method == HttpMethod.POST) {
	        	result = getContent(url,params);
	        }
	        return result;
	}
	 
	/**
	 * Only the first header of each name is looked at; gzip in either header's string form is
	 * enough.
	 */
	private static  boolean isGzip(HttpResponse response){
		boolean gzip = false;
		Header[] acceptEncodings = response.getHeaders("Accept-Encoding");
		Header[] contentEncodings = response.getHeaders("Content-Encoding");
		if(!IDFTextUtil.isNull(acceptEncodings)){
			if(acceptEncodings[0].toString().contains("gzip")){
				gzip = true;
			}
		}
		if(!IDFTextUtil.isNull(contentEncodings)){
			if(contentEncodings[0].toString().contains("gzip")){
				gzip = true;
			}
		}
		return gzip;
	}
	
	/**
	 * 获取Http连接数据 POST
	 * @param interfaceUrl
	 * @param params
	 * @throws Exception
	 */
	private static String getContent(String interfaceUrl,Map<String, Object> params) throws Exception {
		String postUrl = interfaceUrl+"?"+getMap2String(params);
		postUrl = postUrl.replace(" ", "%20");
		String postAuthKey = getMD5(postUrl + "<auth-salt>");
		postUrl += "&authKey="+postAuthKey;
		IDFLog.i("HttpClient", "Post 请求数据！url: " + postUrl);
		String result = "";
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.clear();
        String url = interfaceUrl;
        url = url.replace(" ", "%20");
		// The POST signature covers only the bare URL, with spaces as %20, and none of the form
		// parameters.
		String authKey = getMD5(url + "<auth-salt>");
		
		// Entries with null values are skipped here, whereas getMap2String sends them as an empty
		// "key=".
		for (final String key : params.keySet()) {
			if(params.get(key) != null){
				parameters.add( new BasicNameValuePair(key, params.get(key).toString()));
			}
        }
        // Added last, so a params entry also named authKey would be sent as a second pair.
        parameters.add(new BasicNameValuePair("authKey",authKey));
        
		long startTime = System.currentTimeMillis();
		HttpPost request = new HttpPost(url);
	    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,"UTF-8");
	    request.setEntity(entity);
		
		HttpResponse response = getHttpClient().execute(request);
		// Only status 200 reads the body; any other status leaves result as the empty string.
		if (response.getStatusLine().getStatusCode() == 200) {
			if(isGzip(response)){
				//使用gzip解压缩
				result = IDFGZipUtil.uncompress(EntityUtils.toByteArray(response.getEntity()));
			}else{
                result = EntityUtils.toString(response.getEntity());  
			}
		} else {
			// 读完错误应答才能把连接还给连接池, 否则每个失败的请求都占住一个连接
			EntityUtils.consume(response.getEntity());
		}
		long endTime = System.currentTimeMillis();
		IDFLog.v("===总耗时：" + "startTime:" + startTime + "||" + "endTime:" + endTime + "||" + (endTime - startTime) + " 毫秒 :::"+ url);
		IDFLog.v("===返回数据：" + result);
		return  result;
	}
	
	/**
	 * 获取Http连接数据 Get
	 * @param interfaceName
	 * @param paramStr
	 * @throws Exception
	 */
	private static String getContent(String interfaceName,String paramStr) throws Exception {
		String result = "";
		// An empty interface name returns the empty string without making a network call.
		if(TextUtils.isEmpty(interfaceName)){
			result = "";
		}else {
			HttpClient client = getHttpClient();  
			// With an empty paramStr the URL ends in a bare "?", and the signature covers that
			// exact string.
			String urlString = interfaceName+"?"+paramStr;
			urlString = urlString.replace(" ", "%20");
			// Hashed after the %20 replacement and before authKey is appended, so the digest
			// covers the whole query except authKey itself.
			String authKey = getMD5(urlString + "<auth-salt>");
			urlString += "&authKey="+authKey;
			long startTime = System.currentTimeMillis();
			IDFLog.i("HttpClient", "Get 请求数据！url: " + urlString);
			HttpGet request = new HttpGet(urlString);
			HttpResponse response = client.execute(request);
			 	
			if (response.getStatusLine().getStatusCode() == 200) {
				if(isGzip(response)){
					//使用gzip解压缩
					byte[] arrResult = EntityUtils.toByteArray(response.getEntity());
					result = IDFGZipUtil.uncompress(arrResult);
				}else{
	                result = EntityUtils.toString(response.getEntity());  
				}
			} else {
				// Drains the error body here as well, before returning an empty result.
				EntityUtils.consume(response.getEntity());
			}
			long endTime = System.currentTimeMillis();
			IDFLog.v("===总耗时：" + "startTime:" + startTime + "||" + "endTime:" + endTime + "||" + (endTime - startTime) + " 毫秒 :::"+ urlString);
			IDFLog.v("===返回数据：" + result);
		}
		
		return  result;
	}
	
	/**
     * 对字符串进行MD5加密算法
     * @param str
     * @return
     * @throws Exception
     */
    private static String getMD5(String str) throws Exception {
    	
        MessageDigest md = MessageDigest.getInstance("MD5");
        // Hashes the bytes of str in the platform's default charset.
        md.update(str.getBytes());
          
        byte b[] = md.digest();
          
        int i;
          
        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < b.length; offset++) {
            i = b[offset];
            // Java bytes are signed, so negatives are shifted into 0..255; e.g. -1 becomes 255,
            // which gives "ff".
            if(i<0) i+= 256;
            // Pads values under 16 so each byte yields exactly two hex digits, e.g. 10 gives "0a";
            // the result is 32 lowercase characters.
            if(i<16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
          
        return buf.toString();
    }

 	 /**
 	 * 实现Map到String的映射
 	 * @param map
 	 * @return
 	 * @throws Exception
 	 */
 	private static String getMap2String(Map<String, Object> map)
 			throws Exception {
 		StringBuffer buffer = new StringBuffer();
 		if (!IDFTextUtil.isNull(map)) {
 			Iterator<?> iter = map.entrySet().iterator();
 			while (iter.hasNext()) {
 				Map.Entry entry = (Map.Entry) iter.next();
 				String key = (String) entry.getKey();
 				Object value = entry.getValue();
 				// Every pair gets a leading "&"; the first one is cut off after the loop.
 				buffer.append("&");
 				buffer.append(URLEncoder.encode(key, "UTF-8"));
 				buffer.append("=");
 				// Null or empty values still emit the key, e.g. {a=1, b=null} gives "a=1&b=". Pair
 				// order follows the map's iteration order.
 				if (value != null && !value.equals("")) {
 					buffer.append(URLEncoder.encode(value.toString(), "UTF-8"));
 				}
 			}
 			String str = buffer.toString();
 			if (!IDFTextUtil.isNull(str)) {
 				str = str.substring(1);
 			}
 			return str;
 		}
 		
 		// Reached when IDFTextUtil.isNull reports the map, so the caller gets an empty query
 		// string.
 		return "";
 	}

	
	/**
	 * Class-level synchronization lets concurrent first calls build only one client; later calls
	 * just return it.
	 */
	private static synchronized HttpClient getHttpClient() {  
        // 创建 HttpParams 以用来设置 HTTP 参数 
	   	if (null == customerHttpClient) {  
		   	HttpParams params = new BasicHttpParams();  
		  // 设置一些基本参数
		   	HttpProtocolParams.setVersion( params,HttpVersion.HTTP_1_1 );  
		   	HttpProtocolParams.setContentCharset( params, "UTF-8" );  
		   	// POST requests send an Expect: 100-continue header before the body.
		   	HttpProtocolParams.setUseExpectContinue( params, true );  
		   	HttpProtocolParams.setUserAgent(params,"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");  
		   
		   	// The same agentConfig.timeout bounds the wait for a pooled connection, connection
		   	// setup and socket reads.
		   	ConnManagerParams.setTimeout(params, agentConfig.timeout);
		   	HttpConnectionParams.setConnectionTimeout(params, agentConfig.timeout);// Set the timeout in milliseconds until a connection is established.
		   	HttpConnectionParams.setSoTimeout(params, agentConfig.timeout); 

		   	SchemeRegistry schReg = new SchemeRegistry();  
		   	schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
		   	schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  
		   
		   	// The thread-safe pool lets the single shared client serve concurrent requests.
		   	ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);  
		   
		   	customerHttpClient = new DefaultHttpClient(conMgr, params);  
	   	}  
	  
	   	return customerHttpClient;  
   }  

}
