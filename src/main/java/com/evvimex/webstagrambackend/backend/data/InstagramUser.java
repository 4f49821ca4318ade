/*
 * Holds one user's profile name and avatar URL, plus an optional real name. It is serializable so
 * it can travel inside the board, photo and other data objects that embed it.
 */
package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;

/**
 * Instagram user with profile name, avatar URL (in string)
 * and, where the page gives it, the real name.
 */
public class InstagramUser implements Serializable {
    private String profileName;
    private String avatarURL;
    private String realName;

    public InstagramUser(String profileName, String avatarURL) {
        this.profileName = profileName;
        this.avatarURL = avatarURL;
    }

    /**
     * This goes through the two-argument constructor, so realName stays null when that one is used
     * alone, and toString then prints realName='null'.
     */
    public InstagramUser(String profileName, String avatarURL, String realName) {
        this(profileName, avatarURL);
        this.realName = realName;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public String getRealName() {
        return realName;
    }

    @Override
    public String toString() {
        return "InstagramUser{" +
                "profileName='" + profileName + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", realName='" + realName + '\'' +
                '}';
    }
}
