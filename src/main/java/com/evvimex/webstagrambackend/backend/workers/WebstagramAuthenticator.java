/*
 * Declares the WebstagramAuthenticator type in the workers package, with no members.
 */
package com.evvimex.webstagrambackend.backend.workers;

public class WebstagramAuthenticator {
}
