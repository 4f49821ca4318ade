/*
 * Holds a composition's name, an account name and its photo URL list, with plain getters and
 * setters that share the list object rather than copying it.
 */
package com.norveza.bestagram.StructuralClasses;

import java.util.ArrayList;

public class Composition {
    private String mCompositionName;
    private String mCompositionInstagramName;
    /**
     * The getter and setter hand out and take this exact list, so changes made by a caller show up
     * here.
     */
    private ArrayList<String> mCompositionPhotoUrls;

    public Composition(String compositionName, String compositionInstagramName, ArrayList<String> compositionPhotoUrls) {
        mCompositionName = compositionName;
        mCompositionInstagramName = compositionInstagramName;
        // The composition keeps the caller's list.
        mCompositionPhotoUrls = compositionPhotoUrls;
    }

    /**
     * Sample data: two placeholder names and five copies of one photo URL.
     */
    public Composition() {
        mCompositionName = "compositionName";
        mCompositionInstagramName = "compositionInstagramName";
        mCompositionPhotoUrls = new ArrayList<String>();
        for (int i = 0; i < 5; ++i) {
            mCompositionPhotoUrls.add("https://scontent.cdninstagram.com/hphotos-xpa1/t51.2885-15/s150x150/e15/925027_969500189729840_158391341_n.jpg");
        }
    }

    //Getters and setters
    public String getCompositionName() {
        return mCompositionName;
    }

    public void setCompositionName(String compositionName) {
        mCompositionName = compositionName;
    }

    public String getCompositionInstagramName() {
        return mCompositionInstagramName;
    }

    public void setCompositionInstagramName(String compositionInstagramName) {
        mCompositionInstagramName = compositionInstagramName;
    }

    public ArrayList<String> getCompositionPhotoUrls() {
        return mCompositionPhotoUrls;
    }

    public void setCompositionPhotoUrls(ArrayList<String> compositionPhotoUrls) {
        mCompositionPhotoUrls = compositionPhotoUrls;
    }
}
