/*
 * Drives the login screen under Robolectric against one PlanetaStubServer started on free ports
 * for the whole class. Each test starts from cleared UserData and submits the form through
 * login(). It then checks the form, the progress bar, the latest toast, UserData, the next started
 * activity and the "UserInfo" preferences. MainActivityTest reuses login() to sign in before each
 * of its tests.
 */
package com.quarara.planeta.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.quarara.planeta.mobile.Activities.LoginActivity;
import com.quarara.planeta.mobile.Activities.WelcomeActivity;
import com.quarara.planeta.mobile.Services.UserData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.PlanetaStubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static PlanetaStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick free ports; login() reads them back with getApiPort and
        // getWebPort and types them into the form.
        server = new PlanetaStubServer(0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetLogin() {
        // UserData is reached through static calls, so values one test stores would reach the
        // next; clearing both gives every assertNull check a logged-out start.
        UserData.setAuth(null);
        UserData.setLogin(null);
    }

    /** Fills the form as a user types it, against the stand-in server, and taps the button. */
    static LoginActivity login(PlanetaStubServer server, String login, String password, String url) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and any saved settings are already shown before the fields are overwritten.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.url)).setText(url);
        ((EditText) activity.findViewById(R.id.port)).setText(String.valueOf(server.getWebPort()));
        ((EditText) activity.findViewById(R.id.portApi)).setText(String.valueOf(server.getApiPort()));
        // Callers assert the outcome as soon as this returns, so the tests rely on the click's
        // work being done by then.
        activity.findViewById(R.id.buttonLogin).performClick();
        return activity;
    }

    private static SharedPreferences settings() {
        // Opens the "UserInfo" preferences directly, so tests can read what a login saved and
        // preset the Protocol key.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherIsLoginActivityWithItsForm() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent is resolved from the manifest, so this checks that LoginActivity is
        // the app's entry point.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.authLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("http://", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem());
    }

    @Test
    public void goodLoginSavesSettingsAndOpensWelcome() {
        LoginActivity activity = login(server, "analyst", "planeta", "localhost");
        assertNotNull(UserData.getAuth().getToken());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity is expected to refill the form from what the good login saved; the web
        // port field is not checked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("analyst", ((EditText) again.findViewById(R.id.login)).getText().toString());
        assertEquals("planeta", ((EditText) again.findViewById(R.id.password)).getText().toString());
        assertEquals("localhost", ((EditText) again.findViewById(R.id.url)).getText().toString());
        assertEquals(String.valueOf(server.getApiPort()), ((EditText) again.findViewById(R.id.portApi)).getText().toString());

        settings().edit().putInt("Protocol", 1).commit();
        again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("https://", UserData.getTypeConnection());
    }

    @Test
    public void wrongPasswordBringsTheFormBack() {
        LoginActivity activity = login(server, "analyst", "wrong", "localhost");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.authLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // A rejected password is expected to give the same toast as an empty field.
        assertEquals("Введите корректные данные", ShadowToast.getTextOfLatestToast());
        assertNull(UserData.getAuth());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The whole preferences file must stay empty, so a failed login may not save even part of
        // the form.
        assertTrue(settings().getAll().isEmpty());
    }

    @Test
    public void emptyFieldsSendNoRequest() {
        // Each case leaves one of login, password and url empty. Each must be refused before any
        // request, so UserData's login stays null.
        String[][] cases = {{"", "planeta", "localhost"}, {"analyst", "", "localhost"}, {"analyst", "planeta", ""}};
        for (String[] form : cases) {
            LoginActivity activity = login(server, form[0], form[1], form[2]);
            assertEquals("Введите корректные данные", ShadowToast.getTextOfLatestToast());
            assertNull(UserData.getLogin());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void noNetworkIsToldAndSendsNoRequest() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; login must then stop at
        // the toast and leave UserData's login unset.
        shadowOf(cm).setActiveNetworkInfo(null);
        login(server, "analyst", "planeta", "localhost");
        assertEquals("Нет подключения к интернету", ShadowToast.getTextOfLatestToast());
        assertNull(UserData.getLogin());
    }
}
