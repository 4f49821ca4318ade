/*
 * Holds one board's display data: a name, an account name, a profile photo URL, a list of small
 * composition image URLs and a composition link, each with a plain getter and setter.
 */
package com.norveza.bestagram.StructuralClasses;

import java.util.ArrayList;

public class Board {
    //Member declaration
    private String mBoardName;
    private String mBoardInstagramName;
    private String mBoardInstagramProfileUrl;
    /**
     * Image URLs for the small preview; the getter returns this same list, so callers can change
     * it in place.
     */
    private ArrayList<String> mBoardSmallComposition;
    private String mBoardCompositionLink;
    /**
     * Stores each argument as given, with no checks, so any of them may be null.
     */
    public Board (String boardName, String boardInstagramName, String boardInstagramProfileUrl, ArrayList<String> boardSmallComposition, String boardCompositionLink) {
        mBoardName = boardName;
        mBoardInstagramName = boardInstagramName;
        mBoardInstagramProfileUrl = boardInstagramProfileUrl;
        // The board keeps the caller's list itself, so later changes to it show here.
        mBoardSmallComposition = boardSmallComposition;
        mBoardCompositionLink = boardCompositionLink;
    }
    /**
     * Fills fixed sample values with four copies of one image URL; the composition link is left
     * null here.
     */
    public Board () {
        mBoardName = "boardName";
        mBoardInstagramName = "kendalljenner";
        mBoardInstagramProfileUrl = "https://igcdn-photos-a-a.akamaihd.net/hphotos-ak-xpa1/t51.2885-19/925622_1554736328134040_1293150778_a.jpg";
        mBoardSmallComposition = new ArrayList<>();
        for (int i = 0; i < 4; ++i) {
            mBoardSmallComposition.add("https://scontent.cdninstagram.com/hphotos-xfa1/t51.2885-15/s306x306/e15/11116610_888693724524922_1589182639_n.jpg");
        }
    }

    public String getBoardCompositionLink() {
        return mBoardCompositionLink;
    }

    public void setBoardCompositionLink(String boardCompositionLink) {
        mBoardCompositionLink = boardCompositionLink;
    }

    //Getters and setters
    public String getBoardName() {
        return mBoardName;
    }

    public void setBoardName(String boardName) {
        mBoardName = boardName;
    }

    public String getBoardInstagramName() {
        return mBoardInstagramName;
    }

    public void setBoardInstagramName(String boardInstagramName) {
        mBoardInstagramName = boardInstagramName;
    }

    public String getBoardInstagramProfileUrl() {
        return mBoardInstagramProfileUrl;
    }

    public void setBoardInstagramProfileUrl(String boardInstagramProfileUrl) {
        mBoardInstagramProfileUrl = boardInstagramProfileUrl;
    }

    public ArrayList<String> getBoardSmallComposition() {
        return mBoardSmallComposition;
    }

    public void setBoardSmallComposition(ArrayList<String> boardSmallComposition) {
        mBoardSmallComposition = boardSmallComposition;
    }
}
