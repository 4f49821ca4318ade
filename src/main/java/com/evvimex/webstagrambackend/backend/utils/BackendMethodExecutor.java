/*
 * Base for backend calls that send a form-encoded POST to one URL and turn the reply into a typed
 * Response. A subclass supplies getExecutionResult. getResponseAsString runs createRequest, then
 * executeHttpRequest, then HttpResponseConverter to get the body text. Form fields are kept in the
 * shared requestData list, and each call to createRequestData replaces that list with a new empty
 * one.
 */
package com.evvimex.webstagrambackend.backend.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public abstract class BackendMethodExecutor<Param, Response> {
    protected String requestURL;
    protected HttpRequestExecutor httpRequestExecutor;
    protected List<NameValuePair> requestData = new ArrayList<>();
    protected Param requestParam;

    public BackendMethodExecutor(HttpRequestExecutor httpRequestExecutor, String url, Param param){
        this.httpRequestExecutor = httpRequestExecutor;
        this.requestURL = url;
        this.requestParam = param;
    }

    public BackendMethodExecutor(HttpRequestExecutor httpRequestExecutor, String url){
        // Param is erased at run time, so this unchecked cast succeeds even though the value is a
        // plain Object.
        this(httpRequestExecutor, url, (Param)new Object());
    }

    public abstract Response getExecutionResult() throws IOException;

    public String getResponseAsString() throws IOException{
        return HttpResponseConverter.getText(executeHttpRequest());
    }

    protected HttpResponse executeHttpRequest() throws IOException{
        return httpRequestExecutor.execute(createRequest());
    }

    protected HttpPost createRequest() throws IOException{
        HttpPost httpPost = new HttpPost(requestURL);
        // The body is form-urlencoded in UTF-8 from the list that createRequestData returns at
        // this moment.
        httpPost.setEntity(new UrlEncodedFormEntity(createRequestData(), "UTF-8"));

        return httpPost;
    }

    protected List<NameValuePair> addToRequestData(String key, String data){
        // A null list is replaced by a fresh empty one before the pair is added.
        if(requestData == null)
            createRequestData();

        requestData.add(new BasicNameValuePair(key, data));

        return requestData;
    }

    protected List<NameValuePair> createRequestData(){
        // Assigns and returns the same new list, so requestData and the returned value are one
        // object.
        return requestData = new ArrayList<>();
    }
}
