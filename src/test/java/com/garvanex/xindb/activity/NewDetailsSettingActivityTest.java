/*
 * Robolectric tests for NewDetailsSettingActivity, reached the way a user reaches it: the last
 * drawer row of a synced MainWithAdActivity starts it. open() captures the started intent, tears
 * main down and builds the settings screen from that intent. The tests then check the preferences
 * each control writes, live language switching, login and logout through LoginActivity and its
 * page bridge, and the terms link. setUp marks the main-screen tutorial confirmed before each
 * test.
 */
package com.garvanex.xindb.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.TestSupport;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.User;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import feedserver.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewDetailsSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDevice();
        server = TestSupport.startServer();
        Shared.setTutorialMainConfirm(app, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Drawer entry 999 of the synced main screen; the settings screen it starts. */
    private static NewDetailsSettingActivity open() throws Exception {
        ActivityController<MainWithAdActivity> main =
                Robolectric.buildActivity(MainWithAdActivity.class, TestSupport.runSplash()).setup();
        ListView drawer = main.get().findViewById(R.id.main_with_ad_list_view_left_menu);
        // The last row is settings. performItemClick with a null view calls the list's click
        // listener directly for that position and id.
        int entry = drawer.getCount() - 1;
        drawer.performItemClick(null, entry, entry);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Starting settings finishes main.
        assertTrue(main.get().isFinishing());
        // The system then destroys the finished main screen.
        main.pause().stop().destroy();
        NewDetailsSettingActivity screen = Robolectric.buildActivity(NewDetailsSettingActivity.class, intent).setup().get();
        // Idles the looper so any work the settings screen posts during setup has run before the
        // test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSettingIsStoredAndBackReturnsToMain() throws Exception {
        NewDetailsSettingActivity screen = open();
        ((SeekBar) screen.findViewById(R.id.font_size_seekbar)).setProgress(70);
        ((SeekBar) screen.findViewById(R.id.speed_seekbar)).setProgress(8);
        ((SeekBar) screen.findViewById(R.id.tone_seekbar)).setProgress(3);
        // The seek bars and radio buttons write preferences as they change, with no save step. The
        // values 70, 8 and 3 come back as stored, the female voice is stored as speaker "0", and
        // the cn button as "cn".
        screen.findViewById(R.id.tts_female_radio_button).performClick();
        screen.findViewById(R.id.tts_language_cn_radio_button).performClick();
        assertEquals(70, Shared.getPrefFontSize(app));
        assertEquals(8, Shared.getPrefTtsSpeed(app));
        assertEquals(3, Shared.getPrefTtsTone(app));
        assertEquals("0", Shared.getPrefTtsSpeaker(app));
        assertEquals("cn", Shared.getPrefTtsLanguageSpeaker(app));

        // Below them, the account part lists the setting entries by name.
        View account = screen.findViewById(R.id.setting_container);
        // The account list has one row per entry of default_setting_entries, and its first row is
        // titled with the first entry.
        RecyclerView rows = account.findViewById(R.id.setting_recycler_view);
        String[] entries = app.getResources().getStringArray(R.array.default_setting_entries);
        assertEquals(entries.length, rows.getAdapter().getItemCount());
        assertEquals(entries[0], text(rows.getChildAt(0), R.id.setting_function_name));

        // Back starts main again and finishes settings.
        screen.onBackPressed();
        assertEquals(MainWithAdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void languageSwitchChangesTheStrings() throws Exception {
        NewDetailsSettingActivity screen = open();
        View view = screen.getWindow().getDecorView();
        // Traditional Chinese is the default on a fresh device.
        assertEquals("字體大小設定", text(view, R.id.font_size_setting_text_view));

        // Each language button saves the choice and redraws the screen's strings at once, without
        // restarting the activity.
        screen.findViewById(R.id.language_schinese_radio_button).performClick();
        assertEquals("zh-Hans", Shared.getPrefLanguage(app));
        assertEquals("字体大小设置", text(view, R.id.font_size_setting_text_view));
        screen.findViewById(R.id.language_tchinese_radio_button).performClick();
        assertEquals("zh-Hant", Shared.getPrefLanguage(app));
        assertEquals("字體大小設定", text(view, R.id.font_size_setting_text_view));

        // Simplified again: the main screen that back starts shows it too.
        screen.findViewById(R.id.language_schinese_radio_button).performClick();
        // The main screen started by back shows its bookmark row, second to last in the drawer, in
        // simplified Chinese.
        screen.onBackPressed();
        MainWithAdActivity main = Robolectric.buildActivity(MainWithAdActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView drawer = main.findViewById(R.id.main_with_ad_list_view_left_menu);
        assertEquals("我的书签", ((Category) drawer.getItemAtPosition(drawer.getCount() - 2)).getTitle());
    }

    @Test
    public void loginThenLogoutThroughTheAccountButton() throws Exception {
        NewDetailsSettingActivity screen = open();
        // While logged out, the account button starts LoginActivity for a result, and that intent
        // is used to build the login screen.
        screen.findViewById(R.id.setting_login_button).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(screen).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        WebView page = login.findViewById(R.id.login_webview);
        // The login page is loaded from the client directory in the app folder, where the file
        // exists.
        String url = "file:/sdcard/" + app.getString(R.string.app_folder) + "/client/login.html";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(TestSupport.appFile("client/login.html").exists());
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());

        // The page's login form calls back into the app.
        ((JsInterface) shadowOf(page).getJavascriptInterface("jsInterface")).login("7", "Amy", "c00kie", "1");
        // After the page's login call there is a success toast and the login screen finishes.
        // Exactly one User row holds the cookie with no mobile, and the cookie and comment
        // permission are saved in preferences.
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        Dao<User, String> users = OpenHelperManager.getHelper(app, DatabaseHelper.class).getDao(User.class);
        assertEquals(1, users.countOf());
        assertEquals(1, users.queryBuilder().where().eq("cookie", "c00kie").and().isNull("mobile").countOf());
        assertEquals("c00kie", Shared.getAuthCookie(app));
        assertTrue(Shared.getPostComment(app));
        // Hands the login result back to settings, as the system would, so the same button now
        // leads to logout.
        shadowOf(screen).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // Logged in, the same button asks before logging out.
        screen.findViewById(R.id.setting_login_button).performClick();
        // The logout confirmation; its positive button deletes the user row, empties the cookie
        // and turns comment posting off.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_logout), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, users.countOf());
        assertEquals("", Shared.getAuthCookie(app));
        assertFalse(Shared.getPostComment(app));

        // Logged out, it opens the login page again, whose register form also logs in.
        screen.findViewById(R.id.setting_login_button).performClick();
        // Logged out again, the button starts login anew. Registering through the bridge stores a
        // single new user and its cookie.
        login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        page = login.findViewById(R.id.login_webview);
        ((JsInterface) shadowOf(page).getJavascriptInterface("jsInterface"))
                .register("8", "Bo", "bo@example.com", "555", "pw", "c00kie2");
        assertTrue(login.isFinishing());
        assertEquals(1, users.countOf());
        assertEquals("c00kie2", Shared.getAuthCookie(app));
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        NewDetailsSettingActivity screen = open();
        // The term view starts TermsActivity, which loads terms.html from the client folder.
        screen.findViewById(R.id.term).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), intent.getComponent().getClassName());

        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
        WebView page = terms.findViewById(R.id.terms_web_view);
        assertEquals("file:/sdcard/" + app.getString(R.string.app_folder) + "/client/terms.html",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(TestSupport.appFile("client/terms.html").exists());
    }
}
