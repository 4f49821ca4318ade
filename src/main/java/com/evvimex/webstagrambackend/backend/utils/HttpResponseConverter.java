/*
 * Reads an HTTP response's entity into a String with EntityUtils, which uses the entity's declared
 * charset or falls back to ISO-8859-1.
 */
package com.evvimex.webstagrambackend.backend.utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public abstract class HttpResponseConverter {
    public static String getText(HttpResponse httpResponse) throws IOException {
        HttpEntity httpEntity = httpResponse.getEntity();
        return  EntityUtils.toString(httpEntity);
    }
}
