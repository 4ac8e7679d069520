/*
 * Fills the card-details layout from the card and details in the fragment's arguments, and wires
 * its two buttons to the cards activity, which sends the requests. showCard is shared with the
 * stolen-card screen, so both show holder, masked number and status alike.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.cbi.fismobile.R;
import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.Consts;

/**
 * One card's details, with its PIN and its lost-or-stolen report a button away.
 */
public class CardDetailsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.card_details;
    }

    @Override
    protected void bind(View view) {
        // Both arguments must be set by whoever creates the fragment; a missing details entry
        // fails at the first field read.
        final Card card = (Card) getArguments().getSerializable(Consts.CARD);
        CardDetails details = (CardDetails) getArguments().getSerializable(Consts.CARD_DETAILS);
        showCard(view, card, details);
        setText(view, R.id.card_expiry, details.ExpirationDate);
        view.findViewById(R.id.show_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCardsActivity().sendCard(card);
            }
        });
        view.findViewById(R.id.report_stolen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCardsActivity().reportCardStolen(card);
            }
        });
    }

    /**
     * The holder's name comes from the details; the number and status come from the card summary.
     */
    static void showCard(View view, Card card, CardDetails details) {
        setText(view, R.id.card_holder, details.CardholderName);
        setText(view, R.id.card_number, BaseCardsFragment.maskedNumber(card.CardLast4Digits));
        setText(view, R.id.card_status, card.CardStatusDescription);
    }
}
