/*
 * Drives the login screen end to end. The test types credentials into the form, clicks login,
 * waits until the screen finishes or a toast appears, and then follows the started intent into the
 * main screen. The describe helper, which AppsTabTest also uses, walks the view tree and collects
 * visible text, which is printed and searched by the assertions.
 */
package cn.com.belterix.clover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.belterix.appstore.AppLoader;
import cn.com.belterix.clover.view.LoginActivity;
import cn.com.belterix.clover.view.MainActivity;

import lexin.LexinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: the login screen against the stub server, or against the server that
 * -Dlexin.host names, as user -Dlexin.user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Stays null when lexin.host names an outside server, so tearDown stops only a server this
     * class started.
     */
    private LexinServer server;

    @Before
    public void setUp() throws Exception {
        String host = System.getProperty("lexin.host");
        if (host == null) {
            server = StubServer.start();
        } else {
            StubServer.pointAt(host);
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns in both outcomes: after a successful login the screen finishes, and after a rejected
     * one a toast appears. If neither happens, await gives up quietly and the caller's assertions
     * report the state.
     */
    private LoginActivity submit(String userName, String password) throws Exception {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        StubServer.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void signingInOpensTheMainScreen() throws Exception {
        // lexin.user picks the account for a real server and defaults to "teacher"; the password
        // is the same for both.
        LoginActivity login = submit(System.getProperty("lexin.user", "teacher"), "123456");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the exact intent that login started, so it gets whatever
        // extras login passed.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StringBuilder shown = new StringBuilder("Main screen of " + main.getTitle() + ":");
        describe(main.getWindow().getDecorView(), shown);
        System.out.println(shown);
        assertTrue(shown.toString(), shown.indexOf(main.getString(R.string.st_classroom)) > 0);
        // Clears the loader singleton's cached app list so the apps tab fetches from the server
        // instead of reusing an earlier list.
        AppLoader.getInstance().webCache = null;
        main.findViewById(R.id.tab_apps).performClick();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.main_container);
        // Waits until the tab has put a RecyclerView first in the container and its adapter holds
        // more than the header.
        StubServer.await(() -> container.getChildAt(0) instanceof RecyclerView
                && ((RecyclerView) container.getChildAt(0)).getAdapter().getItemCount() > 1);
        // Runs pending main-looper work so the list lays out its cells before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder apps = new StringBuilder("Apps tab:");
        describe(container, apps);
        System.out.println(apps);
        // The "my apps" header must be followed by at least one more visible line, meaning an app
        // name.
        assertTrue(apps.toString(), apps.indexOf(main.getString(R.string.my_apps) + "\n  ") > 0);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = submit("teacher", "wrong");
        // The toast shows the server's message text, and no next screen is started.
        assertEquals("账号或密码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /**
     * Depth-first walk in view-tree order. It appends each visible, non-empty TextView's text on
     * its own "\n  " line. A view that is not VISIBLE is skipped together with all of its
     * children.
     */
    static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
