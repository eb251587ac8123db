/*
 * Holds the settings that StarLinearLayout reads; each setter writes one field and returns the
 * same object, and the getters are package-private so only the star package reads them. Star
 * count, spacing and first rating are read only in setStarParams, so changing them later needs
 * another setStarParams call.
 */
package com.velneria.partywork.view.star;

import android.graphics.drawable.Drawable;

/**
 * Settings of a StarLinearLayout: the two star pictures, how many stars, how many lit at first,
 * the gap between them and whether a touch may change the rating. Setters chain.
 */
public class StarLayoutParams {

    private Drawable normalStar;
    private Drawable selectedStar;
    private boolean selectable;
    /**
     * Stars lit at first; StarLinearLayout clamps it to the star count, so -1 shows none and 7 of
     * 5 shows all.
     */
    private int selectedStarNum;
    /**
     * Five stars unless set.
     */
    private int totalStarNum = 5;
    /**
     * In pixels, used as the left margin of every star except the first.
     */
    private int starHorizontalSpace;

    public StarLayoutParams setNormalStar(Drawable normalStar) {
        this.normalStar = normalStar;
        return this;
    }

    public StarLayoutParams setSelectedStar(Drawable selectedStar) {
        this.selectedStar = selectedStar;
        return this;
    }

    public StarLayoutParams setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public StarLayoutParams setSelectedStarNum(int selectedStarNum) {
        this.selectedStarNum = selectedStarNum;
        return this;
    }

    public StarLayoutParams setTotalStarNum(int totalStarNum) {
        this.totalStarNum = totalStarNum;
        return this;
    }

    public StarLayoutParams setStarHorizontalSpace(int starHorizontalSpace) {
        this.starHorizontalSpace = starHorizontalSpace;
        return this;
    }

    Drawable getNormalStar() {
        return normalStar;
    }

    Drawable getSelectedStar() {
        return selectedStar;
    }

    boolean isSelectable() {
        return selectable;
    }

    int getSelectedStarNum() {
        return selectedStarNum;
    }

    int getTotalStarNum() {
        return totalStarNum;
    }

    int getStarHorizontalSpace() {
        return starHorizontalSpace;
    }
}
