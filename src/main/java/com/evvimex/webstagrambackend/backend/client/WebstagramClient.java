/*
 * Declares how the backend gets data objects from fetched pages. Every method returns parsed
 * objects and may fail with IOException or ResultParseException, so callers must handle both.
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

import java.io.IOException;
import java.util.List;

/**
 * Interface for server-side to get the data from the web.
 */
public interface WebstagramClient {
    /**
     * These take no arguments, so the implementing class chooses which page each one reads.
     */
    List<PopularPhoto> loadPopularPhotos() throws IOException, ResultParseException;
    List<PopularTag> loadPopularTags() throws IOException, ResultParseException;
    List<MostFollowed> loadMostFollowedList() throws IOException, ResultParseException;
    MostHotLists loadMostHotLists() throws IOException, ResultParseException;
    List<MostLikedPhoto> loadMostLikesPhotoList() throws IOException, ResultParseException;

    /**
     * Unlike the loaders above, these two read from an address the caller supplies rather than one
     * fixed by the implementation.
     */
    List<Board> loadCategoryBoards(String categoryURL, int page) throws IOException, ResultParseException;
    Composition loadComposition(String boardURL) throws IOException, ResultParseException;
}
