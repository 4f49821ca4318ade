package com.evvimex.webstagrambackend.backend.exceptions;

/**
 * A class that represents a collision between server response and RegExp patterns.
 * Only the message is represented in this exception.
 */
public class ResultParseException extends Exception {

    /**
     * Only the message of the underlying failure is kept; its cause and stack trace are dropped.
     */
    public ResultParseException(String message) {
        super(message);
    }

}
