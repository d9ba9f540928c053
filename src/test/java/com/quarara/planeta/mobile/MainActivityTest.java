/*
 * Tests the welcome screen, the navigation drawer, page tabs and full-screen view under
 * Robolectric. One PlanetaStubServer is shared by the class, and each test first signs in through
 * LoginActivityTest.login and then builds MainActivity. Helpers read the drawer rows, click rows
 * by position, build the expected dashboard address and tell whether a tab is highlighted. Tests
 * that change the default time zone or the network state rely on restoreTimeZone and on per-test
 * setup to leave the next test unaffected.
 */
package com.quarara.planeta.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarara.planeta.mobile.Activities.FullScreenActivity;
import com.quarara.planeta.mobile.Activities.MainActivity;
import com.quarara.planeta.mobile.Activities.WelcomeActivity;
import com.quarara.planeta.mobile.Services.UserData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.PlanetaStubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static PlanetaStubServer server;
    /**
     * Read when JUnit creates the instance, one per test and before any test changes the default,
     * so restoreTimeZone can put it back.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private MainActivity main;
    private ListView list;
    private GridLayout tabs;
    private WebView webView;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlanetaStubServer(0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loginAndOpenMain() {
        // takes the login's start of WelcomeActivity off the queue of started activities
        shadowOf(LoginActivityTest.login(server, "analyst", "planeta", "localhost")).getNextStartedActivity();
        // Built after the login, so UserData already holds a token and server ports when the
        // activity starts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.lisView);
        tabs = main.findViewById(R.id.gridTabs);
        webView = main.findViewById(R.id.webView);
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    private List<String> rows() {
        // Each row is built through the adapter's getView, so names come out as displayed, not
        // from toString().
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private String header() {
        return ((TextView) main.findViewById(R.id.header)).getText().toString();
    }

    private void click(int position) {
        // Passes a null view and uses the position as the id too, so the item listener must not
        // depend on either.
        list.performItemClick(null, position, position);
    }

    private static String dashboard(String refId) {
        // Expected page address: plain http, localhost, the server's web port, the refId, then the
        // three query flags.
        return "http://localhost:" + server.getWebPort() + "/dashboard/" + refId + "?hideHeader=1&disableEdit=1&disableSelect=1";
    }

    private boolean selected(int tab) {
        View background = tabs.getChildAt(tab).findViewById(R.id.tab_background);
        // A tab counts as selected when its tab_background is a ColorDrawable with the accent
        // color; any other kind of background throws ClassCastException here.
        return ((ColorDrawable) background.getBackground()).getColor() == main.getResources().getColor(R.color.accentColor);
    }

    /** Общее, then the pages Ключевые показатели and Обзор: two tabs, the second selected. */
    private void openTwoPages() {
        click(0);
        click(2);
        click(3);
    }

    @Test
    public void welcomeGreetsByTimeOfDayAndOpensMain() throws Exception {
        // Each case is {local hour, expected background drawable, expected text color}.
        int[][] cases = {{8, R.drawable.welcome_morning, Color.BLACK}, {14, R.drawable.welcome_day, Color.BLACK},
                {20, R.drawable.welcome_evening, Color.WHITE}, {23, R.drawable.welcome_night, Color.WHITE}};
        ActivityController<WelcomeActivity> controller = null;
        WelcomeActivity welcome = null;
        for (int[] c : cases) {
            if (controller != null) {
                // the user leaves the greeting with Back
                controller.pause().stop().destroy();
            }
            // a zone in which it is now c[0]:30 o'clock
            long day = 24 * 3600000L, offset = (c[0] * 3600000L + 1800000L - System.currentTimeMillis() % day + day) % day;
            // Builds a zone in which local time is now c[0]:30. For example, at 10:00 UTC with
            // c[0] = 8, offset = (30,600,000 − 36,000,000 + 86,400,000) % 86,400,000 = 81,000,000.
            // That is more than half a day, so it becomes −5,400,000 (UTC−1:30), giving 8:30
            // local. Adding a day before % avoids a negative remainder. Folding to ±12 hours keeps
            // the same hour, and the half hour keeps the test away from an hour boundary.
            TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
            controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
            welcome = controller.get();
            TextView text = welcome.findViewById(R.id.textWelcome);
            ImageView background = welcome.findViewById(R.id.imageViewBackground);
            assertEquals("Добро пожаловать \nв «Планета.Аналитика»!", text.getText().toString());
            // getCreatedFromResId tells which drawable resource the background image was loaded
            // from.
            assertEquals(c[1], shadowOf(background.getDrawable()).getCreatedFromResId());
            assertEquals(c[2], text.getCurrentTextColor());
        }
        // the device is rotated
        controller.recreate();
        // Right after rotation nothing may have been started yet: the greeting must stay up for a
        // while.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Real time is waited, and MainActivity is expected to be started within 2.5 seconds.
        Thread.sleep(2500);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start is expected, so the four destroyed greetings and the recreated one
        // must not each open MainActivity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void drawerBrowsesFoldersAndGoesBack() {
        assertEquals("Планета.Аналитика", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // At the top level the header shows the main menu title and the back button is hidden.
        assertEquals("Главное меню", header());
        assertEquals(Arrays.asList("Общее", "Личное", "Избранное"), rows());
        View back = main.findViewById(R.id.back_button);
        assertEquals(View.GONE, back.getVisibility());

        // Opening a folder puts its name in the header and shows the back button.
        click(0);
        assertEquals("Общее", header());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(Arrays.asList("Продажи", "Финансы", "Ключевые показатели", "Обзор"), rows());
        click(0);
        assertEquals("Продажи", header());
        assertEquals(Arrays.asList("Регионы", "Воронка", "Продажи по месяцам"), rows());
        click(0);
        // A third level down, inside the first subfolder.
        assertEquals(Arrays.asList("Округа", "Казань", "Москва"), rows());

        // Back climbs one level and shows that level's rows again.
        back.performClick();
        assertEquals("Продажи", header());
        assertEquals(Arrays.asList("Регионы", "Воронка", "Продажи по месяцам"), rows());
        // Two more steps reach the top again, where the back button hides.
        back.performClick();
        back.performClick();
        assertEquals("Главное меню", header());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(Arrays.asList("Общее", "Личное", "Избранное"), rows());

        // An empty folder still opens and shows no rows.
        click(1);
        assertEquals("Личное", header());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void failedRequestAndNoNetworkAreTold() throws Exception {
        // Logging in through a second server and then stopping it leaves UserData with ports
        // nothing answers on. The folder request from main is then expected to fail with
        // error_request.
        PlanetaStubServer stopped = new PlanetaStubServer(0, 0);
        LoginActivityTest.login(stopped, "analyst", "planeta", "localhost");
        stopped.stop();
        click(0);
        assertEquals(main.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same click must give the no-connection toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(0);
        assertEquals("Нет подключения к интернету", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageOpensInTabWithTheToken() {
        // Opens the Общее folder, then its third row, a page whose refId is kpi.
        click(0);
        click(2);
        assertEquals(1, tabs.getChildCount());
        assertEquals("Ключевые показатели", ((TextView) tabs.getChildAt(0).findViewById(R.id.textTab)).getText().toString());
        assertTrue(selected(0));
        assertEquals(dashboard("kpi"), shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_view).getVisibility());
        // An open tab shows the content area and the full-screen button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fullButton).getVisibility());

        // A page that starts at another address must not get the token script.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://localhost:1/other", null);
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        // Starting the dashboard address is expected to write the token JSON into localStorage
        // under 'tokenInfo'. The page served at /dashboard/ reads it from there.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, dashboard("kpi"), null);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("localStorage.setItem('tokenInfo', '{")
                && script.contains("\"access_token\":\"" + UserData.getAuth().getToken() + "\""));

        // A second page adds a second tab and moves the highlight to it.
        click(3);
        assertEquals(2, tabs.getChildCount());
        assertTrue(selected(1) && !selected(0));
        assertEquals(dashboard("overview"), shadowOf(webView).getLastLoadedUrl());
        // Clicking a page that is already open selects its tab instead of adding a third.
        click(2);
        assertEquals(2, tabs.getChildCount());
        assertTrue(selected(0) && !selected(1));
        assertEquals(dashboard("kpi"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void tabsSelectAndClose() {
        openTwoPages();
        // Clicking a tab selects it and loads its page again.
        tabs.getChildAt(0).performClick();
        assertTrue(selected(0) && !selected(1));
        assertEquals(dashboard("kpi"), shadowOf(webView).getLastLoadedUrl());
        tabs.getChildAt(1).performClick();
        assertTrue(selected(1));
        assertEquals(dashboard("overview"), shadowOf(webView).getLastLoadedUrl());

        // Closing the selected second tab selects the one that is left and loads its page.
        tabs.getChildAt(1).findViewById(R.id.closeTab).performClick();
        assertEquals(1, tabs.getChildCount());
        assertTrue(selected(0));
        assertEquals(dashboard("kpi"), shadowOf(webView).getLastLoadedUrl());
        tabs.getChildAt(0).findViewById(R.id.closeTab).performClick();
        assertEquals(0, tabs.getChildCount());
        // Closing the last tab loads about:blank and hides the content area and the full-screen
        // button.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.content_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fullButton).getVisibility());
    }

    @Test
    public void fullScreenShowsTheCurrentPage() {
        openTwoPages();
        // The page start is reported first, as the full-screen button is expected to pass the page
        // that started last.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, dashboard("overview"), null);
        main.findViewById(R.id.fullButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so FullScreenActivity reads the same "url" extra.
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        WebView page = full.findViewById(R.id.webView);
        assertEquals(dashboard("overview"), shadowOf(page).getLastLoadedUrl());
        // The full-screen page needs both settings, as the dashboard page runs a script that reads
        // localStorage.
        assertTrue(page.getSettings().getJavaScriptEnabled() && page.getSettings().getDomStorageEnabled());
    }
}
