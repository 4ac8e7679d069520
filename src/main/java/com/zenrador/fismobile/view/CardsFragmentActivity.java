/*
 * Hosts the card screens and owns the cards list they share. On creation it sends a card summary
 * request with itself as the callback. onResult moves the reply onto the UI thread through
 * ResultRunnable, which parses the JSON into cards and opens the selection fragment. Other actions
 * send PIN or details requests, each with its own callback object, and open details or stolen-card
 * fragments with Bundle arguments. The list is saved with the instance state, and updateCard
 * writes changes back into the list and into any open fragments.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.Consts;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.RequestSender;
import com.zenrador.transport.CardDetailsRequest;
import com.zenrador.transport.CardPinRequest;
import com.zenrador.transport.CardSummaryRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppLog;
import com.zenrador.util.json.adapters.GsonFactory;

import java.util.ArrayList;

public class CardsFragmentActivity extends BaseFragmentActivity implements RequestCallback {

    ArrayList<Card> cards;
    private RequestCallback cardCallback;
    private RequestCallback stolenCardCallback;

    /**
     * An empty or null response gives an empty list instead of null; the type token lets Gson
     * build a generic ArrayList<Card>.
     */
    private static ArrayList<Card> parseCards(String jsonResponse){
        return TextUtils.isEmpty(jsonResponse)
                ? new ArrayList<Card>()
                : GsonFactory.getInstance().createPlainGson().<ArrayList<Card>>fromJson(jsonResponse, new CardListTypeToken().getType());
    }

    private void requestCards(){
        RequestSender sender = getRequestSender();
        showProgress();
        sender.reset();
        showProgress();
        // The activity itself gets the summary result through onResult.
        sender.send(new CardSummaryRequest(), this);
    }

    public void sendCard(Card card){
    	// A new callback is made on each call and kept in a field.
    	cardCallback = new CardPinCallback(this);
        RequestSender sender = getRequestSender();
        // Without a sender, only an error is logged and no progress is shown.
        if (sender != null) {
            showProgress();
            sender.reset();
            showProgress();
            sender.send(new CardPinRequest(card), cardCallback);
        }
        else
            AppLog.logError(tag, "Can not get sender fragment");
    }

    public void reportCardStolen(Card card){
        // The callback is given the card so the details reply can be matched to it.
        stolenCardCallback = new CardDetailsCallback(this, card);
        showProgress();
        RequestSender sender = getRequestSender();
        sender.reset();
        sender.send(new CardDetailsRequest(card), stolenCardCallback);
    }

    public void showCardSelection(int requestCode){
        Bundle data = new Bundle();
        // The list is copied, so later changes to cards do not alter the bundle.
        data.putSerializable(Consts.CARD_LIST, new ArrayList<Card>(cards));
        data.putInt(Consts.SELECTION, requestCode);
        showFragment("BASE_CARDS_FRAGMENT", data, true, false, true);
    }

    public void showStolenCardDetails(Card card, CardDetails cardDetails){
        Bundle arg = new Bundle();
        arg.putSerializable(Consts.CARD, card);
        arg.putSerializable(Consts.CARD_DETAILS, cardDetails);
        // If the stolen-card screen is already visible, the navigator is moved to it before it is
        // shown again with new arguments.
        if (isFragmentVisible("CARDS_STOLEN_FRAGMENT"))
            getNavigator().navigateTo("CARDS_STOLEN_FRAGMENT", 1);
        showFragment("CARDS_STOLEN_FRAGMENT", arg, true, false, true);
    }

    public void showCardDetails(Card card, CardDetails cardDetails){
        // The navigator returns to the card list before the details fragment is opened.
        getNavigator().navigateTo("BASE_CARDS_FRAGMENT", 0);

        Bundle arg = new Bundle();
        arg.putSerializable(Consts.CARD_DETAILS, cardDetails);
        arg.putSerializable(Consts.CARD, card);
        showFragment("CARDS_DETAILS_FRAGMENT", arg, true, false, true);
    }

    public void updateCard(Card card, boolean fromSettings){
        int pos = -1;
        // Only the first card whose numbers match is replaced; if none match, the list stays
        // unchanged and the card is not added.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).areNumbersEquals(card)){
                pos = i;
                break;
            }
        }

        if (pos >= 0)
            cards.set(pos, card);

        CardDetailsFragment cardsDetailsFragment = (CardDetailsFragment) findFragment("CARDS_DETAILS_FRAGMENT");
        if (cardsDetailsFragment != null) {
            Bundle args = cardsDetailsFragment.getArguments();
            // The open details fragment's argument bundle is changed in place, so it reads the
            // updated card.
            args.putSerializable(Consts.CARD, card);
        }

        if(fromSettings)
            getNavigator().refresh();

        BaseCardsFragment cardsFragment = (BaseCardsFragment) findFragment("BASE_CARDS_FRAGMENT");
        // The list fragment is refreshed only outside test mode and only once it has loaded.
        if (!FisApplication.isTestMode() && cardsFragment != null) {
            if (cardsFragment.isLoaded())
                cardsFragment.updateCards(cards);
        }

    }

    @Override
    public void onResult(RequestResult result) {
        // runOnUiThread runs the result at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(new ResultRunnable(this, result));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cards = new ArrayList<Card>();
        // Cards are requested on a fresh start, and after a recreation that came before they did;
        // cards shown before it come back through onRestoreInstanceState.
        if (savedInstanceState == null || findFragment("BASE_CARDS_FRAGMENT") == null)
            requestCards();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onRestoreInstanceState.
        outState.putSerializable("CARDS_LIST", cards);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the empty list made in onCreate.
        cards = (ArrayList<Card>) savedInstanceState.getSerializable("CARDS_LIST");
    }

    @Override
    protected int getFragmentType(Fragment fragment) {
        if (fragment instanceof BaseCardsFragment)
            return FragmentTypes.getCardsType();
        return super.getFragmentType(fragment);
    }

    @Override
    protected BaseFragment createFragment(String fragmentId, Bundle args, boolean createNew) {
        // With createNew set, a new fragment is always created; otherwise an existing one is reused.
        // An unknown id returns null.
        BaseFragment fragment = createNew ? null : findFragment(fragmentId);
        if (fragment == null) {
            if (fragmentId.equals("BASE_CARDS_FRAGMENT"))
                fragment = instantiateFragment("BASE_CARDS_FRAGMENT", BaseCardsFragment.class, args);
            else if (fragmentId.equals("CARDS_DETAILS_FRAGMENT"))
                fragment = instantiateFragment("CARDS_DETAILS_FRAGMENT", CardDetailsFragment.class, args);
            else if (fragmentId.equals("CARDS_STOLEN_FRAGMENT"))
                fragment = instantiateFragment("CARDS_STOLEN_FRAGMENT", StolenCardFragment.class, args);
        } else if (args != null) {
            // Merges new arguments into those of the reused fragment, with matching keys
            // overwritten.
            Bundle arguments = fragment.getArguments();
            if (arguments != null)
                arguments.putAll(args);
        }
        return fragment;
    }

    /**
     * Handles the card summary on the UI thread: the cards it lists are shown, a failure shows its
     * error.
     */
    static class ResultRunnable implements Runnable {
        private final CardsFragmentActivity activity;
        private final RequestResult result;

        ResultRunnable(CardsFragmentActivity activity, RequestResult result) {
            this.activity = activity;
            this.result = result;
        }

        @Override
        public void run() {
            // The cards are replaced only when handleResult returns true; an empty message yields
            // an empty list, and the selection opens with request code 0.
            if (activity.handleResult(result)) {
                activity.cards = parseCards(result.mMessage);
                activity.showCardSelection(0);
            }
        }
    }
}
