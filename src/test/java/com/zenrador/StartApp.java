/*
 * Runs the app end to end against a BenefitsStandIn and prints every visible, non-empty text on
 * the first screen, for a person to read rather than to assert on. The service starts first, and
 * the service.url property and AppConfig are set from it. Sign-in runs next, and only then is the
 * launcher activity built and waited on.
 */
package com.zenrador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.config.AppConfig;
import com.zenrador.fismobile.FisApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BenefitsStandIn;

/**
 * Starts the app as a user meets it here (see README): the stand-in on a loopback port, the
 * service.url setting pointing at it, the app signed in as the seeded participant, then its
 * launcher activity; prints the texts that the screen shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BenefitsStandIn standIn = BenefitsStandIn.start(0);
        // The URL is stored in the service.url system property and read back from it into
        // AppConfig.serviceUrl, so the value the app uses is the one the property holds.
        System.setProperty("service.url", standIn.baseUrl());
        AppConfig.serviceUrl = System.getProperty("service.url");
        // The sign-in result is not checked here; a failed sign-in shows only in what the screen
        // prints.
        StandInTest.logon(StandInTest.USER, StandInTest.PASSWORD);

        FisApplication app = FisApplication.getInstance();
        // The activity class comes from the package's launcher intent rather than being named
        // here. asSubclass throws ClassCastException if that class is not an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Waits up to about three seconds (300 rounds of 10 ms) for the card list to appear.
        // Unlike StandInTest.await, it never fails: on timeout it prints whatever is showing.
        for (int i = 0; i < 300 && screen.findViewById(com.cbi.fismobile.R.id.card_list) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(screen.getWindow().getDecorView());
        standIn.stop();
    }

    /**
     * Walks the view tree depth first, printing texts in layout order; an invisible or gone view
     * is skipped together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their texts print too; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
