/*
 * Draws the stolen-card layout in one of two states, decided by whether the arguments already hold
 * a replacement card. Before a replacement exists, the confirm button sends a CardReplacement for
 * the card and its details. On success, the answer's lost and new cards are written back into the
 * arguments and the activity is told about the lost card. Once a replacement exists, the confirm
 * button is hidden and the new card's masked number is shown.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;

import com.cbi.fismobile.R;
import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.Consts;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.CardReplacement;

import java.util.Map;

/**
 * Reports a card lost or stolen: shows the card and its details, and on confirmation orders its
 * replacement, then shows the new card and updates the card list.
 */
public class StolenCardFragment extends BaseFragment {

    /**
     * Argument key of the replacement card; once it is set, this fragment treats the report as
     * done.
     */
    static final String NEW_CARD = "NEW_CARD";

    @Override
    protected int getLayoutId() {
        return R.layout.stolen_card;
    }

    @Override
    protected void bind(View view) {
        final Card card = (Card) getArguments().getSerializable(Consts.CARD);
        final CardDetails details = (CardDetails) getArguments().getSerializable(Consts.CARD_DETAILS);
        CardDetailsFragment.showCard(view, card, details);
        setText(view, R.id.dependent, details.DependentID);
        Card newCard = (Card) getArguments().getSerializable(NEW_CARD);
        View confirm = view.findViewById(R.id.confirm);
        if (newCard != null) {
            confirm.setVisibility(View.GONE);
            setText(view, R.id.new_card, getString(R.string.new_card,
                    BaseCardsFragment.maskedNumber(newCard.CardLast4Digits)));
            return;
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CardsFragmentActivity activity = getCardsActivity();
                activity.showProgress();
                activity.getRequestSender().send(new CardReplacement(details, card),
                        new BaseFragmentActivity.UiCallback(activity) {
                    @Override
                    protected void onSuccess(RequestResult result) {
                        // The answer's extra data must be a map holding Card values under
                        // "newCard" and "lost"; any other shape fails the casts.
                        Map<?, ?> cards = (Map<?, ?>) result.mAdditionalInfo;
                        // These go into the same bundle that bind reads, so the next bind of this
                        // fragment takes the replacement branch.
                        Bundle args = getArguments();
                        args.putSerializable(NEW_CARD, (Card) cards.get("newCard"));
                        args.putSerializable(Consts.CARD, (Card) cards.get("lost"));
                        activity.updateCard((Card) cards.get("lost"), true);
                    }
                });
            }
        });
    }
}
