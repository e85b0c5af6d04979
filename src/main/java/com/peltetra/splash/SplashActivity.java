/*
 * Startup screen that, once device setup finishes, asks the server whether to show a web page
 * before the game, and otherwise starts the game activity named in the app's manifest meta-data.
 * onCreate sets up the full-screen window and the WebView, then startSplash runs
 * SplashHandler.init, whose success callback calls doLaunchGame. That method requests mode "1"
 * and, when the server reports a false status, falls through to doLaunchGameMode3, which requests
 * mode "3" and also skips the page when a saved login token exists. Each network step first passes
 * through ensureNetwork, which shows one shared retry dialog and stores the step to rerun in
 * networkRetry. launchCpGame is the single exit to the game, and the loadedCpGame flag makes later
 * calls return early.
 */
package com.peltetra.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.soldano.report.ReportHelper;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Set on the first launchCpGame call; later calls return early, whether they come from the
     * page's JavaScript or from a server fallback.
     */
    private boolean loadedCpGame;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Step to rerun when the user taps retry in the network dialog; each failing ensureNetwork
     * call replaces it, and retry, exit and onDestroy clear it.
     */
    private Runnable networkRetry;
    /**
     * Created lazily on the first network failure and then reused, so repeated failures share one
     * dialog.
     */
    private RyAlertDialog networkErrorDialog;
    /**
     * Holds this activity so anonymous callbacks can pass it to SplashHandler and ReportHelper.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(ResourceUtil.getLayoutId(this, "ry_activity_splash"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe show them only
        // briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Reapplies the same flags whenever the system changes UI visibility, so the bars do not
        // stay visible.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
        progressBar = findViewById(ResourceUtil.getViewId(this, "pb_splash_loading"));
        // Must run before startSplash, because the server callbacks later show the WebView and
        // load pages into it.
        webViewConfig();
        //初始化gameinfo类
        GameInfo.getInstance().initGameInfo(this);
        // GameInfo is filled above, before any request that reads game id, package id or version
        // from it.
        startSplash();
        ReportHelper.getInstance().onSplashCreate(this);
    }

    private void startSplash() {
        // Passing itself as the retry step means that, once the network is back, a tap on retry
        // restarts the whole splash sequence.
        if (!ensureNetwork(this::startSplash)) {
            return;
        }

        // SplashHandler keeps this listener and calls onSuccess later, possibly after the activity
        // has closed, hence the finishing and destroyed check.
        SplashHandler.get().init(this, new SplashHandler.InitListener() {
            @Override
            public void onSuccess() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ReportHelper.getInstance().onSplashInit(activity);
                doLaunchGame();
            }
        });
    }

    /**
     * Returns true only when the activity is alive and a network is available. Otherwise it hides
     * the progress bar, records the given step as networkRetry, shows the retry dialog and returns
     * false, so callers just return on false. It is package-private so SplashHandler can gate its
     * own steps with it.
     */
    boolean ensureNetwork(Runnable networkRetry) {
        if (isFinishing() || isDestroyed()) {
            return false;
        }

        if (OutilTool.isNetworkAvailable(this)) {
            return true;
        }

        progressBar.setVisibility(View.GONE);

        this.networkRetry = networkRetry;
        if (networkErrorDialog == null) {
            networkErrorDialog = new RyAlertDialog(this, "网络提示");
            networkErrorDialog.setMessage("网络异常，请检查网络连接");
            // Retry does nothing while the network is still down, leaving the dialog open;
            // otherwise it takes and clears the pending step before running it, so a step that
            // fails again can store itself anew.
            networkErrorDialog.setPositiveButton("重试", mView -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!OutilTool.isNetworkAvailable(this)) {
                    return;
                }

                Runnable r = this.networkRetry;
                this.networkRetry = null;
                networkErrorDialog.dismiss();
                progressBar.setVisibility(View.VISIBLE);
                if (r != null) {
                    r.run();
                }
            });
            // Exit drops the pending step and closes the splash without launching the game.
            networkErrorDialog.setNegativeButton("退出", mView -> {
                this.networkRetry = null;
                networkErrorDialog.dismiss();
                finish();
            });
            networkErrorDialog.setCanceledOnTouchOutside(false);
        }

        // A second failure while the dialog is already open only swaps networkRetry.
        if (!networkErrorDialog.isShowing()) {
            networkErrorDialog.show();
        }

        return false;
    }

    /**
     * JavaScript is enabled so the loaded page can call launchCpGame through the "android" bridge
     * defined by WebScriptInterface.
     */
    private void webViewConfig() {
        webView = findViewById(ResourceUtil.getViewId(this, "wv_mini_game"));
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebScriptInterface(), "android");
        // Blocks http content inside https pages.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new RyWebViewClient());
    }

    /**
     * Asks the server in mode "1" for a page URL. A true status with a non-empty info.url shows
     * that page and leaves the launch to the page, a false status tries mode 3, and a missing
     * info, an empty URL or a JSON parse error starts the game directly.
     */
    private void doLaunchGame() {
        if (!ensureNetwork(this::doLaunchGame)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("aid", GameInfo.getInstance().getAdId());
        RequestManager.getInstance().getMiniGame("1", params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    // For example, status true with info holding a non-empty url shows the page,
                    // while status true with no info object launches the game at once.
                    if (object.optBoolean("status")) {
                        JSONObject info = object.optJSONObject("info");
                        if (info == null) {
                            launchCpGame(false);
                            return;
                        }

                        String url = info.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            launchCpGame(false);
                            return;
                        }

                        // The open statistics are uploaded only when a page is actually shown.
                        SplashHandler.get().uploadInitStatistics(activity);
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                        LogUtil.d("Splash: " + url);
                        RequestManager.getInstance().statisticsNode(3);

                    } else {
                        doLaunchGameMode3();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    launchCpGame(false);
                }
            }

            @Override
            public void onRequestError(String s) {
                // ensureNetwork returns true when the network is up, so a server error with a
                // working network launches the game; with no network it shows the dialog, and
                // retry reruns doLaunchGame.
                if (ensureNetwork(SplashActivity.this::doLaunchGame)) {
                    launchCpGame(false);
                }
            }

            @Override
            public void onRequestTimeout(String reason) {
                // Timeouts take the same path as errors.
                onRequestError(reason);
            }
        });
    }

    /**
     * Same request as doLaunchGame but in mode "3", with two differences: a false status launches
     * the game instead of trying another mode, and a saved user with a non-empty token launches
     * the game without showing the page.
     */
    private void doLaunchGameMode3() {
        if (!ensureNetwork(this::doLaunchGameMode3)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("aid", GameInfo.getInstance().getAdId());
        RequestManager.getInstance().getMiniGame("3", params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optBoolean("status")) {
                        JSONObject info = object.optJSONObject("info");
                        if (info == null) {
                            launchCpGame(false);
                            return;
                        }

                        UserInfo mUserInfo = SPUtils.getLastUser(SplashActivity.this);
                        LogUtil.d("getUserInfo: " + mUserInfo);
                        // The token check comes before the URL check, so a logged-in user skips
                        // the page even when the server returns a URL.
                        if (!TextUtils.isEmpty(mUserInfo.getToken())) {
                            //如果有保存的登录(token)就直接启动游戏
                            launchCpGame(false);
                            return;
                        }

                        String url = info.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            launchCpGame(false);
                            return;
                        }

                        SplashHandler.get().uploadInitStatistics(activity);
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                        LogUtil.d("Splash: " + url);
                        RequestManager.getInstance().statisticsNode(3);

                    } else {
                        launchCpGame(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    launchCpGame(false);
                }
            }

            @Override
            public void onRequestError(String s) {
                // Same rule as mode 1: with a working network the error launches the game, and
                // without one retry reruns this mode.
                if (ensureNetwork(SplashActivity.this::doLaunchGameMode3)) {
                    launchCpGame(false);
                }
            }

            @Override
            public void onRequestTimeout(String s) {
                onRequestError(s);
            }
        });
    }

    /**
     * Reads the game activity class name from the manifest meta-data key in OutilString, starts
     * that activity and closes the splash. launchByMarketGame is true only when the page calls the
     * bridge, and it is stored on GamePluginHelper before the activity starts.
     */
    private void launchCpGame(boolean launchByMarketGame) {
        if (loadedCpGame) {
            return;
        }
        loadedCpGame = true;
        GamePluginHelper.getInstance().launchByMarketGame = launchByMarketGame;
        try {
            String activityClassName = getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(OutilString.CP_GAME_ACTIVITY_META_KEY);
            Intent intent = new Intent();
            intent.setClassName(this, activityClassName);
            startActivity(intent);
            finish();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to ReportHelper together with this activity.
        ReportHelper.getInstance().onSplashStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportHelper.getInstance().onSplashResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        ReportHelper.getInstance().onSplashPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        ReportHelper.getInstance().onSplashStop(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the retry step and dismissing the dialog before destruction keeps the dialog
        // from outliving the activity.
        this.networkRetry = null;
        if (networkErrorDialog != null) {
            networkErrorDialog.dismiss();
            networkErrorDialog = null;
        }
        super.onDestroy();
        webView.destroy();
        webView.removeAllViews();
        ReportHelper.getInstance().onSplashDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ReportHelper.getInstance().onSplashRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to SplashHandler, which checks the request code itself and may resume
        // device setup.
        SplashHandler.get().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go to SplashHandler, which continues setup from setIdfa.
        SplashHandler.get().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Exposed to page JavaScript under the name "android"; a call to launchCpGame there leaves the
     * splash, and the argument true marks the launch as driven by the page.
     */
    class WebScriptInterface {
        @JavascriptInterface
        public void launchCpGame() {
            LogUtil.d("Splash: Js call launchCpGame");
            SplashActivity.this.launchCpGame(true);
        }
    }
}
