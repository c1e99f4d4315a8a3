package cn.com.belterix.clover;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.belterix.account.Account;
import cn.com.belterix.account.api.AccountApiImpl;
import cn.com.belterix.clover.common.SettingManager;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import lexin.LexinServer;

/**
 * Starts a fresh stub server for a test and points the app's server setting at it.
 */
public class StubServer {

    public static LexinServer start() throws Exception {
        LexinServer server = new LexinServer(new FileReader("stubs/server/lexin/data.json", StandardCharsets.UTF_8));
        pointAt("http://localhost:" + server.start(0) + "/");
        return server;
    }

    public static void pointAt(String host) {
        AppContext.getInstance().getSettingManager().putString(SettingManager.KEY_SERVER_HOST, host);
    }

    /** Signs in as the app's login screen does and makes the account the host. */
    public static Account signIn(String userName) throws Exception {
        Account account = new AccountApiImpl().login(userName, "123456", AppContext.getInstance());
        AppContext.getInstance().setHost(account);
        return account;
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
