package com.evrobex.util;

import android.os.AsyncTask;

import com.evrobex.data.AppConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * This class is responsible for gettting the response from server
 * and carries out the last step of parsing the response and storing it locally
 * by calling appropriate Messages Manager according to request type.
 */
public class RequestTask extends AsyncTask<String, RequestTaskDelegate, HttpEntity> {

	private String 				requestURL;
	private AppConstant.HttpRequestType 	currentRequest;
	private String 				responseContent;
	public RequestTaskDelegate 	delegate;
	private Object extraInfo;

	/**
	 * Contructor for the class
	 */
	public RequestTask (String sURL, AppConstant.HttpRequestType sRequestType) {
		requestURL = sURL;
		currentRequest = sRequestType;
		responseContent = AppConstant.NULL_STRING;
	}

	public RequestTask (String sURL, AppConstant.HttpRequestType sRequestType, Object extraInfo) {
		requestURL = sURL;
		currentRequest = sRequestType;
		this.extraInfo = extraInfo;
		responseContent = AppConstant.NULL_STRING;
	}

	/**
	 * Connect to  the server and get the response from server; POSTs the second
	 * parameter as body if given, otherwise sends a GET.
	 */

	private HttpEntity getSimpleRequest (String...sURL) {
		HttpEntity entity = null;

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient ();
			HttpParams httpParameters = new BasicHttpParams ();

			//Set Time out of 30 seconds
			int timeoutConnection = 30*1000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30*1000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpUriRequest request = null;
            if (sURL.length == 2) {
                HttpPost httpPost = new HttpPost (sURL [0]);
                StringEntity se = new StringEntity( sURL [1] ,"UTF-8");
                httpPost.setEntity(se);
                request = httpPost;
            }else {
                request = new HttpGet(sURL[0]);
            }

			HttpResponse response = httpClient.execute(request);
			entity = response.getEntity();
		} catch (UnsupportedEncodingException e) {
		}catch (MalformedURLException e) {
		}catch (IOException e) {
		}

		return entity;
	}
	
	private void getContinuousRequest (String... url) {
		InputStream input = null;
		OutputStream output = null;
		try {
            LocalFileManager fileManager = LocalFileManager.sharedFileManager(null);

			URL ur = new URL(url[0]);

			// Get the URI from the Url.
			URI uri = new URI(ur.getProtocol(), ur.getUserInfo(), ur.getHost(), ur.getPort(), ur.getPath(),
					ur.getQuery(), ur.getRef());

			// finally convert the URI to URL
			ur = uri.toURL();

			URLConnection connection = ur.openConnection();
			connection.connect();
		    
		    // this will be useful so that you can show a tipical 0-100% progress bar
		    int lengthOfFile = connection.getContentLength();
		    
		    // download the file
		    input = new BufferedInputStream(ur.openStream(), 8192);
		    
		    String fileURL   = fileManager.getAbsolutePathForURL(requestURL,true);
		    
		    // Output stream
		    output = new FileOutputStream(new File(fileURL));

		    byte data[] = new byte[1024];

		    long total = 0;
		    int count;
		    while ((count = input.read(data)) != -1) {
		        total += count;
		        // publishing the progress....

                // Cancel Task if got request by user
		        if (isCancelled() == true) {
		        	throw new Exception("Task Cancelled");
		        }

		        if (delegate != null && lengthOfFile > 0) {
		        	delegate.percentageDownloadCompleted((int) (total*100/lengthOfFile),extraInfo);
		        }
		        output.write(data, 0, count);
		    }

		    output.flush();
		    
		    // closing streams
		    output.close();
		    input.close();
		  
		} catch(Exception ex) {
            //Close the streams and delete File if some error occur during downloading.
			try {
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (IOException e) {
			}
			LocalFileManager.sharedFileManager(null).deleteFileForURL(requestURL);
		}
	}

	/**
	 * This method does the most of the work here it calls on appropriate methods according
	 * to the request type.
	 * @return HttpEntity
	 */
	@Override
	protected HttpEntity doInBackground(String... params) {

		if (currentRequest == AppConstant.HttpRequestType.PDFFileDownloadRequest) {
			getContinuousRequest(params);
		}else {
			HttpEntity entity = getSimpleRequest (params);
			getResponseContent (entity);
		}
		return null;
	}


	protected void onProgressUpdate(String sResponse) {
	}

	/**
	 * This method is responsible for invoking appropriate Messages
	 * Manager method according to request and also notifies the delegate.
	 */
	@Override
	protected void onPostExecute(HttpEntity result) {
		super.onPostExecute(result);

		if ((responseContent.length() == 0) && (result != null)) {
			//Get content if not retrieve and entity is not null.
			getResponseContent (result);
		}

		if (currentRequest == AppConstant.HttpRequestType.PDFRequest) {
			ParseManager.parsePDFResponse(responseContent);
		}

		//Notify to delegate if somebody waiting for background task response.
		delegate.backgroundActivityComp(responseContent, currentRequest);
	}

	/**
	 * Retrieves response from the entity
	 */

	private void getResponseContent (HttpEntity result) {
		LocalFileManager fileManager = LocalFileManager.sharedFileManager(null);

		//Binary File request retrieve content from file manager, these request not create BufferedInputStream
		if (currentRequest != AppConstant.HttpRequestType.PDFFileDownloadRequest) {
			try {
				responseContent = EntityUtils.toString(result,"UTF-8");
			}catch (Exception e) {
				System.out.println("Network Exception : " + e.toString());
			}

			//Save Successful response to file.
			if (responseContent.length() > 0) {
				fileManager.saveContentForURL (requestURL, responseContent);
			}
			else {
				//If response is not valid get content from file.
				String oldContent = fileManager.getContentForURL (requestURL);
				if (oldContent.length() > 0) {
					responseContent = oldContent;
				}
			}
		}
	}

}
