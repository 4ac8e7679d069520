/*
 * Builds one text row per card from the serialized list in its arguments; a tap shows progress and
 * sends a CardDetailsRequest through the activity's RequestSender. updateCards stores a new list
 * and rebuilds the rows at once if the views exist; otherwise the next onCreateView builds them.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cbi.fismobile.R;
import com.zenrador.data.Card;
import com.zenrador.data.Consts;
import com.zenrador.transport.CardDetailsRequest;

import java.util.ArrayList;

/**
 * The list of the participant's cards, each with its holder, masked number and status; a card
 * opens its details.
 */
public class BaseCardsFragment extends BaseFragment {

    static String maskedNumber(String last4Digits) {
        return String.format(Consts.CARDS_PATTERN, last4Digits);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cards_list;
    }

    @Override
    protected void bind(View view) {
        ViewGroup list = view.findViewById(R.id.card_list);
        // Rows are removed first, so binding again after updateCards does not add a second set.
        list.removeAllViews();
        ArrayList<Card> cards = getCards();
        if (cards == null) {
            // With no list yet, the container stays empty.
            return;
        }
        for (final Card card : cards) {
            TextView row = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.card_row, list, false);
            row.setText(card.CardholderName + "\n" + maskedNumber(card.CardLast4Digits) + "  "
                    + card.CardStatusDescription);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardsFragmentActivity activity = getCardsActivity();
                    activity.showProgress();
                    activity.getRequestSender().send(new CardDetailsRequest(card),
                            new CardDetailsCallback(activity, card, false));
                }
            });
            list.addView(row);
        }
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Card> getCards() {
        // Null until updateCards has stored a list or the arguments came with one.
        return (ArrayList<Card>) getArguments().getSerializable(Consts.CARD_LIST);
    }

    /**
     * True once the fragment holds a card list.
     */
    public boolean isLoaded() {
        return getCards() != null;
    }

    public void updateCards(ArrayList<Card> cards) {
        // A copy is stored, so later changes to the caller's list do not show here.
        getArguments().putSerializable(Consts.CARD_LIST, new ArrayList<Card>(cards));
        if (getView() != null) {
            bind(getView());
        }
    }
}
