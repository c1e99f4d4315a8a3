package cn.com.belterix.clover.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.common.JavascriptInterfacePay;

import com.google.zxing.CaptureActivity;
import com.ioc.view.BaseActivity;

/**
 * The web page screen: a header and a WebView on the URL given under KEY_URL; the page reaches
 * the app through JavascriptInterfacePay, named "android" in its script.
 */
public class FleafWebView extends BaseActivity implements View.OnClickListener {

    public static final String KEY_URL = "key_url";

    private WebView mWebView;
    private TextView mOperTv;
    private View mShareBtn;
    private View mProgressBar;
    private JavascriptInterfacePay mJsInterface;
    private JsCallbackListenner mLeftListenner;
    private JsCallbackListenner mRightListenner;

    /**
     * What a header button runs for the page.
     */
    public interface JsCallbackListenner {
        void onJsCallback(FleafWebView container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final TextView title = (TextView) findViewById(R.id.tv_title);
        mOperTv = (TextView) findViewById(R.id.tv_oper);
        mShareBtn = findViewById(R.id.btn_share);
        mProgressBar = findViewById(R.id.progressbar);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mOperTv.setOnClickListener(this);
        String url = getIntent().getStringExtra(KEY_URL);
        mJsInterface = new JavascriptInterfacePay(this, url);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(mJsInterface, "android");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == mShareBtn) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, mWebView.getUrl()), null));
        } else if (v == mOperTv) {
            if (mRightListenner != null) {
                mRightListenner.onJsCallback(this);
            }
        } else if (mLeftListenner != null) {
            mLeftListenner.onJsCallback(this);
        } else {
            goBack();
        }
    }

    /**
     * Steps back in the page history, or closes the screen at its start.
     */
    public void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Calls the page's function of that name.
     */
    public void doJavascript(String function) {
        mWebView.loadUrl("javascript:" + function + "()");
    }

    public void showShareButton(boolean show) {
        mShareBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TextView getOperTv() {
        return mOperTv;
    }

    public WebView getmWebView() {
        return mWebView;
    }

    public void setLeftJsCallbackListenner(JsCallbackListenner listenner) {
        mLeftListenner = listenner;
    }

    public void setRightJsCallbackListenner(JsCallbackListenner listenner) {
        mRightListenner = listenner;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mJsInterface.setCode(data.getStringExtra(CaptureActivity.KEY_RESULT));
        }
    }
}
