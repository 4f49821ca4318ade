package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;

/**
 * Board of a category: its id, name, owner
 * and PhotosURLs with links to its first photos.
 */
public class Board implements Serializable {
    /**
     * Every field is set only by the constructor and has no setter, so a Board never changes once
     * built.
     */
    private int id;
    private String name;
    private InstagramUser instagramUser;
    private PhotosURLs photosURLs;

    /**
     * No argument is checked; any of them may be null.
     */
    public Board(int id, String name, InstagramUser instagramUser, PhotosURLs photosURLs) {
        this.id = id;
        this.name = name;
        this.instagramUser = instagramUser;
        this.photosURLs = photosURLs;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public InstagramUser getInstagramUser() {
        return instagramUser;
    }

    public PhotosURLs getPhotosURLs() {
        return photosURLs;
    }
}
