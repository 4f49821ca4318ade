/*
 * Extracts text from the first regex match. parseFromPattern finds the match, and copyAfter keeps
 * only what follows the last occurrence of a marker inside it.
 */
package com.evvimex.webstagrambackend.backend.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtils {
    public static String parseFromPattern(String text, String pattern, String action) {
        Pattern compiledPattern = null;
        Matcher  matcher = null;
        // Stays empty when the pattern finds no match.
        String result = "";

        compiledPattern = Pattern.compile(pattern);

        matcher = compiledPattern.matcher(text);
        if(matcher.find())
            result = copyAfter(matcher.group(), action);

        return result;
    }

    public static String copyAfter(String from, String what){
        // For example, from "abc=42" with "=", lastIndexOf gives 3, the start is 4, and the result
        // is "42".
        int startIndex = from.lastIndexOf(what) + what.length();
        int endIndex = from.length();

        return from.substring(startIndex, endIndex);
    }
}
