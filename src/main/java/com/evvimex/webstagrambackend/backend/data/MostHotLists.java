/*
 * Pairs the most-followed list with the popular-tags list so both can be returned from one call.
 * It stores the given list references without copying or checking them.
 */
package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;
import java.util.List;

/**
 * This class is created to unite both lists of MostFollowed and PopularTags.
 * They are received from one web-request.
 */

public class MostHotLists implements Serializable {
    private List<MostFollowed> mostFollowedList;
    private List<PopularTag> popularTagsList;

    /**
     * Order matters here: followed entries come first and tags second, as loadMostHotLists passes
     * them.
     */
    public MostHotLists(List<MostFollowed> mostFollowedList, List<PopularTag> popularTagsList) {
        this.mostFollowedList = mostFollowedList;
        this.popularTagsList = popularTagsList;
    }

    /**
     * Getters return the stored lists themselves, so a caller's changes to them show up in this
     * object.
     */
    public List<MostFollowed> getMostFollowedList() {
        return mostFollowedList;
    }

    public void setMostFollowedList(List<MostFollowed> mostFollowedList) {
        this.mostFollowedList = mostFollowedList;
    }

    public List<PopularTag> getPopularTagsList() {
        return popularTagsList;
    }

    public void setPopularTagsList(List<PopularTag> popularTagsList) {
        this.popularTagsList = popularTagsList;
    }

    @Override
    public String toString() {
        return "MostHotLists{" +
                "mostFollowedList=" + mostFollowedList +
                ", popularTagsList=" + popularTagsList +
                '}';
    }
}
