/*
 * Shows a payment page in a WebView inside a dialog and tears it down when the page or the user
 * asks. onCreate loads purl, either by POSTing the Base64-encoded pinfo when purl contains
 * OutilString.HOST_PAY or by a plain GET. It also installs clients that keep http and https links
 * inside the WebView and hand other schemes to an external app through an ACTION_VIEW intent. The
 * back key and the JavaScript methods back_mtch, backKeydown, finish and jsToAndroidPayResult all
 * call closePayView. closePayView records a statistics event, posts EVENT_PAY_CALLBACK, and queues
 * a Handler message that destroys the WebView and dismisses the dialog.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldano.common.DebugUtils;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.LiveEventBusHelper;
import com.soldano.common.MultiConfigHelper;
import com.soldano.report.ReportData;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class PayWebDialog extends RyComDialog {
	private WebView webView;
	private String purl;
	private String orderId = "";
	private String pinfo;
	/**
	 * Set in handlePayUrl from the last external URL: 2 if it contained "weixin", 1 if it
	 * contained "alipay", unchanged if neither. Reports use the first label when it is 1 and the
	 * second otherwise.
	 */
	private int payFlag = 1;// 1alipay,2wxpay
	private RelativeLayout header;
	private ImageButton toGame;
	private TextView toService;
	/**
	 * Passed to ReportData as is. It stays empty unless the six-argument constructor supplies a
	 * map, and its "gameOrder" entry is the order argument of saveReportData.
	 */
	private HashMap<String, String> payInfo = new HashMap<String, String>();
	LinearLayout zapaywebView_loadingLinear;
	Context context;
	/**
	 * Holds "0" until the page calls jsToAndroidPayResult, then holds the string the page passed.
	 */
	String result = "0";

	public PayWebDialog(Context context, String purl, String orderId, String pinfo) {
		super(context);
		this.context = context;
		this.purl = purl;
		this.orderId = orderId;
		this.pinfo = pinfo;
	}

	/**
	 * Same as the four-argument constructor, except that the caller's map replaces the default
	 * empty payInfo, so reports carry its entries.
	 */
	public PayWebDialog(Context context, String purl, String orderId, String pinfo, HashMap<String, String> payInfo, int payFlag) {
		super(context);
		this.context = context;
		this.purl = purl;
		this.orderId = orderId;
		this.pinfo = pinfo;
		this.payInfo = payInfo;
	}

	/**
	 * 展示加载框
	 */
	private void showLoadingView(){
		zapaywebView_loadingLinear.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}

	/**
	 * 展示WebView
	 */
	private void showWebView(){
		zapaywebView_loadingLinear.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before setContentView so the inflated layout uses it. All resources
		// here are found by name at run time, so renaming them in the layout breaks these lookups.
		getContext().setTheme(
				OutilTool.getIdByName("ry_Mdialog", "style",
						context.getPackageName(), context));
		setContentView(OutilTool.getIdByName(
				"ry_hxmayi_pay_dialog", "layout", context.getPackageName(),
				context));
		webView = this.findViewById(OutilTool.getIdByName(
				"zspaywebView", "id", context.getPackageName(), context));
		zapaywebView_loadingLinear = this.findViewById(OutilTool.getIdByName(
				"zapaywebView_loadingLinear", "id", context.getPackageName(), context));
		final ProgressBar bar = this.findViewById(OutilTool
				.getIdByName("myProgressBar", "id", context.getPackageName(),
						context));
		// Starts in the loading state; only onProgressChanged reaching 100 reveals the WebView.
		showLoadingView();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Alerts and confirms are confirmed at once, so page scripts never wait on a
				// native dialog.
				result.confirm();
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				result.confirm();
				return true;
			}

			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the loading panel gives way to the WebView and the bar hides. Below 100
				// the bar reappears if hidden and shows the value; for example, 40 fills 40 of its
				// max.
				if(newProgress == 100){
					showWebView();
					bar.setVisibility(View.INVISIBLE);
				}else{
					if(View.INVISIBLE == bar.getVisibility()){
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress); // 设置标题的当前进度
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// A null request or URL becomes "", so handlePayUrl always gets a non-null string
				// from this overload.
				String url = request == null || request.getUrl() == null ? "" : request.getUrl().toString();
				return handlePayUrl(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handlePayUrl(view, url);
			}

			// Returning false lets the WebView load the URL itself, and true means the dialog
			// consumed it. The checks run in order: RyDouyinPayHandler first, then the zoom
			// setting, then web schemes stay in place, and any other scheme leaves the app.
			private boolean handlePayUrl(WebView view, String url) {
				LogUtil.d("payWebDialog: " + url);
				if (url == null) {
					return true;
				}
				Intent intent;
				try {
					if (RyDouyinPayHandler.handle(view, url)) {
						LogUtil.d("payWebDialog: douyin pay handled");
						return true;
					}
					// This runs before the scheme check, so it also applies to http pages loaded
					// in place: 75 percent for URLs containing "alipay", and 0 for the WebView's
					// default otherwise.
					if (url.contains("alipay")) {
						webView.setInitialScale(75);
					} else {
						webView.setInitialScale(0);
					}
					// Web links load inside the WebView; only non-web schemes go on to an external
					// app.
					if (url.startsWith("http:") || url.startsWith("https:")) {
						return false;
					}
					if (url.contains("weixin")) {
						payFlag = 2;
						LogUtil.d("url=" + url);
					} else if (url.contains("alipay")) {
						payFlag = 1;
					}
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					// If no app handles the scheme, startActivity throws and the report below is
					// skipped. The catch only prints the trace, and true is still returned so the
					// WebView does not try to load the URL.
					context.startActivity(intent);
					ReportData.saveReportData(context, payInfo, payFlag == 1 ? "支付宝" : "微信h5", payInfo.get("gameOrder"));
					return true;

				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// After every page load this defines testapi, which calls the PAGE bridge's
				// finish, and binds it to clicks on the element with id cancel. The $ call works
				// only if the page provides a jQuery-style $ function.
				webView.loadUrl("javascript:function testapi(){PAGE.finish()}$('#cancel').bind('click',function(){testapi()})");
				RyWebViewVisibilityDispatcher.register(webView);
				RyWebViewVisibilityDispatcher.dispatch(webView, true);
			}
		});
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLightTouchEnabled(true);
		context.getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
		webView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webView.getSettings().setSupportZoom(true);// 设置使页面支持缩放
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);// 设置webview是否可缩放
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(false);
		// For the pay host, pinfo is POSTed as a Base64 body with no line breaks. Other URLs are
		// loaded with GET, and pinfo is not sent.
		if (purl.contains(OutilString.HOST_PAY)) {
			// Example: pinfo "a=1" becomes the UTF-8 bytes 61 3D 31, and the POST body is "YT0x".
			webView.postUrl(purl, Base64.encode(pinfo.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		} else {
			webView.loadUrl(purl);
		}
		// Page scripts reach these objects under the names "android", "AndroidFunction" and
		// "PAGE"; the script injected in onPageFinished depends on "PAGE".
		webView.addJavascriptInterface(new JsAObj(context), "android");
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void back_mtch() {
				closePayView();// 关闭当前页
				LogUtil.d("返回商家");
			}

			@JavascriptInterface
			public void backKeydown() {
				closePayView();// 关闭当前页
				LogUtil.d("返回商家1");
			}

		}, "AndroidFunction");
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void finish() {
				closePayView();
			}

		}, "PAGE");
	}

	public class JsAObj {
		private Context con;

		public JsAObj(Context con) {
			this.con = con;
		}

		@JavascriptInterface
		public void payClose() {
		}

		@JavascriptInterface
		public void jsToAndroidPayResult(String result) {
			// Replaces the initial "0" with the page's result before the dialog closes.
			PayWebDialog.this.result = result;
			closePayView();
			LogUtil.d("调用andorid");
		}
	}

	/**
	 * 按手机返回键时关闭支付页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the pay view, and the event still goes on to the dialog's own handling.
		LogUtil.d(">>>>>>>..." + webView.getUrl());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePayView();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void closePayView() {
		// The steps run in order: a "payfinish" statistic stamped with the current time in
		// milliseconds, the callback event with code 1 and an empty Bundle, then the teardown.
		// dismissPay only queues that teardown, and the pay report is sent only when the config
		// property "isReport" is "1" (default "0").
		RequestParams params = new RequestParams();
		params.put("rectime", System.currentTimeMillis());
		DebugUtils.putStatisticsStatus("payfinish", params);
		LiveEventBusHelper.postCallbackEvent("EVENT_PAY_CALLBACK",
				1,new Bundle());
		dismissPay(1);
				if ("1".equals(MultiConfigHelper.getMultiFile(context)
						.getProperty("isReport", "0")))
					new ReportData().sendReportPay(context, payInfo, payFlag == 1 ? "支付宝" : "微信h5", orderId);
	}

	/**
	 * Returns true if PackageManager knows pkgName, false on NameNotFoundException; any other
	 * exception reaches the caller.
	 */
	public static boolean checkAppInstalled(Context context, String pkgName) {
		try {
			PackageManager pm = context.getPackageManager();
			pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * toCancel becomes the message's what field, which handleMessage does not read.
	 */
	public void dismissPay(int toCancel) {
		dismissPayhandler.sendEmptyMessage(toCancel);
	}

	/**
	 * A no-argument Handler runs on the Looper of the thread that built the dialog, so the
	 * teardown happens there even when a JavaScript bridge thread calls closePayView. It destroys
	 * the WebView first and then dismisses only if the dialog is still showing.
	 */
	private final Handler dismissPayhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.destroy();
			if (isShowing()) {
				dismiss();
			}
		}
	};
	
	@Override
	public void show() {
		super.show();
		// Hides the plugin's float view while the pay page is up; dismiss shows it again.
		GamePluginHelper.getInstance().hideFloatView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus gain and loss are forwarded as visible and hidden states for the WebView.
		RyWebViewVisibilityDispatcher.dispatch(webView, hasFocus);
	}

	@Override
	protected void onStop() {
		RyWebViewVisibilityDispatcher.dispatch(webView, false);
		super.onStop();
	}

	@Override
	public void dismiss() {
		// Unregisters before dismissing, pairing with the register call in onPageFinished.
		RyWebViewVisibilityDispatcher.unregister(webView);
		super.dismiss();
		GamePluginHelper.getInstance().showFloatView();
	}
}
