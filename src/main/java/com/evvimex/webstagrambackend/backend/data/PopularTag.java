package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;

/**
 * Popular tag with number according to it's position,
 * title and count of posts.
 */
public class PopularTag implements Serializable {
    private int number;
    private String title;
    /**
     * A long, unlike MostLikedPhoto's int likes, so post counts past Integer.MAX_VALUE fit.
     */
    private long postsCount;

    public PopularTag(int number, String title, long postsCount) {
        this.number = number;
        this.title = title;
        this.postsCount = postsCount;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public long getPostsCount() {
        return postsCount;
    }
}
