/*
 * Collects, in page order, every https image URL whose host starts with scontent, returning an
 * empty list when none match. Unlike the other parsers it has no try/catch, so anything thrown
 * reaches the caller unwrapped.
 */
package com.evvimex.webstagrambackend.backend.parsers;

import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.utils.ParseUtils;
import com.evvimex.webstagrambackend.backend.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoURLsParser extends ResponseParser<List<String>> {

    private static final String COMPOSITION_PHOTO_URL_PATTERN = "<img src=\"https:\\/\\/scontent.[^\"]+";

    @Override
    public List<String> parse(String source) throws ResultParseException {
        Pattern pattern = Pattern.compile(COMPOSITION_PHOTO_URL_PATTERN);
        Matcher matcher = pattern.matcher(source);

        List<String> urls = new ArrayList<>();
        while (matcher.find()) {
            // Hands ParseUtils the match and the double quote that opens the src value, the only
            // quote in it.
            urls.add(ParseUtils.copyAfter(matcher.group(), "\""));
        }

        return urls;
    }

}
