/*
 * Runs one HTTP request per instance through ConnectionManager and reports the outcome to a
 * Handler. create stores the method, URL, form pairs or raw body and apiId in fields, then pushes
 * the instance. run later reads those fields, executes the request with a fresh DefaultHttpClient
 * and sends a DID_SUCCEED or DID_ERROR message. It then shuts the client down and tells
 * ConnectionManager it is done. Because run reads the fields, calling create again before that run
 * starts changes what it sends.
 */
package com.syrirex.android.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectionUtils implements Runnable
{

    private final static String TAG = HttpConnectionUtils.class.getSimpleName();

    private final static int GET = 0;
    /**
     * The DID_* values are the Message what codes the Handler receives; the GET to BITMAP codes
     * are a separate set, used for method.
     */
    public final static int DID_START = 0;
    public final static int DID_ERROR = 1;
    public final static int DID_SUCCEED = 2;
    public final static int DID_EXCEPTION = 3;

    private final static int POST = 1;
    private final static int PUT = 2;
    private final static int DELETE = 3;
    /**
     * BITMAP must stay the largest code, because run treats every method below it as text and only
     * BITMAP as an image.
     */
    private final static int BITMAP = 4;

    private DefaultHttpClient httpClient;

    private String url;

    private int method;
    /**
     * Only values above 0 make run merge APIID into a JSON body; -1 and 0 both take the plain text
     * path.
     */
    private int apiId;
    
    private Handler handler;

    private List<NameValuePair> data;

    /**
     * Raw POST body, used only when data is null.
     */
    private String strData;
    
    public HttpConnectionUtils()
    {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one, and results arrive on that thread.
        this(new Handler());
    }

    public HttpConnectionUtils(Handler handler)
    {
        this.handler = handler;
    }

    public void create(int method, String url, List<NameValuePair> data)
    {
    	Log.e(TAG, "method:" + method + " ,url:" + url + " ,data:" + data);
        this.method = method;
        this.url = url;
        this.data = data;
        this.apiId = -1;

        this.strData = null;

        // push hands this Runnable to ConnectionManager; create itself makes no request.
        ConnectionManager.getInstance().push(this);
    }

    public void create(int method, String url, List<NameValuePair> data, int apiId)
    {
    	Log.e(TAG, "method:" + method + " ,url:" + url + " ,data:" + data);
        this.method = method;
        this.url = url;
        this.data = data;
        this.apiId = apiId;

        this.strData = null;

        ConnectionManager.getInstance().push(this);
    }

    public void create(int method, String url, List<NameValuePair> data, String strData)
    {
    	Log.e(TAG, "method:" + method + " ,url:" + url + " ,data:" + data);
        this.method = method;
        this.url = url;
        this.data = data;
        this.apiId = -1;

        this.strData = strData;

        ConnectionManager.getInstance().push(this);
    }

    public void get(String url)
    {
        create(GET, url, null);
    }

    public void post(String url, List<NameValuePair> data)
    {
        create(POST, url, data);
    }

    public void post(String url, List<NameValuePair> data, int apiId)
    {
        create(POST, url, data, apiId);
    }

    /**
     * Sends the string as the whole POST body, encoded as UTF-8, instead of form pairs.
     */
    public void post(String url, String data)
    {
        create(POST, url, null, data);
    }

    public void put(String url, List<NameValuePair> data)
    {
        create(PUT, url, data);
    }

    public void delete(String url)
    {
        create(DELETE, url, null);
    }

    public void bitmap(String url)
    {
        create(BITMAP, url, null);
    }

    @Override
    public void run()
    {
        httpClient = new DefaultHttpClient();

        // Both timeouts are 9000 ms; a connect or read that goes past them throws and is reported
        // as DID_ERROR.
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 9000);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 9000);
        // Disables Nagle's algorithm, so small requests go out without waiting to be batched.
        HttpConnectionParams.setTcpNoDelay(httpClient.getParams(), true);
        

        try
        {
            HttpResponse response = null;

            switch (method)
            {
                case GET:
                case BITMAP:
                	HttpGet httpGet = new HttpGet(this.url);
                	String credentials = "USERNAME:PASSWORD";
                	// NO_WRAP keeps the Base64 text on one line, because a line break inside a
                	// header value would break the header; only GET and BITMAP send this header.
                	String authorization = "Basic "+Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                	httpGet.addHeader("Authorization",authorization);
                     response = httpClient.execute(httpGet);
                    break;
                case POST:
                    HttpPost httpPost = new HttpPost(url);

                    // post(url, String) leaves data null, which selects the raw string body; form
                    // pairs are URL-encoded as UTF-8.
                    if (data == null)
                    {
                        httpPost.setEntity(new StringEntity(strData, "UTF-8"));
                    }
                    else
                    {
                        httpPost.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
                    }

                    response = httpClient.execute(httpPost);
                    break;
                case PUT:
                    HttpPut httpPut = new HttpPut(url);
                    httpPut.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
                    response = httpClient.execute(httpPut);
                    break;
                case DELETE:
                    HttpDelete httpDelete = new HttpDelete(url);
                    response = httpClient.execute(httpDelete);
                    break;
                default:
                    break;
            }

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                // Codes below BITMAP are the text methods. A BITMAP body is decoded into a Bitmap;
                // one that is no image is an error.
                if (method < BITMAP)
                {
                    if (apiId > 0)
                    {
                        processEntityWithApi(response.getEntity());
                    }
                    else
                    {
                        processEntity(response.getEntity());
                    }
                }
                else
                {
                    Bitmap bitmap = BitmapFactory.decodeStream(response.getEntity().getContent());
                    handler.sendMessage(Message.obtain(handler, bitmap == null ? DID_ERROR : DID_SUCCEED, bitmap));
                }
            }
            else
            {
                // On failure the message object is the status code as a string, an exception
                // message (which may be null), null for a BITMAP body that is no image or, from
                // processEntityWithApi, the JSONException itself.
                handler.sendMessage(Message.obtain(handler, DID_ERROR,
                        response.getStatusLine().getStatusCode() + ""));
            }
        }
        catch (Exception e)
        {

            // Any Exception from building, executing or reading the request ends here as
            // DID_ERROR.
            handler.sendMessage(Message.obtain(handler, DID_ERROR, e.getMessage()));
        }
        // Runs after both the success path and the catch, so the client of each run releases its
        // connections.
        httpClient.getConnectionManager().shutdown();

        // Called last, after the Handler has been sent its message.
        ConnectionManager.getInstance().didComplete(this);
    }

    private void processEntity(HttpEntity entity) throws IllegalStateException, IOException
    {

        BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent(), "utf-8"));
        String result = "";

        String line;
        // readLine drops line terminators, so a body of a, newline, b becomes the text ab.
        while ((line = br.readLine()) != null)
        {
            result += line;
        }

        Message message = Message.obtain(handler, DID_SUCCEED, result);
        handler.sendMessage(message);
    }

    private void processEntityWithApi(HttpEntity entity) throws IllegalStateException, IOException
    {

        BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent(), "utf-8"));
        String result = "";
        String line;

        while ((line = br.readLine()) != null)
        {
            result += line;
        }

        try
        {
            // The body must be one JSON object, and APIID is added or replaces an existing key. So
            // {"ok":1} with apiId 5 becomes an object with ok 1 and APIID 5, with keys in the
            // order JSONObject writes them.
            JSONObject responseObject = new JSONObject(result);
            responseObject.put("APIID", apiId);

            Message message = Message.obtain(handler, DID_SUCCEED, responseObject.toString());
            handler.sendMessage(message);
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            // Here obj is the JSONException, not a String, so handlers that read obj as text must
            // check its type.
            handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
        }
    }

}
