/*
 * Wraps a single DefaultHttpClient, created with the instance, so every execute call reuses the
 * same client and connection manager.
 */
package com.evvimex.webstagrambackend.backend.utils;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * Sends requests with one DefaultHttpClient; routes follow the JVM's proxy settings.
 */
public class HttpRequestExecutor {
    private DefaultHttpClient httpClient = new DefaultHttpClient();

    public HttpRequestExecutor() {
        // The route planner asks the default ProxySelector on each request, using the client's own
        // scheme registry.
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
                httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
    }

    /**
     * An IOException from the client passes straight to the caller. The caller must read and
     * release the response entity.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return httpClient.execute(request);
    }
}
