/*
 * Base class for tests that talk to a BenefitsStandIn. Before each test a new one is started,
 * AppConfig.serviceUrl is pointed at its base URL and cookies are cleared; after each test the
 * service is stopped. Subclasses call signIn or cardsScreen before requests that need a signed-in
 * participant. They use await to pump the main looper while they wait for results posted to it.
 */
package com.zenrador;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrador.config.AppConfig;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.transport.Logon;
import com.zenrador.transport.LogonAnalyze;
import com.zenrador.util.HttpClientHelper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BenefitsStandIn;

/**
 * Starts a fresh stand-in for the benefits service for each test, points the app at it, and signs
 * in through the app's own LogonAnalyze and Logon.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /**
     * Credentials of the participant the BenefitsStandIn is seeded with; StartApp reuses them.
     */
    public static final String USER = "jdoe2024";
    public static final String PASSWORD = "Spring#2024";

    protected BenefitsStandIn standIn;

    /**
     * Runs before every test, so each test gets its own service with fresh data and no cookies
     * left by an earlier sign-in.
     */
    @Before
    public void startStandIn() throws Exception {
        standIn = BenefitsStandIn.start(0);
        // AppConfig.serviceUrl must point at baseUrl() before any request object runs, or requests
        // would not reach this test's service.
        AppConfig.serviceUrl = standIn.baseUrl();
        // Clearing cookies keeps a session from the previous test from carrying over into this
        // one.
        HttpClientHelper.clearCookies();
    }

    @After
    public void stopStandIn() {
        // The service stops first, then the setting is reset, so no later code in the same JVM
        // reaches a stopped service through a stale URL.
        standIn.stop();
        AppConfig.serviceUrl = "";
    }

    /** The result of Logon, after LogonAnalyze, for the user. */
    public static RequestResult logon(String user, String password) throws Exception {
        // LogonAnalyze runs first and its result is thrown away; Logon is the call whose result is
        // returned.
        new LogonAnalyze(user, password, false).execute();
        // Both fields are URL-encoded as UTF-8 form values, so the password's '#' is sent as %23:
        // 'Spring#2024' becomes 'Spring%232024'.
        return new Logon("wrap_name=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&wrap_password="
                + URLEncoder.encode(password, StandardCharsets.UTF_8)).execute();
    }

    /** Signs in as the seeded participant; the summary answer that Logon gave. */
    protected String signIn() throws Exception {
        RequestResult result = logon(USER, PASSWORD);
        // Fails the test when sign-in did not succeed. The failure text is the service's error
        // message, or empty text when no error info came back.
        assertTrue(String.valueOf(result.mErrorInfo != null ? result.mErrorInfo.mErrorMessage : ""), result.mSuccess);
        return result.mMessage;
    }

    /** Runs the main looper until condition holds; fails after five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pause, so a condition that is already true returns
        // at once; 500 rounds of 10 ms give the five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling the main looper runs the callbacks that background work has posted to it,
            // which is how results reach screens and callbacks during the wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that turned true in the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Signs in and starts the cards screen; returns once its card list, which loads on its own
     * thread, is showing, so that the load can't race what the test does next.
     */
    protected CardsFragmentActivity cardsScreen() throws Exception {
        // Sign-in happens before the activity is built, because the screen asks for its card list
        // while it starts.
        signIn();
        // setup() takes the activity through create, start and resume, so it is on screen before
        // the wait begins.
        final CardsFragmentActivity screen = Robolectric.buildActivity(CardsFragmentActivity.class).setup().get();
        await(() -> screen.isFragmentVisible("BASE_CARDS_FRAGMENT"));
        return screen;
    }
}
