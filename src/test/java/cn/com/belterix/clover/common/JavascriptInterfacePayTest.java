/*
 * Opens the web screen for a signed-in teacher on a page URL and takes the object the WebView
 * registers under the script name "android". The test then calls that object's methods directly,
 * as a page script would. It checks toasts, broadcasts, header views, started activities and the
 * URLs loaded back into the WebView. PayService's paid answer is static, so tearDown resets it.
 */
package cn.com.belterix.clover.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.StubServer;
import cn.com.belterix.clover.common.gallery.GalleryActivity;
import cn.com.belterix.clover.common.gallery.GalleryParam;
import cn.com.belterix.clover.view.FleafWebView;

import com.google.zxing.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pay.PayService;

import lexin.LexinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The bridge's calls, as a page's script makes them, on a signed-in user's web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JavascriptInterfacePayTest {

    private LexinServer server;
    private FleafWebView web;
    private JavascriptInterfacePay page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        StubServer.signIn("teacher");
        // Relative image paths in the tests below are resolved against this page URL.
        Intent open = new Intent().putExtra(FleafWebView.KEY_URL, "http://school/app/a.html");
        web = Robolectric.buildActivity(FleafWebView.class, open).setup().get();
        page = (JavascriptInterfacePay) shadowOf(web.getmWebView()).getJavascriptInterface("android");
    }

    @After
    public void tearDown() {
        PayService.answerPaid(false);
        server.stop();
    }

    /**
     * Runs posted main-looper work so the toast is shown, then resets the toasts so the next check
     * sees only a new one.
     */
    private void shows(String toast) {
        ShadowLooper.idleMainLooper();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /**
     * If the click loads nothing, this still returns the previously loaded URL, which the branches
     * test relies on.
     */
    private String clickLoads(int id) {
        web.findViewById(id).performClick();
        return shadowOf(web.getmWebView()).getLastLoadedUrl();
    }

    /**
     * Consumes the next started activity, checks that it is the gallery and returns its picture
     * parameters.
     */
    private GalleryParam[] pictures() {
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        return (GalleryParam[]) intent.getSerializableExtra(GalleryActivity.KEY_PARAMS);
    }

    @Test
    public void toastsAndBroadcast() {
        page.success(true, "paid");
        shows("paid");
        // The success broadcast carries the pay-success action and is limited to the app's own
        // package.
        Intent sent = shadowOf(web.getApplication()).getBroadcastIntents().get(0);
        assertEquals(JavascriptInterfacePay.ACTION_PAY_SUCCESS, sent.getAction());
        assertEquals(web.getPackageName(), sent.getPackage());
        page.error("failed");
        shows("failed");
        page.message("note");
        shows("note");
        // The three-argument form with true also finishes the web screen after its toast.
        page.success(false, "not saved", true);
        shows("not saved");
        assertTrue(web.isFinishing());
    }

    @Test
    public void headerAndListeners() {
        page.showShareButton(true);
        page.showProgressBar(true);
        page.setRightButtonText("保存");
        page.back();
        // back only takes effect once the main looper has run.
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
        assertEquals(View.VISIBLE, web.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.progressbar).getVisibility());
        assertEquals("保存", web.getOperTv().getText().toString());
        // A listener name becomes a "javascript:name()" URL that is loaded when the matching
        // header button is clicked.
        page.setRightButtonListener("save");
        page.setLeftButtonListener("leave");
        assertEquals("javascript:save()", clickLoads(R.id.tv_oper));
        assertEquals("javascript:leave()", clickLoads(R.id.btn_back));
    }

    @Test
    public void images() {
        // A relative image path is resolved against the page URL before the gallery opens.
        page.onImageClick("img/big.png");
        assertEquals("http://school/app/img/big.png", pictures()[0].getThumbUrl());
        page.onImageShow(new String[] {"http://school/1.png", "http://school/2.png"});
        // Peeks so that the intent is still available to build the gallery after pictures()
        // consumes it.
        Intent intent = shadowOf(web).peekNextStartedActivity();
        assertEquals("http://school/2.png", pictures()[1].getUrl());
        View image = ((ViewGroup) Robolectric.buildActivity(GalleryActivity.class, intent).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The gallery's first image view is loading the first of the two URLs.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) image).startsWith("http://school/1.png"));
    }

    @Test
    public void scanAndCode() {
        page.startCaptureActivity();
        var scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // startCaptureActivity opens the scanner with page type 1, and scanCode opens it with page
        // type 3.
        assertEquals(1, scan.intent.getIntExtra("key_page_type", 0));
        page.scanCode();
        scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(3, scan.intent.getIntExtra("key_page_type", 0));
        Intent code = new Intent().putExtra(CaptureActivity.KEY_RESULT, "A1");
        // Passing the scanner's result back to the web screen is what makes getCode return the
        // scanned text.
        shadowOf(web).receiveResult(scan.intent, FleafWebView.RESULT_OK, code);
        assertEquals("A1", page.getCode());
        // The platform token is built from the signed-in account id 1001.
        assertEquals("pt-1001", page.getPlatformToken());
    }

    @Test
    public void pay() {
        String unpaid = web.getString(R.string.pay_unpaid);
        // Until PayService is told to answer paid, both payment calls end with the unpaid message.
        page.wxPay("0.01", "t1", "book", "a book");
        shows(unpaid);
        page.aiPay("t2");
        shows(unpaid);
        PayService.answerPaid(true);
        page.wxPay("t3");
        shows(web.getString(R.string.pay_paid));
    }

    @Test
    public void branches() {
        // A null image path starts nothing.
        page.onImageClick(null);
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        // An absolute URL is used unchanged, without the page base.
        page.onImageClick("https://cdn/big.png");
        assertEquals("https://cdn/big.png", pictures()[0].getThumbUrl());
        page.setRightButtonListener("save");
        // A blank name removes the earlier listener, so clicking loads nothing new and the last
        // URL stays the page's own.
        page.setRightButtonListener(" ");
        assertEquals("http://school/app/a.html", clickLoads(R.id.tv_oper));
        // With an empty left listener, the back button falls back to finishing the screen.
        page.setLeftButtonListener("");
        clickLoads(R.id.btn_back);
        assertTrue(web.isFinishing());
    }
}
