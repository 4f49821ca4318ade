/*
 * Builds a ranked list of most-followed profiles from the ordered-list section of a page. Three
 * regexes run independently over that section, one each for handle, avatar URL and follower ratio.
 * The n-th matches of each are paired into the n-th entry, so fields line up only if every list
 * item yields exactly one match of each. Ranks start at 1 in page order, and any exception is
 * rethrown as ResultParseException.
 */
package com.evvimex.webstagrambackend.backend.parsers;

import com.evvimex.webstagrambackend.backend.data.MostFollowed;
import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.utils.ParseUtils;
import com.evvimex.webstagrambackend.backend.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MostFollowedParser extends ResponseParser<List<MostFollowed>> {

    private static final String INSTAGRAM_PROFILE_NAME_PATTERN = "class=\"username\" href=\"\\/n\\/[0-9a-zA-Z_]+";
    private static final String AVATAR_URL_PATTERN = "<img src=\"https?:\\/\\/.[^\"]+";
    /**
     * Matches text such as <span class="ffcount">( 1,234 / 56 with digits, commas, slashes and
     * spaces, so the match can end in spaces; the value is kept as a string.
     */
    private static final String FOLLOWED_PER_FOLLOWING_PATTERN = "<span class=\"ffcount\">\\( [0-9,/ ]+";

    @Override
    public List<MostFollowed> parse(String source) throws ResultParseException {
        try {
            String mostFollowedSource = extractMostFollowedSource(source);

            Pattern instagramProfileNamePattern = Pattern.compile(INSTAGRAM_PROFILE_NAME_PATTERN);
            Pattern avatarURLPattern = Pattern.compile(AVATAR_URL_PATTERN);
            Pattern followedPerFollowingPattern = Pattern.compile(FOLLOWED_PER_FOLLOWING_PATTERN);

            Matcher instagramProfileNameMatcher = instagramProfileNamePattern.matcher(mostFollowedSource);
            Matcher avatarURLMatcher = avatarURLPattern.matcher(mostFollowedSource);
            Matcher followedPerFollowingMatcher = followedPerFollowingPattern.matcher(mostFollowedSource);

            int i = 0;
            List<MostFollowed> mostFollowedList = new ArrayList<>();
            // The loop stops as soon as any matcher runs out, so the list length is the smallest
            // of the three match counts; && also leaves later matchers unadvanced once an earlier
            // one fails.
            while (instagramProfileNameMatcher.find() && avatarURLMatcher.find() && followedPerFollowingMatcher.find()) {
                String instagramProfileName = ParseUtils.copyAfter(instagramProfileNameMatcher.group(), "/");
                String avatarURL = ParseUtils.copyAfter(avatarURLMatcher.group(), "\"");
                String followedPerFollowing = ParseUtils.copyAfter(followedPerFollowingMatcher.group(), "(");

                mostFollowedList.add(new MostFollowed(++i, instagramProfileName, avatarURL, followedPerFollowing));
            }

            return mostFollowedList;
        } catch (Exception e) {
            throw new ResultParseException(e.getMessage());
        }
    }

    /**
     * Keeps text from the first <ol> up to, but not including, the first </ol>; a missing tag
     * gives index -1 and substring throws, which parse wraps.
     */
    private String extractMostFollowedSource(String source) {
        int startIndex = source.indexOf("<ol>");
        int endIndex = source.indexOf("</ol>");

        return source.substring(startIndex, endIndex);
    }

}
