/*
 * Bridges a page in a WebView to the screen that hosts it: page script can call each
 * @JavascriptInterface method. WebView calls these methods on its own background thread, so
 * methods that touch views or show toasts post their work to a Handler on the main looper. The
 * getters answer script synchronously. Screen actions go through the referenced Context cast to
 * FleafWebView, payment calls cast it to Activity, and the page URL kept from construction
 * resolves relative image paths.
 */
package cn.com.belterix.clover.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.album.tools.UIhelper;
import cn.com.belterix.clover.common.gallery.GalleryParam;
import cn.com.belterix.clover.common.gallery.GalleryType;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.view.FleafWebView;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.pay.aipay.AiPayUtils;
import cn.com.belterix.pay.wepay.WePayUtils;
import cn.com.belterix.util.StringUtils;

import com.google.zxing.CaptureActivity;

import java.lang.ref.WeakReference;

public class JavascriptInterfacePay
{
    
	public static final String ACTION_PAY_SUCCESS = "action_pay_success";
	
	/**
	 * Held weakly so the bridge, which the WebView keeps alive, does not pin the screen; get()
	 * returns null once the screen is gone.
	 */
	private WeakReference<Context> mContext;
	/**
	 * Bound to the main looper so every posted runnable runs on the UI thread.
	 */
	private Handler mHandler;
	
	public JavascriptInterfacePay(Context context, String url)
	{
		this.mContext = new WeakReference<Context>(context);
		this.mHandler = new Handler(Looper.getMainLooper());
		this.url = url;
	}
	
	@JavascriptInterface
	public void success(final boolean success, final String msg)
	{
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mContext!=null){
					// The referenced Context must be a FleafWebView; any other Context fails this
					// cast with a ClassCastException.
					FleafWebView tempContext = (FleafWebView)mContext.get();
					FoxToast.showToast(AppContext.getInstance(), msg, Toast.LENGTH_SHORT);
					Intent intent = new Intent();
					intent.setPackage(mContext.get().getPackageName());
					// Setting the package limits the pay-success broadcast to this app's own
					// receivers.
					intent.setAction(ACTION_PAY_SUCCESS);
					tempContext.sendBroadcast(intent);
				}
			}
		});
	}
	@JavascriptInterface
	public void error(final String msg)
	{
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				FoxToast.showException(AppContext.getInstance()
				        , msg, Toast.LENGTH_SHORT);
			}
		});
	}
	
	@JavascriptInterface
	public void message(final String msg)
	{
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				FoxToast.showToast(AppContext.getInstance(), msg, Toast.LENGTH_SHORT);
			}
		});
	}
	
    //是否显示分享按钮
	@JavascriptInterface
	public void showShareButton(final boolean show){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mContext!=null){
					FleafWebView tempContext = (FleafWebView)mContext.get();
					tempContext.showShareButton(show);
				}
			}
		});
	}
	
	//返回上一页面
	@JavascriptInterface
	public void back(){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mContext!=null){
					FleafWebView tempContext = (FleafWebView)mContext.get();
					tempContext.goBack();
				}
			}
		});
	}
	
	
	/**
	 * Overload chosen by argument count from script. It shows a plain toast on success and a
	 * warning otherwise, and when isClose is true it also sends the host back a page.
	 */
	@JavascriptInterface
	public void success(final boolean success, final String msg, final boolean isClose)
	{
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(success){
					FoxToast.showToast(AppContext.getInstance(), msg, Toast.LENGTH_SHORT);
				}else{
					FoxToast.showWarning(AppContext.getInstance(), msg, Toast.LENGTH_SHORT);
				}
				if(isClose && mContext!=null){
					FleafWebView tempContext = (FleafWebView)mContext.get();
					tempContext.goBack();
				}
			}
		});
	}
	private String url;
	
	@JavascriptInterface
	public void onImageClick(String bigImageUrl){
		// The image is opened only when a URL is given and the screen is still alive.
		if(bigImageUrl==null || mContext.get()==null){
			return;
		}
		else{
			String url = bigImageUrl;
			String lowerUrl = url.toLowerCase();
			if(!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")){
				String host = this.url;
				/**
				 * 如果是相对地址：前部用当前网页的host
				 */
				url = host.substring(0, host.lastIndexOf("/")+1)+bigImageUrl;
			}
			GalleryParam params = new GalleryParam();
			params.setThumbUrl(url);
			UIhelper.showPicInGallery(mContext.get(), GalleryType.tweetImages.getType(), 0, params);
		}
	}
	
	/**
	 * Returned straight to the calling script with no posting, since nothing here touches views.
	 */
	@JavascriptInterface
	public String getBaseUrl(){
		return Constants.leXueHost;
	}
	@JavascriptInterface
	public String getPlatformToken(){
		return AppContext.getInstance().getSettingManager().getPlatFormToken();
	}
	@JavascriptInterface
	public String getJWTToken(){
		return Constants.leXueToken;
	}
	
	@JavascriptInterface
	public void setRightButtonText(final String text){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mContext!=null){
					FleafWebView tempContext = (FleafWebView)mContext.get();
					tempContext.getOperTv().setText(text);
				}
			}
		});
	}
	
	@JavascriptInterface
	public void setRightButtonListener(final String function){
		
		// Not posted to the main thread; this only stores a callback on the host, and a blank
		// function string clears it.
		if(mContext!=null){
			FleafWebView tempContext = (FleafWebView)mContext.get();
			if(StringUtils.isBlank(function)){
				tempContext.setRightJsCallbackListenner(null);
			}
			else{
				tempContext.setRightJsCallbackListenner(new FleafWebView.JsCallbackListenner() {
					@Override
					public void onJsCallback(FleafWebView container) {
						// When the host fires the callback, the stored script string is run in the
						// page.
						container.doJavascript(function);
					}
				});
				
			}
		}
	}
	
	@JavascriptInterface
	public void setLeftButtonListener(final String function){
		
		if(mContext!=null){
			FleafWebView tempContext = (FleafWebView)mContext.get();
			if(StringUtils.isBlank(function)){
				tempContext.setLeftJsCallbackListenner(null);
			}
			else{
				tempContext.setLeftJsCallbackListenner(new FleafWebView.JsCallbackListenner() {
					@Override
					public void onJsCallback(FleafWebView container) {
						container.doJavascript(function);
					}
				});
			}
		}
	}
	
	@JavascriptInterface
	public void setSupportZoom(final boolean isSupport){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mContext!=null){
					FleafWebView tempContext = (FleafWebView)mContext.get();
					tempContext.getmWebView().getSettings().setSupportZoom(isSupport);
				}
			}
		});
	}
	
	@JavascriptInterface
	public void startCaptureActivity(){
		if(mContext!=null){
			FleafWebView tempContext = (FleafWebView)mContext.get();
			Intent i = new Intent();
			i.setClass(tempContext, CaptureActivity.class);
			// Both scanner launches use request code 100 and differ only in the key_page_type
			// extra, 1 here and 3 in scanCode.
			i.putExtra("key_page_type", 1);
			i.putExtra("key_model_scan", true);
			tempContext.startActivityForResult(i, 100);
		}
	}
	
	@JavascriptInterface
	public void scanCode(){
		if(mContext!=null){
			FleafWebView tempContext = (FleafWebView)mContext.get();
			Intent i = new Intent();
			i.setClass(tempContext, CaptureActivity.class);
			i.putExtra("key_page_type", 3);
			i.putExtra("key_model_scan", true);
			tempContext.startActivityForResult(i, 100);
		}
	}
	
	/**
	 * Java sets this through setCode, which script cannot call, and script reads it back through
	 * getCode.
	 */
	private String code;
	
	@JavascriptInterface
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	@JavascriptInterface
	public void showProgressBar(final boolean isShow){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mContext!=null){
					FleafWebView tempContext = (FleafWebView)mContext.get();
					tempContext.showProgressBar(isShow);
				}
			}
		});
	}
	
	
	@JavascriptInterface
	public void onImageShow(String[] imageUris) {
		// Builds one GalleryParam per URI in array order, then opens the gallery at the first
		// image.
		GalleryParam[] params = new GalleryParam[imageUris.length];
		int i =0;
		for(String uri : imageUris){
			GalleryParam param = new GalleryParam();
			param.setUrl(uri);
			params[i++] = param;
		}
		Context context = mContext.get();
		if(context != null){
			UIhelper.showPicInGallery(context, GalleryType.tweetImages.getType(), 0, params);
		}
	}
	
	@JavascriptInterface
	public void wxPay(String price, String tradeNo, String subject, String body) {
		WePayUtils.pay((Activity)mContext.get(), price, System.currentTimeMillis()+"", subject, body);
	}
	
	@JavascriptInterface
	public void wxPay(String tradeNo){
		// Payment calls run on the bridge thread without posting, and they need the referenced
		// Context to be an Activity.
		WePayUtils.pay((Activity) mContext.get(), tradeNo);
	}
	
	@JavascriptInterface
	public void aiPay(String price, String tradeNo, String subject, String body) {
		AiPayUtils.pay((Activity)mContext.get(), price, tradeNo, subject, body);
	}
	
	@JavascriptInterface
	public void aiPay(String tradeNo){
		AiPayUtils.pay((Activity)mContext.get(), tradeNo);
	}
}
