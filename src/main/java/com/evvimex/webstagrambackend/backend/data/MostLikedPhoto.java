package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;

/**
 * Most liked photo with number according to it's position,
 * owner, photo URL (in string) and number of likes.
 */
public class MostLikedPhoto implements Serializable {
    /**
     * Position as given by the caller; nothing here derives it from likes or checks that it is
     * unique.
     */
    private int number;
    private InstagramUser instagramUser;
    private String photoURL;
    /**
     * Held as an int, so a count above Integer.MAX_VALUE cannot be stored.
     */
    private int likes;

    public MostLikedPhoto(int number, InstagramUser instagramUser, String photoURL, int likes) {
        this.number = number;
        this.instagramUser = instagramUser;
        this.photoURL = photoURL;
        this.likes = likes;
    }

    public int getNumber() {
        return number;
    }

    public InstagramUser getInstagramUser() {
        return instagramUser;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public int getLikes() {
        return likes;
    }
}
