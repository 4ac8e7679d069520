/*
 * Turns a card-details answer into a CardDetails and opens one of two screens of the cards
 * activity with it, chosen when the callback is built. The card itself travels in the callback,
 * since only the details are read from the answer.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

/**
 * Opens the card's details that a CardDetailsRequest answered: on the stolen-card screen, or on
 * the details screen.
 */
class CardDetailsCallback extends BaseFragmentActivity.UiCallback {
    private final CardsFragmentActivity activity;
    private final Card card;
    private final boolean stolen;

    /**
     * Without the flag, the stolen-card screen is the one opened.
     */
    CardDetailsCallback(CardsFragmentActivity activity, Card card) {
        this(activity, card, true);
    }

    CardDetailsCallback(CardsFragmentActivity activity, Card card, boolean stolen) {
        super(activity);
        this.activity = activity;
        this.card = card;
        this.stolen = stolen;
    }

    @Override
    protected void onSuccess(RequestResult result) {
        CardDetails details = AppLog.getJsonConverter().fromJson(result.mMessage, CardDetails.class);
        if (stolen) {
            activity.showStolenCardDetails(card, details);
        } else {
            activity.showCardDetails(card, details);
        }
    }
}
