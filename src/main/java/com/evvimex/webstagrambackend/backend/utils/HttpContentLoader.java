/*
 * Base for loaders that fetch a page with a plain GET to one fixed URL and turn it into a Data
 * value. loadPageSourceCode chains executeLoadPageRequest and HttpResponseConverter to give the
 * body as text. provideData is left to subclasses and may fail with IOException or
 * ResultParseException.
 */
package com.evvimex.webstagrambackend.backend.utils;

import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public abstract class HttpContentLoader<Data> {
    private String url;
    private HttpRequestExecutor httpRequestExecutor;

    public HttpContentLoader(HttpRequestExecutor httpRequestExecutor, String url){
        this.httpRequestExecutor = httpRequestExecutor;
        this.url = url;
    }

    public String loadPageSourceCode() throws IOException{
        return HttpResponseConverter.getText(executeLoadPageRequest());
    }

    public HttpResponse executeLoadPageRequest() throws IOException{
        HttpGet httpGet = new HttpGet(url);

        return httpRequestExecutor.execute(httpGet);
    }

    public abstract Data provideData() throws IOException, ResultParseException;

}
