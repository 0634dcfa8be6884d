/*
 * Wraps Apache HttpClient for GET and POST calls that return a stream or a string, or that report
 * to an Android Handler. The constructor builds one DefaultHttpClient on a
 * ThreadSafeClientConnManager with HTTP/1.1, UTF-8 content and a 15-second connect timeout, and
 * most methods run on it. sentHttpsPostRequestReturnString instead builds a fresh client per call
 * from getNewHttpClient and shuts it down afterwards. The latest request objects and stream are
 * kept in fields so that close() can abort or close them. For non-200 responses the methods return
 * null.
 */
package com.dalvario.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HttpRequestUtil
 * 
 */
public class PayHttpRequestUtil {

	private static String TAG = "HttpRequestUtil";

	/**
	 * Selectors for sentRequest; any other value makes it send nothing and return null.
	 */
	public final static int METHOD_GET = 1;
	public final static int METHOD_POST = 2;

	/**
	 * Stream from the latest sentPostRequest or sentGetRequest, kept for close(); each of those
	 * calls resets it to null first.
	 */
	private InputStream inputStream;

	/**
	 * httpGet and httpPost hold the latest request of each kind; every request method overwrites
	 * them, and close() aborts them.
	 */
	private HttpGet httpGet;

	private HttpPost httpPost;

	private DefaultHttpClient client;

	/**
	 * HttpRequestUtil
	 * 
	 */
	private PayHttpRequestUtil() {

		// Sets up the http part of the service.
		HttpParams params = new BasicHttpParams();

		// One params object configures both the connection manager and the client.
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");

		// The value is in milliseconds, so connecting may take up to 15 seconds; no socket read
		// timeout is set.
		params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
		// With the stale check off, pooled connections are reused without a liveness probe before
		// each request.
		params.setParameter(HttpConnectionParams.STALE_CONNECTION_CHECK, false);

		// This sets up the https implementation.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// https here uses the library's default SSLSocketFactory, unlike the client built in
		// getNewHttpClient.
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// Creates a ThreadSafeClientConnManager.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		client = new DefaultHttpClient(manager, params);
	}

	private static PayHttpRequestUtil instance;

	/**
	 * Each call builds a new instance and replaces the static field, so every caller gets its own
	 * client and connection pool.
	 */
	public static PayHttpRequestUtil getInstace() {
		instance = new PayHttpRequestUtil();
		return instance;
	}

	/**
	 * GETPOST
	 * 
	 * @param url
	 * @param params
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public InputStream sentRequest(String url,
			ArrayList<BasicNameValuePair> params, int type) throws Exception {
		InputStream inputStream = null;
		switch (type) {
		case METHOD_GET:
			inputStream = sentGetRequest(url, params);
			break;
		case METHOD_POST:
			inputStream = sentPostRequest(url, params);
			break;
		default:
			break;
		}
		return inputStream;
	}

	/**
	 * GET
	 * 
	 * @param url
	 * @return
	 */
	public HttpResponse sendGetReqest(final String url) {
		// Returns null when execute throws; the exception is only printed.
		HttpResponse response = null;
		httpGet = new HttpGet(url);
		try {
			response = client.execute(httpGet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * POST
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public InputStream sentPostRequest(final String url,
			final ArrayList<BasicNameValuePair> params) throws Exception {
		inputStream = null;
		httpPost = new HttpPost(url);

		// With null or empty params no entity is set, and the POST goes out with no body.
		if (params != null && params.size() > 0) {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			httpPost.setEntity(entity);
		}
		HttpResponse httpResponse = client.execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// The caller owns the returned stream and should read and close it, or call close(),
			// so that the pooled connection is released.
			inputStream = httpResponse.getEntity().getContent();
		} else if (httpResponse.getEntity() != null) {
			// Consuming a non-200 body frees the connection for reuse; the method then returns
			// null.
			httpResponse.getEntity().consumeContent();
		}
		return inputStream;
	}

	/**
	 * GET
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public InputStream sentGetRequest(String url,
			ArrayList<BasicNameValuePair> params) throws IOException {
		inputStream = null;
		if (params != null && params.size() > 0) {
			// Example: url "U" with a=1 and b="x y" becomes "U?a=1&b=x+y&". Names are not encoded,
			// pairs with a null value are skipped, and a trailing "&" is left.
			url += "?";
			// 参数
			for (int i = 0; i < params.size(); i++) {
				BasicNameValuePair basicNameValuePair = (BasicNameValuePair) params
						.get(i);
				if (basicNameValuePair.getValue() != null) {
					url += basicNameValuePair.getName() + "="
							+ URLEncoder.encode(basicNameValuePair.getValue(), HTTP.UTF_8) + "&";
				}
			}
		}
		httpGet = new HttpGet(url);

		HttpResponse httpResponse = client.execute(httpGet);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			inputStream = httpResponse.getEntity().getContent();
		} else if (httpResponse.getEntity() != null) {
			httpResponse.getEntity().consumeContent();
		}
		return inputStream;
	}

	/**
	 * POST
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public String sentPostRequestReturnString(String url, ArrayList<BasicNameValuePair> params) throws IOException {
		String result = null;
		HttpEntity entity = null;
		httpPost = new HttpPost(url);

		if (params!=null && params.size()>0) {
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			httpPost.setEntity(entity);
		}
		// Runs on the shared client; only a 200 has its body read into the result, and any other
		// status gives null.
		HttpResponse httpResponse = client.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					entity = httpResponse.getEntity();
					result = EntityUtils.toString(entity);
				} else if (httpResponse.getEntity() != null) {
					httpResponse.getEntity().consumeContent();
				}
				return result;
	}
	
	public String sentHttpsPostRequestReturnString(String url, ArrayList<BasicNameValuePair> params) throws IOException {
		String result = null;
		HttpEntity entity = null;
		httpPost = new HttpPost(url);

		if (params!=null && params.size()>0) {
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			httpPost.setEntity(entity);
		}
		
		// Every call gets its own client from getNewHttpClient. The finally block shuts down its
		// connection manager even when execute throws, so the IOException still propagates after
		// cleanup.
		HttpClient httpClient = getNewHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// A non-200 status returns null without reading the body; PayReceive treats that as
			// not acknowledged.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = httpResponse.getEntity();
				result = EntityUtils.toString(entity);
			} 
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
				return result;
	}

	public HttpClient getNewHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream and password creates an empty key store, which is handed
			// to SSLSocketFactoryEx.
			trustStore.load(null, null);

			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			// These params set no timeouts, unlike those of the shared client.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// If any setup step throws, a plain DefaultHttpClient with the library defaults is
			// used instead.
			return new DefaultHttpClient();
		}
	}
	
	/**
	 * GET
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public String sentGetRequestReturnString(String url, ArrayList<BasicNameValuePair> params) throws IOException {
		
		String result = null;
		
		// Builds the query the same way as sentGetRequest, trailing "&" included, then uses the
		// shared client.
		if (params!=null && params.size()>0) {
			url+="?";			//参数
            for (int i = 0; i < params.size(); i++) {      //请求参数
            	BasicNameValuePair basicNameValuePair = (BasicNameValuePair) params.get(i);
            	if (basicNameValuePair.getValue()!=null) {
            		url+=basicNameValuePair.getName()+"="+URLEncoder.encode(basicNameValuePair.getValue(), HTTP.UTF_8)+"&";  
    			}
			}
		}
		
		httpGet = new HttpGet(url);
		
		HttpResponse httpResponse = client.execute(httpGet);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = EntityUtils.toString(httpResponse.getEntity());
		} else if (httpResponse.getEntity() != null) {
			httpResponse.getEntity().consumeContent();
		}
		return result;
	}

	/**
	 * Perform get
	 * 
	 * @param url
	 * @param handler
	 */
	public void performGet(String url, ResponseHandler<String> handler) {
		HttpGet get = new HttpGet(url);
		
		// Placeholder response with status 500. If execute throws, its reason phrase becomes the
		// exception message and it goes to the handler, so the caller still gets a callback.
		HttpResponse httpResponse = new BasicHttpResponse(new ProtocolVersion(
				"HTTP_ERROR", 1, 1), 500, "ERROR");
		try {
			// On success the handler consumes the real response, and its return value is
			// discarded.
			client.execute(get, handler);
		} catch (Exception ex) {
			httpResponse.setReasonPhrase(ex.getMessage());
			try {
				handler.handleResponse(httpResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * getClient
	 * 
	 * @return
	 */
	public DefaultHttpClient getClient() {
		return client;
	}

	/**
	 * returns ResponseHandler instance
	 * 
	 * @param handler
	 * @return
	 */
	public ResponseHandler<String> getResponseHandlerInstance(
			final Handler handler) {
		ResponseHandler<String> response = new ResponseHandler<String>() {

			public String handleResponse(HttpResponse response) {
				Message message = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// Takes the text of the second header (index 1), whatever its name, or null when
				// there are fewer than two headers.
				String sheaders = response.getAllHeaders().length > 1 ? response.getAllHeaders()[1].toString() : null;
				HttpEntity entity = response.getEntity();
				String responseBody = null;
				if (entity != null) {
					try {
						// If reading fails, responseBody stays null, and the message is still sent
						// with a null "RESPONSE".
						responseBody = inputStreamToString(entity.getContent());
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					bundle.putString("RESPONSE", responseBody);
					bundle.putString("COOKIE", sheaders);
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					Log.w(TAG, "empty response entity, HTTP error occurred");
					bundle.putString("RESPONSE", "Error - "
							+ response.getStatusLine().getReasonPhrase());
					message.setData(bundle);
					handler.sendMessage(message);
				}
				return responseBody;
			}
		};
		return response;
	}

	/**
	 * inputStreamToString
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public String inputStreamToString(InputStream inputStream)
			throws IOException {
		String string = "";
		BufferedReader bReader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder sBuilder = new StringBuilder();
		String line = "";
		while ((line = bReader.readLine()) != null) {
			// readLine strips line endings and each line gets "\n" back, so "\r\n" becomes "\n"
			// and non-empty input ends with a newline. Bytes are decoded with the platform default
			// charset.
			sBuilder.append(line).append("\n");
		}
		bReader.close();
		string = sBuilder.toString();
		return string;
	}

	/**
	 * Aborts pending requests and closes the last input stream.
	 */
	public void close() {
		// Aborts the latest GET and POST made by this instance, and closes the last stream
		// returned by sentGetRequest or sentPostRequest; errors while closing are ignored.
		if (httpGet != null)
			httpGet.abort();
		if (httpPost != null)
			httpPost.abort();
		if (inputStream != null)
			try {
				inputStream.close();
			} catch (IOException e) {
			}
	}
	
	/**
	 * @param url
	 * @param content
	 * @return
	 */
	public String sentPostRequestReturnString(String url, String content) {
		try {
			// A null or empty url returns null without sending anything.
			if (url != null && url.length() != 0) {
				httpPost = new HttpPost(url);
				byte[] data = null;
				try {
					// content is sent as a UTF-8 body, with Accept and Content-type both set to
					// JSON.
					httpPost.setEntity(new StringEntity(content, HTTP.UTF_8));
					httpPost.setHeader("Accept", "application/json");
					httpPost.setHeader("Content-type", "application/json");
					HttpResponse httpResponse = client.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						data = EntityUtils.toByteArray(httpResponse.getEntity());
						// A 200 with an empty body also gives null, and every exception is printed
						// and turned into null.
						if (data != null && data.length > 0) {
							return new String(data, HTTP.UTF_8);
						}
					} else if (httpResponse.getEntity() != null) {
						httpResponse.getEntity().consumeContent();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
