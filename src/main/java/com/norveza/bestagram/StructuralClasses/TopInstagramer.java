/*
 * Holds one ranked account's number, name, photo URL and follower text. The fragment shows the
 * number as "#n." and uses the name to build the profile link.
 */
package com.norveza.bestagram.StructuralClasses;

public class TopInstagramer {
    private int mTopInstagramNumber;
    private String mTopInstagramName;
    private String mTopInstagramPhotoUrl;
    /**
     * Followers are kept as display text and shown exactly as stored, e.g. the sample
     * "100000/500".
     */
    private String mTopInstagramFollowers;
    /**
     * Stores the four arguments as given, with no checks.
     */
    public TopInstagramer (int number, String instagramName, String instagramPhotoUrl, String followers) {
        mTopInstagramNumber = number;
        mTopInstagramName = instagramName;
        mTopInstagramPhotoUrl = instagramPhotoUrl;
        mTopInstagramFollowers = followers;
    }
    /**
     * Sample values: number 0, a fixed account name, a placeholder photo URL and follower text.
     */
    public TopInstagramer () {
        mTopInstagramNumber = 0;
        mTopInstagramName = "kendalljenner";
        mTopInstagramPhotoUrl = "instagramPhotoUrl";
        mTopInstagramFollowers = "100000/500";
    }
    public int getTopInstagramNumber() {
        return mTopInstagramNumber;
    }

    public void setTopInstagramNumber(int mTopInstagramNumber) {
        this.mTopInstagramNumber = mTopInstagramNumber;
    }

    public String getTopInstagramName() {
        return mTopInstagramName;
    }

    public void setTopInstagramName(String mTopInstagramName) {
        this.mTopInstagramName = mTopInstagramName;
    }

    public String getTopInstagramPhotoUrl() {
        return mTopInstagramPhotoUrl;
    }

    public void setTopInstagramPhotoUrl(String mTopInstagramPhotoUrl) {
        this.mTopInstagramPhotoUrl = mTopInstagramPhotoUrl;
    }

    public String getTopInstagramFollowers() {
        return mTopInstagramFollowers;
    }

    public void setTopInstagramFollowers(String mTopInstagramFollowers) {
        this.mTopInstagramFollowers = mTopInstagramFollowers;
    }
}
