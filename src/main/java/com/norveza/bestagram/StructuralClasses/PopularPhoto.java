/*
 * Holds one popular photo's display data with plain getters and setters. It also derives a larger
 * photo URL from the stored one by removing the size segment.
 */
package com.norveza.bestagram.StructuralClasses;

public class PopularPhoto {
    private String mInstagramName;
    private String mFullName;
    private String mInstagramProfilePhotoUrl;
    private String mPopularPhotoUrl;
    private int mLikes;
    private int mComments;
    /**
     * Elapsed time is kept as display text such as "23h", not as a number.
     */
    private String mTimePassed;
    public PopularPhoto (String instagramName,
                         String fullName, String instagramProfilePhotoUrl, String popularPhotoUrl, int likes, int comments, String timePassed) {
        mInstagramName = instagramName;
        mFullName = fullName;
        mInstagramProfilePhotoUrl = instagramProfilePhotoUrl;
        mPopularPhotoUrl = popularPhotoUrl;
        mLikes = likes;
        mComments = comments;
        mTimePassed = timePassed;
    }
    /**
     * Sample values; the "popularPhotoUrl" placeholder set here is the string
     * getPopularPhotoBigUrl checks for.
     */
    public PopularPhoto () {
        mInstagramName = "kendalljenner";
        mFullName = "fullName";
        mInstagramProfilePhotoUrl = "instagramProfilePhotoUrl";
        mPopularPhotoUrl = "popularPhotoUrl";
        mLikes = 1000;
        mComments = 100;
        mTimePassed = "23h";
    }

    public String getTimePassed() {
        return mTimePassed;
    }

    public void setTimePassed(String timePassed) {
        mTimePassed = timePassed;
    }

    public String getInstagramName() {
        return mInstagramName;
    }

    public void setInstagramName(String instagramName) {
        mInstagramName = instagramName;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getInstagramProfilePhotoUrl() {
        return mInstagramProfilePhotoUrl;
    }

    public void setInstagramProfilePhotoUrl(String instagramProfilePhotoUrl) {
        mInstagramProfilePhotoUrl = instagramProfilePhotoUrl;
    }

    public String getPopularPhotoUrl() {
        return mPopularPhotoUrl;
    }

    public void setPopularPhotoUrl(String popularPhotoUrl) {
        mPopularPhotoUrl = popularPhotoUrl;
    }

    public int getLikes() {
        return mLikes;
    }

    public void setLikes(int likes) {
        mLikes = likes;
    }

    public int getComments() {
        return mComments;
    }

    public void setComments(int comments) {
        mComments = comments;
    }
    /**
     * Removes every "s306x306/" from the photo URL, so a path ending in s306x306/e15/a.jpg becomes
     * e15/a.jpg. A URL without that segment comes back unchanged, and the sample placeholder maps
     * to the placeholder "popularPhotoBigUrl".
     */
    public String getPopularPhotoBigUrl () {
        String bigPhotoUrl;
        if (!getPopularPhotoUrl().equals("popularPhotoUrl")) {
            bigPhotoUrl = getPopularPhotoUrl().replace("s306x306/", "");
        } else {
            bigPhotoUrl = "popularPhotoBigUrl";
        }
        return (bigPhotoUrl);
    }
}
