/*
 * Makes blocking HTTP calls to the API server that ZCoreService names, returning the reply body as
 * text or as bytes. Each variant has a wrapper that runs it on a new thread and hands the result
 * to a SimpleCallback. Parameters arrive as alternating key/value varargs and become a URL query
 * string, or multipart parts for keys prefixed MP_ when a text call carries a byte payload.
 * Timeouts are retried by recursion, counted in static fields shared by both methods and all
 * threads; other failures and non-200 replies give null.
 */
package com.cyveza.libzfive.service.zdial;

import android.util.Log;

import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.ZCoreService;
import com.cyveza.libzfive.utility.SimpleCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RESTfulComm {
	
	/**
	 * Starts the worker at once and returns it so the caller can join or interrupt it; the
	 * callback runs on that worker thread, not on the caller's thread.
	 */
	public static Thread rawQuery (final UserToken userAuth, final String function, final byte[] postData, final SimpleCallback<String> callback, final Object... values) {
		final Thread unblockingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A null result covers a non-200 reply, exhausted retries and any other exception,
				// and all of these are reported through fail.
				final String data = rawQuery(userAuth, function, postData, values);
				if (data == null)
					callback.fail();
				else
					callback.post(data);
			}
		});
		unblockingThread.start();
		return unblockingThread;
	}
	
	
	public static String rawQuery(UserToken userAuth, String function, byte[] byteData, Object... values) {
		
		// Compares references, so the retry count resets whenever function is a different String
		// object from the last call; a recursive retry passes the same reference, so its count
		// carries over.
		if (lastUrl != function) {
			lastUrl = function;
			callCount = 0;
		}
		String returnValue = null;
		HttpParams httpParameters = new BasicHttpParams();

		// Read and connect timeouts are both 30 seconds; either one lands in a catch below that
		// retries.
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		
		MultipartEntity mpEntity = null;
		
		HttpRequest httpUriRequest;
		
		// trying to upload
		if (byteData != null && byteData.length > 0) {
			// Any non-empty payload turns the call into a multipart POST; null or empty byteData
			// gives a GET.
			mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			httpUriRequest = new HttpPost();
		}
		else { // simple request
			httpUriRequest = new HttpGet();
		}
		
		try {

			if (userAuth != null)
				httpUriRequest.addHeader(BasicScheme.authenticate(userAuth.getAuthenticationToken(), "UTF-8", false));
			
			String queryString = "";
			if (values != null) {
				// values must alternate a String key and its value; an odd count or a non-String
				// key throws inside the try and ends in null. Example: ("q", "a b", "n", 2) builds
				// ?q=a+b&n=2.
				for(int i = 0; i < values.length; i+=2) {
					// keys prefixed with "MP_" go into the multipart body instead of the query string
					if(((String)values[i]).startsWith("MP_")) {
						// multipart post data
						if (mpEntity != null) {
							// The MP_ prefix is stripped, so MP_name becomes part name; on a GET
							// there is no entity, so such keys are dropped.
							mpEntity.addPart(((String)values[i]).substring(3), new StringBody(values[i+1].toString()));
						}
					}
					else {
						// query string parameter
						queryString += URLEncoder.encode((String)values[i], "UTF-8") + "=" + URLEncoder.encode(values[i+1].toString(), "UTF-8") + "&";
					}
				}
				// Removes the trailing & and prefixes ?, and leaves the string empty when every
				// key was multipart.
				if (queryString.length() > 0)
					queryString = "?" + queryString.substring(0, queryString.length()-1);
			}
			HttpResponse httpResponse;
			if (httpUriRequest instanceof HttpGet) {
				HttpGet httpGet = (HttpGet)httpUriRequest;
				httpGet.setURI(new URI(ZCoreService.getRemoteApiServer() + "/" + function + queryString));
				httpResponse = httpClient.execute(httpGet);
				Log.i("RESTFulComm", "Connecting to: " + httpGet.getURI().toString());
			}
			else {
				HttpPost httpPost = (HttpPost)httpUriRequest;
				httpPost.setURI(new URI(ZCoreService.getRemoteApiServer() + "/" + function + queryString));
				
				// The payload is attached as a JPEG avatar part under this fixed field name, next
				// to any MP_ parts.
				mpEntity.addPart("address_book_entry[avatar]", new ByteArrayBody(byteData, "image/jpg", "avatar.jpg"));
				
				httpPost.setEntity(mpEntity);
				httpResponse = httpClient.execute(httpPost);
			}
			// Any status other than 200, even another 2xx, returns null; the finally block still
			// shuts the client down.
			if (httpResponse.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK)
				return null;
			
			// Get hold of the response entity
			HttpEntity entity = httpResponse.getEntity();
			InputStream inputStream = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder content = new StringBuilder();
			String line = null;
			// readLine strips line endings and each line gets \n back, so CRLF becomes LF and a
			// non-empty body ends with \n.
			while ((line = reader.readLine()) != null) {
				content.append(line + "\n");
			}
			inputStream.close();
			returnValue = content.toString();
		}
		catch (SocketTimeoutException e) {
			Log.i("RESTFulComm", "Failed to connect. Timeout.");
			e.printStackTrace();
			// From a fresh count of 0, the fifth consecutive timeout reaches 5 and returns null,
			// giving five attempts in all; each retry builds a new client while this one waits for
			// its finally.
			callCount++; if (callCount >= 5) return null;
			returnValue = rawQuery(userAuth, function, byteData, values);
		}
		catch (ConnectTimeoutException ce) {
			ce.printStackTrace();
			callCount++; if (callCount >= 5) return null;
			returnValue = rawQuery(userAuth, function, byteData, values);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}
		return returnValue;
	}
	/**
	 * lastUrl and callCount are static, so both query methods and every calling thread share one
	 * retry count.
	 */
	public static String lastUrl; 
	
	public static int callCount;
	
	public static Thread rawQueryToByteArray (final UserToken userAuth, final String function, final SimpleCallback<byte[]> callback, final Object... values) {
		final Thread unblockingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final byte[] data = rawQueryToByteArray(userAuth, function, values);
				if (data == null)
					callback.fail();
				else
					callback.post(data);
			}
		});
		unblockingThread.start();
		return unblockingThread;
	}
	
	/**
	 * Handles parameters like the text query, except that it always sends a GET, has no multipart
	 * parts, and returns the body unchanged as bytes.
	 */
	public static byte[] rawQueryToByteArray(UserToken userAuth, String function, Object... values) {
		
		if (lastUrl != function) {
			lastUrl = function;
			callCount = 0;
		}
		byte[] returnValue = null;
		HttpParams httpParameters = new BasicHttpParams();

		// Only a 15-second read timeout is set; a ConnectTimeoutException falls to the generic
		// catch and returns null without a retry.
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet();
		try {

			if (userAuth != null)
				httpGet.addHeader(BasicScheme.authenticate(userAuth.getAuthenticationToken(), "UTF-8", false));
			
			String queryString = "";
			if (values != null) {
				for(int i = 0; i < values.length; i+=2)
					queryString += URLEncoder.encode((String)values[i], "UTF-8") + "=" + URLEncoder.encode(values[i+1].toString(), "UTF-8") + "&";
				if (queryString.length() > 0)
					queryString = "?" + queryString.substring(0, queryString.length()-1);
			}
			HttpResponse httpResponse;
			httpGet.setURI(new URI(ZCoreService.getRemoteApiServer() + "/" + function + queryString));
			httpResponse = httpClient.execute(httpGet);
			Log.i("RESTFulComm", "Connecting to: " + httpGet.getURI().toString());
			if (httpResponse.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK)
				return null;
			// Get hold of the response entity
			HttpEntity entity = httpResponse.getEntity();
			InputStream inputStream = entity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies the body in chunks of up to 16384 bytes until read returns -1 at the end of
			// the stream.
			byte[] data = new byte[16384];
			int n;

			while ((n = inputStream.read(data, 0, data.length)) != -1) {
			  baos.write(data, 0, n);
			}

			baos.flush();
			inputStream.close();
			returnValue = baos.toByteArray();
		}
		catch (SocketTimeoutException e) {
			Log.i("RESTFulComm", "Failed to connect. Timeout.");
			e.printStackTrace();
			callCount++; if (callCount >= 5) return null;
			returnValue = rawQueryToByteArray(userAuth, function, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return returnValue;
	}
}
