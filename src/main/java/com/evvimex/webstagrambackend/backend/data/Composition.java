package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;

/**
 * Composition of photos on one page.
 * It has name and creator (owner of the photos).
 * It also has PhotosURLs that include links to the photos.
 */
public class Composition implements Serializable {
    private String name;
    private InstagramUser creator;
    private PhotosURLs photosURLs;

    /**
     * Stores the references as given, with no copying or null checks.
     */
    public Composition(String name, InstagramUser creator, PhotosURLs photosURLs) {
        this.name = name;
        this.creator = creator;
        this.photosURLs = photosURLs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public InstagramUser getCreator() {
        return creator;
    }

    public void setCreator(InstagramUser creator) {
        this.creator = creator;
    }

    public PhotosURLs getPhotosURLs() {
        return photosURLs;
    }

    public void setPhotosURLs(PhotosURLs photosURLs) {
        this.photosURLs = photosURLs;
    }

    @Override
    public String toString() {
        return "Composition{" +
                "name='" + name + '\'' +
                ", creator=" + creator +
                ", photosURLs=" + photosURLs +
                '}';
    }
}
