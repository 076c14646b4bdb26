package com.ti.et.myfilesws.previewpane.controller;

import java.awt.AWTEvent;

/**
 * Tells which card (page) of a previewed document is shown, and how many there are.
 */
public class PreviewNextPrevCardEvent extends AWTEvent {

    private static final long serialVersionUID = 6290313806377036263L;
    private int mCurrentCard;
    private int mNumberOfCards;

    /**
     * The card numbers are stored as given, with no range check. The id goes unchanged to
     * AWTEvent.
     */
    public PreviewNextPrevCardEvent(Object source, int id, int currentCard, int numberOfCards) {
        super(source, id);
        mCurrentCard = currentCard;
        mNumberOfCards = numberOfCards;
    }

    public int getCurrentCard() {
        return mCurrentCard;
    }

    public int getNumberOfCards() {
        return mNumberOfCards;
    }
}
