/*
 * Builds a ranked list of popular tags by pairing the n-th tag link with the n-th <strong> count
 * in the page. Both regexes advance independently, and the loop ends when either runs out. Ranks
 * start at 1, and any exception becomes a ResultParseException.
 */
package com.evvimex.webstagrambackend.backend.parsers;

import com.evvimex.webstagrambackend.backend.data.PopularTag;
import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.utils.ParseUtils;
import com.evvimex.webstagrambackend.backend.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopularTagsParser extends ResponseParser<List<PopularTag>> {

    /**
     * The title runs from after /tag/ up to a quote, '#' or '<', so an anchor fragment in the link
     * is cut off.
     */
    private static final String TAG_TITLE_PATTERN = "href=\"\\/tag\\/.[^\"#<]+";
    private static final String POSTS_COUNT_PATTERN = "<strong>[0-9,]+";

    @Override
    public List<PopularTag> parse(String source) throws ResultParseException {
        try {
            Pattern tagTitlePattern = Pattern.compile(TAG_TITLE_PATTERN);
            Pattern postCountPattern = Pattern.compile(POSTS_COUNT_PATTERN);

            Matcher tagTitleMatcher = tagTitlePattern.matcher(source);
            Matcher postCountMatcher = postCountPattern.matcher(source);

            List<PopularTag> popularTags = new ArrayList<>();
            int i = 0;
            // If the page has an extra <strong> before a tag link, or a link without a count,
            // every later tag gets the wrong count.
            while (tagTitleMatcher.find() && postCountMatcher.find()) {
                String tagTitle = parseTagTitle(tagTitleMatcher.group(0));
                String postCount = parsePostCount(postCountMatcher.group(0));
                popularTags.add(new PopularTag(++i, tagTitle, Long.parseLong(postCount)));
            }

            return popularTags;
        } catch (Exception e) {
            throw new ResultParseException(e.getMessage());
        }
    }

    private String parseTagTitle(String tagTitle) {
        return ParseUtils.copyAfter(tagTitle, "/");
    }

    private String parsePostCount(String postCount) {
        // Commas are removed so Long.parseLong accepts a count shown as 1,234,567 as 1234567; a
        // long also holds counts beyond the int range.
        return ParseUtils.copyAfter(postCount, ">").replace(",", "");
    }

}
