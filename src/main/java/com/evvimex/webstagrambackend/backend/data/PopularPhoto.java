/*
 * Describes one photo from a popular list: its owning InstagramUser, a small image address string,
 * like and comment counts, and a time-passed text. All are mutable serializable fields filled by
 * the constructor.
 */
package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;

/**
 * Representation of popular photo, with owner,
 * url of image itself, time passed since put up, number likes
 * and number of comments
 */
public class PopularPhoto implements Serializable {
    private InstagramUser instagramUser;
    /**
     * The address is stored as a String, unlike PhotosURLs, which holds java.net.URL objects, so
     * nothing validates it here.
     */
    private String smallPopularPhotoURL;
    /**
     * Counts are int, and the constructor accepts any value, including negatives.
     */
    private int likes;
    private int comments;
    /**
     * Time since posting stays as text, so it cannot be compared or sorted as a duration without
     * parsing.
     */
    private String timePassed;

    public PopularPhoto(InstagramUser instagramUser, String smallPopularPhotoURL,
                        int likes, int comments, String timePassed) {
        this.instagramUser = instagramUser;
        this.smallPopularPhotoURL = smallPopularPhotoURL;
        this.likes = likes;
        this.comments = comments;
        this.timePassed = timePassed;
    }

    public InstagramUser getInstagramUser() {
        return instagramUser;
    }

    public void setInstagramUser(InstagramUser instagramUser) {
        this.instagramUser = instagramUser;
    }

    public String getSmallPopularPhotoURL() {
        return smallPopularPhotoURL;
    }

    public void setSmallPopularPhotoURL(String smallPopularPhotoURL) {
        this.smallPopularPhotoURL = smallPopularPhotoURL;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getTimePassed() {
        return timePassed;
    }

    public void setTimePassed(String timePassed) {
        this.timePassed = timePassed;
    }

    /**
     * Prints every field, with the user shown through its own toString.
     */
    @Override
    public String toString() {
        return "PopularPhoto{" +
                "instagramUser=" + instagramUser +
                ", smallPopularPhotoURL='" + smallPopularPhotoURL + '\'' +
                ", likes=" + likes +
                ", comments=" + comments +
                ", timePassed='" + timePassed + '\'' +
                '}';
    }
}
