/*
 * Robolectric tests that drive AccountApiImpl against a local StubServer, restarted for each test,
 * and check both the returned results and the users and captchas the server recorded. They cover
 * login, password, mobile and email changes, password retrieval by SMS or mail, push device
 * tokens, role matching in a parent build, the e-class session after a XUNFEI login, the offline
 * check, and replies the API cannot use, served by a throwaway HttpServer.
 */
package cn.com.belterix.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.com.belterix.account.Account;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.StubServer;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.enums.AppType;
import cn.com.belterix.clover.enums.CustomVersion;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.model.PasscodeRetrieve;
import cn.com.belterix.clover.pushnotification.PushUtils;
import cn.com.belterix.contact.bean.ContactDTO;
import cn.com.belterix.lechat.core.exception.ContactLoginException;

import com.google.gson.Gson;
import com.iflytek.eclass.mvc.EClassApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import lexin.LexinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountApiImplTest {

    private LexinServer server;
    private AppContext app;

    @Before
    public void setUp() throws Exception {
        app = AppContext.getInstance();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // The static Constants fields outlive a single test, so they are set back to NORMAL and
        // NORM here for the next one.
        server.stop();
        Constants.SCHOOL_TYPE = CustomVersion.NORMAL;
        Constants.DEVICE_APP_ROLE = AppType.NORM;
    }

    /**
     * Returns the ContactLoginException message and fails the test if login returns normally; any
     * other exception propagates.
     */
    private String loginError(String user, String password) {
        try {
            new AccountApiImpl().login(user, password, app);
            fail("login passed");
            return null;
        } catch (ContactLoginException e) {
            return e.getMessage();
        }
    }

    @Test
    public void loginKeepsTheSessionAndRejectsAWrongPassword() throws Exception {
        // The teacher account is 1001, and login should also store the has-class flag and a CAS
        // ticket-granting ticket location.
        Account account = StubServer.signIn("teacher");
        assertEquals("1001", account.getId());
        assertTrue(account.isTeacher());
        assertTrue(app.getSettingManager().isHaveClass());
        assertTrue(app.getSettingManager().getTGT().contains("/cas/v1/tickets/TGT-"));
        // A wrong password surfaces as the server's exact message text.
        assertEquals("账号或密码不正确", loginError("teacher", "nope"));
    }

    @Test
    public void updatePasswordChecksTheOldOne() throws Exception {
        StubServer.signIn("student");
        AccountApi api = new AccountApiImpl();
        // The old password must match, here the initial 123456, and a later login with the new one
        // proves the change.
        assertFalse(api.updatePassword("bad", "654321").isSuccess());
        assertTrue(api.updatePassword("123456", "654321").isSuccess());
        assertEquals("1002", api.login("student", "654321", app).getId());
    }

    @Test
    public void updateMobileNeedsTheCaptchaSentToTheNewMobile() throws Exception {
        StubServer.signIn("teacher");
        AccountApi api = new AccountApiImpl();
        assertTrue(api.requestCaptcha("myaccount_view_flag", null, "13900000009").isSuccess());
        assertFalse(api.updateMobile("13900000009", "x", "shielding").isSuccess());
        // The valid code is read from the server's captcha map, keyed by the mobile it was sent
        // to.
        assertTrue(api.updateMobile("13900000009", server.captchas.get("13900000009"), "shielding").isSuccess());
        assertEquals("13900000009", server.user("1001").mobile);
    }

    @Test
    public void retrievalBySmsResetsThePassword() throws Exception {
        AccountApi api = new AccountApiImpl();
        PasscodeRetrieve info = api.getRetrieveInfo("parent", "parent");
        assertEquals("1003", info.getUserId());
        // Only the mobile returned by getRetrieveInfo gets a captcha; another number fails.
        assertFalse(api.requestCaptcha(null, "1003", "13000000000").isSuccess());
        assertTrue(api.requestCaptcha(null, info.getUserId(), info.getMobile()).isSuccess());
        assertFalse(api.retrievePasswordBySms("1003", info.getMobile(), "000").isSuccess());
        assertTrue(api.retrievePasswordBySms("1003", info.getMobile(), server.captchas.get(info.getMobile())).isSuccess());
        // The reset replaces the initial password on the server.
        assertFalse("123456".equals(server.user("1003").password));
        assertFalse(api.getRetrieveInfo("nobody", null).isSuccess());
    }

    @Test
    public void retrievalByMailNeedsTheUsersEmail() throws Exception {
        AccountApi api = new AccountApiImpl();
        // Only the address stored for 1002 is accepted.
        assertFalse(api.retrievePasswordByMail("1002", "other@x.example").isSuccess());
        assertTrue(api.retrievePasswordByMail("1002", "student@school.example").isSuccess());
        assertFalse("123456".equals(server.user("1002").password));
    }

    @Test
    public void updateEmailChangesTheHostsEmail() throws Exception {
        StubServer.signIn("student");
        assertTrue(new AccountApiImpl().updateEmail("new@school.example").isSuccess());
        assertEquals("new@school.example", server.user("1002").email);
    }

    @Test
    public void loginSendsTheDeviceTokenAndLogoutDropsIt() throws Exception {
        // With a registration id and a device token in the settings, sign-in sends the token to
        // the server's user record.
        app.getSettingManager().putString(PushUtils.KEY_REG_ID, "reg");
        app.getSettingManager().putString(PushUtils.KEY_DEVICE_TOKEN, "device-1");
        StubServer.signIn("teacher");
        assertEquals("device-1", server.user("1001").deviceToken);
        assertTrue(new AccountApiImpl().logoutPush("1001").isSuccess());
        // logoutPush clears the stored token again.
        assertNull(server.user("1001").deviceToken);
    }

    @Test
    public void repliesThatAreNotResultsAndLoginRepliesWithoutAUser() throws Exception {
        // A one-element array, so the handler lambda reads each reply the test sets later.
        final String[] reply = new String[1];
        // Port 0 picks a free port, which is read back below for pointAt.
        HttpServer fake = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        fake.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which covers the empty reply.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        StubServer.pointAt("http://localhost:" + fake.getAddress().getPort() + "/");
        try {
            AccountApi api = new AccountApiImpl();
            // Non-JSON text gives a failed result with no message.
            reply[0] = "<html>busy</html>";
            assertFalse(api.updateEmail("a@b.example").isSuccess());
            assertNull(api.updateEmail("a@b.example").getMessage());
            // A JSON array where an object is expected throws HttpConnectException.
            reply[0] = "[1]";
            try {
                api.logoutPush("1");
                fail("no HttpConnectException");
            } catch (HttpConnectException expected) {
            }
            // An empty reply makes login return null rather than throw.
            reply[0] = "";
            assertNull(api.login("u", "p", app));
            // A reply with a message field passes that message through; without one, the app's
            // invalid-credentials string is used.
            reply[0] = "{\"message\":\"账号已停用\"}";
            assertEquals("账号已停用", loginError("u", "p"));
            reply[0] = "{}";
            assertEquals(app.getString(R.string.ex_login_failed_username_or_password_invalide), loginError("u", "p"));
        } finally {
            fake.stop(0);
        }
        // With nothing answering, login reports the server-not-responding string.
        server.stop();
        assertEquals(app.getString(R.string.ex_login_failed_server_not_response), loginError("teacher", "123456"));
    }

    @Test
    public void aParentBuildLetsOtherRolesInWithoutMatching() throws Exception {
        // In a parent build, other roles still sign in but isMatching stays false; a parent
        // sign-in sets it to true.
        Constants.DEVICE_APP_ROLE = AppType.PARENT;
        assertEquals("1001", StubServer.signIn("teacher").getId());
        assertFalse(Constants.isMatching);
        StubServer.signIn("parent");
        assertTrue(Constants.isMatching);
    }

    @Test
    public void xunFeiLoginStartsTheEClassSession() throws Exception {
        // A XUNFEI login fills the auth token and the current child and sets the EClassApplication
        // account; a new parent without a child clears the child and replaces the account with its
        // own token.
        Constants.SCHOOL_TYPE = CustomVersion.XUNFEI;
        assertEquals("1003", new AccountApiImpl().login("parent", "123456", app).getId());
        assertEquals("open-1003", app.getAuthToken().getOpenId());
        assertEquals("张小明", app.getCurrentChild().getName());
        assertNotNull(EClassApplication.getApplication().getJXTCurrentAccount());
        new AccountApiImpl().login("newparent", "123456", app);
        assertNull(app.getCurrentChild());
        assertEquals("at-1004", EClassApplication.getApplication().getJXTCurrentAccount().getAccess_Token());
    }

    @Test
    public void eClassDataNeedsTheNetwork() throws Exception {
        // Robolectric's shadow removes the active network, so initJXTData must fail with the
        // network-error string.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContactDTO dto = new Gson().fromJson("{\"userId\":\"1003\",\"role\":\"parent\"}", ContactDTO.class);
        try {
            new AccountApiImpl().initJXTData("parent", "123456", app, dto);
            fail("offline call passed");
        } catch (ContactLoginException e) {
            assertEquals(app.getString(R.string.ex_network_error), e.getMessage());
        }
    }
}
