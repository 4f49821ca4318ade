/*
 * Contract for turning a response body's text into a typed value, reporting bad input as
 * ResultParseException.
 */
package com.evvimex.webstagrambackend.backend.utils;

import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;

public abstract class ResponseParser<T> {
    public abstract T parse(String responseAsString) throws ResultParseException;
}
