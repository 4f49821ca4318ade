/*
 * Holds a tag's number, name and amount, with plain getters and setters.
 */
package com.norveza.bestagram.StructuralClasses;

public class Tag {
    private int mTagNumber;
    private String mTagName;
    private int mTagAmount;

    //Constructor
    public Tag (int number, String name, int amount) {
        mTagNumber = number;
        mTagName = name;
        mTagAmount = amount;
    }
    /**
     * Sample values: number and amount 0 and a placeholder name.
     */
    public Tag () {
        mTagNumber = 0;
        mTagName = "TagName";
        mTagAmount = 0;
    }
    //Getters and setters
    public int getTagNumber() {
        return mTagNumber;
    }

    public void setTagNumber(int mTagNumber) {
        this.mTagNumber = mTagNumber;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public int getTagAmount() {
        return mTagAmount;
    }

    public void setTagAmount(int mTagAmount) {
        this.mTagAmount = mTagAmount;
    }
}
