/*
 * Holds one ranked entry of a most-followed list as plain mutable fields: a rank number, a profile
 * name, an avatar address string and a followed-per-following value. The constructor or the
 * setters fill them, and the object is serializable.
 */
package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;

/**
 * Instagram User with number according to it's position,
 * instagramProfileName, avatar URL (in string)
 * and followedPerFollowing ratio
 */
public class MostFollowed implements Serializable {
    /**
     * This is the entry's position in the list; nothing here checks its range or whether it is
     * unique.
     */
    private int number;
    private String instagramProfileName;
    private String avatarURL;
    /**
     * It is kept as a String rather than a number, so whatever text the parser passes is stored as
     * is, and no ratio is computed here.
     */
    private String followedPerFollowing;

    public MostFollowed(int number, String instagramProfileName, String avatarURL,
                        String followedPerFollowing) {
        this.number = number;
        this.instagramProfileName = instagramProfileName;
        this.avatarURL = avatarURL;
        this.followedPerFollowing = followedPerFollowing;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getInstagramProfileName() {
        return instagramProfileName;
    }

    public void setInstagramProfileName(String instagramProfileName) {
        this.instagramProfileName = instagramProfileName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getfollowedPerFollowing() {
        return followedPerFollowing;
    }

    public void setfollowedPerFollowing(String followedPerFollowing) {
        this.followedPerFollowing = followedPerFollowing;
    }

    @Override
    public String toString() {
        return "MostFollowed{" +
                "number=" + number +
                ", instagramProfileName='" + instagramProfileName + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", followedPerFollowing='" + followedPerFollowing + '\'' +
                '}';
    }
}
