/*
 * Fetches pages and turns them into data objects. Each public method builds an anonymous
 * HttpContentLoader bound to the shared executor and a URL. It overrides provideData to run one
 * parser over loadPageSourceCode(), then calls provideData itself. Three methods read the same hot
 * page constant, and loadMostHotLists loads that page's source once and runs both the tag and
 * followed parsers on the same text. Callers reach the class only through getInstance, and the
 * constructor also sets the static executor, so the executor exists only after the first
 * getInstance call.
 */
package com.evvimex.webstagrambackend.backend.client;

import com.evvimex.webstagrambackend.backend.data.Board;
import com.evvimex.webstagrambackend.backend.data.Composition;
import com.evvimex.webstagrambackend.backend.data.MostFollowed;
import com.evvimex.webstagrambackend.backend.data.MostHotLists;
import com.evvimex.webstagrambackend.backend.data.MostLikedPhoto;
import com.evvimex.webstagrambackend.backend.data.PopularPhoto;
import com.evvimex.webstagrambackend.backend.data.PopularTag;
import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.parsers.BoardListParser;
import com.evvimex.webstagrambackend.backend.parsers.CompositionParser;
import com.evvimex.webstagrambackend.backend.parsers.MostFollowedParser;
import com.evvimex.webstagrambackend.backend.parsers.MostLikedPhotosParser;
import com.evvimex.webstagrambackend.backend.parsers.PopularPhotosParser;
import com.evvimex.webstagrambackend.backend.parsers.PopularTagsParser;
import com.evvimex.webstagrambackend.backend.utils.HttpContentLoader;
import com.evvimex.webstagrambackend.backend.utils.HttpRequestExecutor;

import java.io.IOException;
import java.util.List;

/**
 * Implementation of WebstagramClient, that retrieves WebPage with data
 * from http://websta.me
 */
public class WebstagramClientImpl implements WebstagramClient {
    /**
     * HOT_PAGE_URL is shared by loadPopularTags, loadMostFollowedList and loadMostHotLists, so
     * changing it moves all three.
     */
    private static final String HOT_PAGE_URL = "http://websta.me/hot";
    private static final String POPULAR_PHOTOS_PAGE_URL = "http://websta.me/popular?vm=grid";
    private static final String MOST_LIKED_PHOTOS_PAGE_URL = "http://websta.me/hot/posts";

    private static WebstagramClientImpl webstagramClient;

    /**
     * This field is static but assigned in the private constructor, so it stays null until
     * getInstance first builds the instance. Every loader below is handed this same executor.
     */
    private static HttpRequestExecutor httpRequestExecutor;

    private WebstagramClientImpl() {
        httpRequestExecutor = new HttpRequestExecutor();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WebstagramClientImpl getInstance() {
        if (webstagramClient == null) {
            webstagramClient = new WebstagramClientImpl();
        }
        return webstagramClient;
    }

    @Override
    public List<PopularPhoto> loadPopularPhotos() throws IOException, ResultParseException {
        HttpContentLoader<List<PopularPhoto>> contentLoader = new HttpContentLoader<List<PopularPhoto>>(httpRequestExecutor,
                POPULAR_PHOTOS_PAGE_URL) {
            // Parsing happens inside provideData, so an IOException from loading or a
            // ResultParseException from the parser passes straight out to the caller.
            @Override
            public List<PopularPhoto> provideData() throws IOException, ResultParseException {
                PopularPhotosParser popularPhotosParser = new PopularPhotosParser();
                return popularPhotosParser.parse(loadPageSourceCode());
            }
        };
        // provideData is called directly on the anonymous loader, so its body runs on the calling
        // thread and the method returns only after loading and parsing finish.
        return contentLoader.provideData();
    }

    @Override
    public List<PopularTag> loadPopularTags() throws IOException, ResultParseException {
        HttpContentLoader<List<PopularTag>> contentLoader = new HttpContentLoader<List<PopularTag>>(
                httpRequestExecutor, HOT_PAGE_URL) {
            @Override
            public List<PopularTag> provideData() throws IOException, ResultParseException {
                PopularTagsParser tagsParser = new PopularTagsParser();
                return tagsParser.parse(loadPageSourceCode());
            }
        };
        return contentLoader.provideData();
    }

    @Override
    public List<MostFollowed> loadMostFollowedList() throws IOException, ResultParseException {
        HttpContentLoader<List<MostFollowed>> contentLoader = new HttpContentLoader<List<MostFollowed>>(httpRequestExecutor,
                HOT_PAGE_URL) {
            @Override
            public List<MostFollowed> provideData() throws IOException, ResultParseException {
                MostFollowedParser mostFollowedParser = new MostFollowedParser();
                return mostFollowedParser.parse(loadPageSourceCode());
            }
        };
        return contentLoader.provideData();
    }

    @Override
    public MostHotLists loadMostHotLists() throws IOException, ResultParseException {
        HttpContentLoader<MostHotLists> contentLoader = new HttpContentLoader<MostHotLists>(httpRequestExecutor,
                HOT_PAGE_URL) {
            @Override
            public MostHotLists provideData() throws IOException, ResultParseException {
                // Reading the source once and handing the same string to both parsers keeps the
                // two lists from a single page load.
                String pageSourceCode = loadPageSourceCode();
                List<PopularTag> popularTagList = new PopularTagsParser().parse(pageSourceCode);
                List<MostFollowed> followedList = new MostFollowedParser().parse(pageSourceCode);
                // MostHotLists takes the followed list first and the tags second. Swapping them
                // would not compile, because the list element types differ.
                return new MostHotLists(followedList, popularTagList);
            }
        };
        return contentLoader.provideData();
    }

    @Override
    public List<MostLikedPhoto> loadMostLikesPhotoList() throws IOException, ResultParseException {
        // This method reads the most-liked posts page constant, which is separate from the hot
        // page used by the tag and followed loaders.
        HttpContentLoader<List<MostLikedPhoto>> contentLoader = new HttpContentLoader<List<MostLikedPhoto>>(httpRequestExecutor,
                MOST_LIKED_PHOTOS_PAGE_URL) {
            @Override
            public List<MostLikedPhoto> provideData() throws IOException, ResultParseException {
                MostLikedPhotosParser mostLikedPhotosParser = new MostLikedPhotosParser();
                return mostLikedPhotosParser.parse(loadPageSourceCode());
            }
        };
        return contentLoader.provideData();
    }

    @Override
    public List<Board> loadCategoryBoards(String categoryURL, int page) throws IOException, ResultParseException {
        // The loader is bound to the caller's categoryURL rather than to a constant.
        HttpContentLoader<List<Board>> contentLoader = new HttpContentLoader<List<Board>>(httpRequestExecutor, categoryURL) {
            @Override
            public List<Board> provideData() throws IOException, ResultParseException {
                BoardListParser boardListParser = new BoardListParser();
                return boardListParser.parse(loadPageSourceCode());
            }
        };
        return contentLoader.provideData();
    }

    @Override
    public Composition loadComposition(String boardURL) throws IOException, ResultParseException {
        // The loader is bound to the caller's boardURL, and CompositionParser yields a single
        // Composition rather than a list.
        HttpContentLoader<Composition> contentLoader = new HttpContentLoader<Composition>(httpRequestExecutor, boardURL) {
            @Override
            public Composition provideData() throws IOException, ResultParseException {
                CompositionParser compositionParser = new CompositionParser();
                return compositionParser.parse(loadPageSourceCode());
            }
        };
        return contentLoader.provideData();
    }
}
