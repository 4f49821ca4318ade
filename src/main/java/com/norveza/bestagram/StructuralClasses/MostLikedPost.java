/*
 * Holds one liked post's display data: a number, an account name, a profile photo URL, a main
 * photo URL and a like count, each with a plain getter and setter. The numbers are plain ints and
 * the URLs plain strings, stored without checks.
 */
package com.norveza.bestagram.StructuralClasses;

public class MostLikedPost {
     private int mMostLikedNumber;
     private String mMostLikedInstagramName;
     private String mMostLikedInstagramPhotoUrl;
     private String mMostLikedMainPhotoUrl;
     private int mMostLikedLikes;
     /**
      * Stores the five arguments in order as given.
      */
     public MostLikedPost (int number, String instagramName, String instagramPhotoUrl, String mostLikedMainPhotoUrl, int likes) {
         mMostLikedNumber = number;
         mMostLikedInstagramName = instagramName;
         mMostLikedInstagramPhotoUrl = instagramPhotoUrl;
         mMostLikedMainPhotoUrl = mostLikedMainPhotoUrl;
         mMostLikedLikes = likes;
     }
     /**
      * Sample values: number 10, 1000 likes, and placeholder strings where the URLs would go, so
      * an image loader given these would have nothing real to fetch.
      */
     public MostLikedPost () {
         mMostLikedNumber = 10;
         mMostLikedInstagramName = "kendalljenner";
         mMostLikedInstagramPhotoUrl = "instagramPhotoUrl";
         mMostLikedMainPhotoUrl = "mostLikedMainPhotoUrl";
         mMostLikedLikes = 1000;
     }
     public int getMostLikedNumber () {
         return mMostLikedNumber;
     }

    public void setMostLikedNumber(int mostLikedNumber) {
        mMostLikedNumber = mostLikedNumber;
    }

    public String getMostLikedInstagramName() {
        return mMostLikedInstagramName;
    }

    public void setMostLikedInstagramName(String mostLikedInstagramName) {
        mMostLikedInstagramName = mostLikedInstagramName;
    }

    public String getMostLikedInstagramPhotoUrl() {
        return mMostLikedInstagramPhotoUrl;
    }

    public void setMostLikedInstagramPhotoUrl(String mostLikedInstagramPhotoUrl) {
        mMostLikedInstagramPhotoUrl = mostLikedInstagramPhotoUrl;
    }

    public int getMostLikedLikes() {
        return mMostLikedLikes;
    }

    public void setMostLikedLikes(int mostLikedLikes) {
        mMostLikedLikes = mostLikedLikes;
    }

    public String getMostLikedMainPhotoUrl() {
        return mMostLikedMainPhotoUrl;
    }

    public void setMostLikedMainPhotoUrl(String mostLikedMainPhotoUrl) {
        mMostLikedMainPhotoUrl = mostLikedMainPhotoUrl;
    }
}
