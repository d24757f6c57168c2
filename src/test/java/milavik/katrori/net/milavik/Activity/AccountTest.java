/*
 * Robolectric tests that tap MainActivity's bottom navigation and check which screen each tab
 * starts, before and after a session exists. They drive RegisterAndLoginActivity against the test
 * server started before each test and read the outcome through toasts, isFinishing and
 * UserSessionManager. The profile's USD and Albanian choices are followed into the search query,
 * the shown price and the main screen's labels.
 */
package milavik.katrori.net.milavik.Activity;

import static milavik.katrori.net.milavik.TestSupport.row;
import static milavik.katrori.net.milavik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.Register_and_Login.RegisterAndLoginActivity;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;
import milavik.katrori.net.milavik.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * Signing in and out from the tabs, and the currency and language chosen on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A fresh random address per test instance keeps each test's account apart on the shared
     * server, so registering never meets an email that is already taken.
     */
    private final String email = UUID.randomUUID() + "@example.com";

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    /** Taps a tab of a fresh MainActivity and returns the screen it starts. */
    private static Intent tab(int itemId) {
        // A new MainActivity per tap, so the screen chosen reflects whatever session exists at
        // that moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call to tab
        // sees only its own start.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Fills all three fields even for login, where the activity ignores the name. The click only
     * posts the request, so callers wait for the asynchronous answer themselves.
     */
    private static RegisterAndLoginActivity signIn(Intent fromTab, String name, String email, String password, int buttonId) throws Exception {
        RegisterAndLoginActivity screen = (RegisterAndLoginActivity) TestSupport.open(fromTab);
        ((EditText) screen.findViewById(R.id.editTextName)).setText(name);
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
        screen.findViewById(buttonId).performClick();
        return screen;
    }

    private static UserSessionManager session() {
        // Reads the same preferences file the activity writes, so assertions see what the response
        // callback stored.
        return new UserSessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registeringFromTheTicketsTabOpensTheSignedInScreens() throws Exception {
        // With no session yet, the profile tab leads to the signed-out profile screen.
        assertEquals(ProfileLogoutActivity.class.getName(), screen(tab(R.id.navigation_profile)));
        Intent login = tab(R.id.navigation_tickets);
        assertEquals(RegisterAndLoginActivity.class.getName(), screen(login));

        final RegisterAndLoginActivity screen = signIn(login, "Ana Doe", email, "secret", R.id.buttonRegister);
        // The screen finishes only in the 200 branch, so waiting on isFinishing is waiting for a
        // successful registration.
        waitUntil(screen::isFinishing);
        assertEquals(email, session().getUserEmail());
        // The same tabs now open the signed-in screens, because the tab choice follows the stored
        // session.
        assertEquals(TicketsActivity.class.getName(), screen(tab(R.id.navigation_tickets)));
        assertEquals(ProfileActivity.class.getName(), screen(tab(R.id.navigation_profile)));
    }

    @Test
    public void logInWithAWrongPasswordIsRefusedAndStartsNoSession() throws Exception {
        // The account must exist so that the wrong password gets the 401 answer and its message,
        // not another status.
        TestSupport.register(email);
        final RegisterAndLoginActivity screen = signIn(tab(R.id.navigation_tickets), "", email, "wrong", R.id.buttonLogin);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // Still open and with no session, which shows the success branch was not taken.
        assertFalse(screen.isFinishing());
        assertFalse(session().isUserLoggedIn());
    }

    @Test
    public void anEmptyEmailGivesTheToast() throws Exception {
        // The blank check runs before any request, so the toast is already there without waiting.
        signIn(tab(R.id.navigation_tickets), "Ana", "", "secret", R.id.buttonRegister);
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usdChosenOnTheProfileGoesIntoTheQueryAndShowsADollarPrice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        ProfileLogoutActivity profile = (ProfileLogoutActivity) TestSupport.open(shadowOf(main).getNextStartedActivity());
        profile.findViewById(R.id.radioButtonUsd).performClick();

        MainActivityTest.fillForm(main, false);
        main.findViewById(R.id.buttonSearch).performClick();
        Intent query = shadowOf(main).getNextStartedActivity();
        // The currency stored by the profile's radio button is appended as the last query
        // parameter.
        assertTrue(query.getStringExtra("url").endsWith("&currency=USD"));

        SearchActivity search = (SearchActivity) TestSupport.open(query);
        final RecyclerView offers = (RecyclerView) search.findViewById(R.id.recyclerView);
        waitUntil(() -> offers.getAdapter() != null);
        row(offers, 0).performClick();
        OneWayDetailsActivity details = (OneWayDetailsActivity) TestSupport.open(shadowOf(search).getNextStartedActivity());
        // The expected text has a backspace character between the dollar sign and the amount,
        // matching how the screen formats it.
        assertEquals("$\b267.84", ((TextView) details.findViewById(R.id.textViewTotalPrice)).getText().toString());
    }

    @Test
    public void albanianChosenOnTheProfileShowsMainActivityInAlbanian() throws Exception {
        ProfileLogoutActivity profile = (ProfileLogoutActivity) TestSupport.open(tab(R.id.navigation_profile));
        profile.findViewById(R.id.radioButtonAlbanian).performClick();

        // Choosing a language first restarts the profile screen, then queues a second start back
        // to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(ProfileLogoutActivity.class.getName(), screen(shadowOf(profile).getNextStartedActivity()));
        Intent back = shadowOf(profile).getNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity main = (MainActivity) TestSupport.open(back);
        // The rebuilt main screen shows its buttons in Albanian.
        assertEquals("Kërko", ((Button) main.findViewById(R.id.buttonSearch)).getText().toString());
        assertEquals("Vajtje-ardhje", ((Button) main.findViewById(R.id.buttonRoundTrip)).getText().toString());
    }

    @Test
    public void loggingOutMakesTheTabsOpenTheSignedOutScreensAgain() throws Exception {
        // The session is written directly, with no server call, to start the test already signed
        // in.
        session().createUserLoginSession("Ana Doe", email);
        ProfileActivity profile = (ProfileActivity) TestSupport.open(tab(R.id.navigation_profile));
        assertEquals(email, ((TextView) profile.findViewById(R.id.textViewEmail)).getText().toString());
        profile.findViewById(R.id.buttonLogout).performClick();

        // Logging out sends the user to MainActivity, and the later tab checks show the session
        // was cleared.
        assertEquals(MainActivity.class.getName(), screen(shadowOf(profile).getNextStartedActivity()));
        assertEquals(RegisterAndLoginActivity.class.getName(), screen(tab(R.id.navigation_tickets)));
        assertEquals(ProfileLogoutActivity.class.getName(), screen(tab(R.id.navigation_profile)));
    }
}
