/*
 * Runs the cards screen against the service. The tests cover the seeded list of two cards, keeping
 * that list across recreation and a trip to the background, and opening a card's details. They
 * also cover showing its PIN, reporting it stolen, and a refused access token. Each test signs in
 * first and builds the activity through an ActivityController kept in a field, so it can recreate
 * or stop the activity. Waits go through await, since the list and the actions load off the main
 * thread.
 */
package com.zenrador.fismobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cbi.fismobile.R;
import com.zenrador.StandInTest;
import com.zenrador.fismobile.FisApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CardsScreenTest extends StandInTest {

    private ActivityController<CardsFragmentActivity> controller;

    /** The launcher activity, started from the app's launcher intent. */
    private CardsFragmentActivity launch() {
        // Uses the package's launcher intent and asserts that it names this activity, so the tests
        // also cover the manifest entry.
        Intent intent = FisApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(FisApplication.getInstance().getPackageName());
        assertEquals(CardsFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so tests can recreate the activity; after recreation,
        // controller.get() is a new instance and the one returned here is stale.
        controller = Robolectric.buildActivity(CardsFragmentActivity.class, intent).setup();
        return controller.get();
    }

    private static ViewGroup list(CardsFragmentActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.card_list);
    }

    private static String text(CardsFragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest dialog only while it is showing and its message view holds exactly this
     * text, otherwise null, so it can serve as an await condition.
     */
    private static Dialog dialogShowing(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && message.equals(((TextView) dialog.findViewById(R.id.message)).getText().toString()) ? dialog : null;
    }

    private CardsFragmentActivity openFirstCard() throws Exception {
        signIn();
        final CardsFragmentActivity activity = launch();
        // The list view is null until the fragment is in place, hence the null check before
        // counting rows.
        await(() -> list(activity) != null && list(activity).getChildCount() == 2);
        list(activity).getChildAt(0).performClick();
        await(() -> activity.isFragmentVisible("CARDS_DETAILS_FRAGMENT"));
        return activity;
    }

    @Test
    public void listShowsTheSeededCardsAndKeepsThemOnRecreation() throws Exception {
        signIn();
        CardsFragmentActivity activity = launch();
        await(() -> list(controller.get()) != null && list(controller.get()).getChildCount() == 2);
        // Each row is the holder name, a newline, the masked number, two spaces and the status.
        assertEquals("Jane Doe\nxxxx-xxxx-xxxx-4821  Active", ((TextView) list(activity).getChildAt(0)).getText().toString());
        assertEquals("Sam Doe\nxxxx-xxxx-xxxx-5530  Active", ((TextView) list(activity).getChildAt(1)).getText().toString());
        assertEquals(activity.getString(R.string.menu_cards), activity.getTitle().toString());

        // Stopping the service first means the rows seen after recreation cannot come from a new
        // request; they must survive with the recreated activity.
        standIn.stop();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(controller.get()).getChildCount());
        assertEquals(activity.getString(R.string.menu_cards), controller.get().getTitle().toString());
        // A gone progress view shows that no load is pending after recreation.
        assertEquals(View.GONE, controller.get().findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void recreationBeforeTheListArrivesAsksAgainAndShowsTheCards() throws Exception {
        signIn();
        // The activity is taken through the lifecycle by hand and recreated straight after resume,
        // before the list has arrived. The new instance must request the cards again and show
        // both.
        controller = Robolectric.buildActivity(CardsFragmentActivity.class).create().start().postCreate(null).resume();
        controller.recreate();
        await(() -> list(controller.get()) != null && list(controller.get()).getChildCount() == 2);
        assertEquals(controller.get().getString(R.string.menu_cards), controller.get().getTitle().toString());
    }

    @Test
    public void homeBeforeTheListArrivesShowsTheCardsOnReturn() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(CardsFragmentActivity.class).create().start().postCreate(null).resume();
        // The activity goes to the background and saves state while the list is still loading.
        // Waiting for the progress view to go while it is stopped lets the load end off screen.
        controller.pause().stop().saveInstanceState(new Bundle());
        await(() -> controller.get().findViewById(R.id.progress).getVisibility() == View.GONE);
        controller.restart().start().resume();
        // The rows are there immediately on return, with no further waiting.
        assertEquals(2, list(controller.get()).getChildCount());
        assertEquals(controller.get().getString(R.string.menu_cards), controller.get().getTitle().toString());
    }

    @Test
    public void aCardOpensItsDetails() throws Exception {
        CardsFragmentActivity activity = openFirstCard();
        assertEquals("Jane Doe", text(activity, R.id.card_holder));
        assertEquals("xxxx-xxxx-xxxx-4821", text(activity, R.id.card_number));
        assertEquals("09/2028", text(activity, R.id.card_expiry));
    }

    @Test
    public void theDetailsShowThePin() throws Exception {
        CardsFragmentActivity activity = openFirstCard();
        activity.findViewById(R.id.show_pin).performClick();
        // The PIN comes in a dialog rather than in the details view.
        await(() -> dialogShowing("PIN: 3917") != null);
    }

    @Test
    public void aStolenCardIsReplacedAndTheListUpdated() throws Exception {
        final CardsFragmentActivity activity = openFirstCard();
        activity.findViewById(R.id.report_stolen).performClick();
        await(() -> activity.isFragmentVisible("CARDS_STOLEN_FRAGMENT"));
        // The stolen screen's dependent field reads 0 for the first card.
        assertEquals("0", text(activity, R.id.dependent));
        activity.findViewById(R.id.confirm).performClick();
        // Waits for the confirmation text, then checks that it holds a masked number ending in
        // exactly four digits and that the details status has become Lost/Stolen.
        await(() -> text(activity, R.id.new_card).startsWith("New card: xxxx-xxxx-xxxx-"));
        assertTrue(text(activity, R.id.new_card).matches("New card: xxxx-xxxx-xxxx-\\d{4}"));
        assertEquals("Lost/Stolen", text(activity, R.id.card_status));

        // Back on the list, the first row keeps its old number but shows the new status, so the
        // list was refreshed after the report.
        activity.getNavigator().navigateTo("BASE_CARDS_FRAGMENT", 0);
        assertEquals("Jane Doe\nxxxx-xxxx-xxxx-4821  Lost/Stolen", ((TextView) list(activity).getChildAt(0)).getText().toString());
    }

    @Test
    public void aRefusedTokenShowsTheErrorAndNoCards() throws Exception {
        signIn();
        // Replaces the token set at sign-in with one the service refuses, so loading the list
        // fails.
        FisApplication.getInstance().setLogonData("made-up-token");
        CardsFragmentActivity activity = launch();
        await(() -> dialogShowing("Invalid access token") != null);
        // After the error dialog, the list view was never created and the list fragment is not
        // shown.
        assertNull(list(activity));
        assertFalse(activity.isFragmentVisible("BASE_CARDS_FRAGMENT"));
    }
}
