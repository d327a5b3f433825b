package com.pellezo.mobile.view;

/**
 * Told which index letter a finger on a LetterListView is over, and when it lets go.
 */
public interface LetterSelectListener {
    void onLetterChanged(String letter);

    void onLetterReleased();
}
