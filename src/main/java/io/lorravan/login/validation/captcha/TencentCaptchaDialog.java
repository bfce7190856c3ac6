/*
 * Shows a captcha page from the app's assets inside a WebView hosted by an AlertDialog, with a
 * loading dialog shown while the page loads. show builds both dialogs, but the captcha dialog is
 * displayed only when onProgressChanged reports 100 and no load error has set loadFailed. Errors
 * instead close the loading dialog, so nothing appears. The page talks back through the JsBridge
 * object: getData dismisses the dialog and posts a ManMachineSuccess on the default EventBus,
 * tagged with the source passed to show. The dialog, webView, context and loadFailed fields are
 * shared by show, the WebView callbacks and JsBridge. Dismissing the dialog destroys the WebView.
 */
package io.lorravan.login.validation.captcha;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.just.agentweb.AgentWebView;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.base.widget.LoadingDialog;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.utlis.AppRestarter;
import io.lorravan.contract.common.utlis.DialogUtils;
import io.lorravan.contract.common.utlis.DensityUtils;
import io.lorravan.login.R;
import io.lorravan.login.event.ManMachineSuccess;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class TencentCaptchaDialog {

    private static final String TAG = "TencentDialogUtil";
    AgentWebView webView;
    Context context;
    /**
     * Once this is set, onProgressChanged will not show the captcha dialog for the current show
     * call.
     */
    private boolean loadFailed = false;
    private AlertDialog dialog;
    private static TencentCaptchaDialog instance;

    /**
     * Returns a new object on every call.
     */
    public static TencentCaptchaDialog newInstance(){
        return new TencentCaptchaDialog();
    }


    public AlertDialog show(Context context, String source) {
        AppRestarter.restart(context);
        // Closes any dialog left from an earlier show on this object before the field is replaced.
        DialogUtils.dismissDialog(this.dialog);
        this.context = context;
        // This is reset so that a retry after a failed load can still display the dialog.
        this.loadFailed = false;
        Dialog loading = LoadingDialog.create(context);


        Window window;
        // The dialog is only created here; it is shown later, from onProgressChanged.
        dialog = new AlertDialog.Builder(context, R.style.NoBackGroundDialog).create();
        window = dialog.getWindow();


        @SuppressLint("InflateParams") View webviewDialogView = View.inflate(context, R.layout.dialog_webview, null);

        ImageView close = webviewDialogView.findViewById(R.id.iv_close);
        webView = webviewDialogView.findViewById(R.id.webview);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialog);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog onPageFinished");
                // Images are re-enabled only while the loading dialog is still up, which means the
                // page has not yet been shown.
                if (loading == null || !loading.isShowing()) {
                    return;
                }
                if (view != null) {
                    view.getSettings().setBlockNetworkImage(false);
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog onPageStarted");
            }

            // Every navigation stays inside this same WebView instead of opening another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog  errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
                onLoadError(view, context, loading);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog onReceivedHttpError");
                onLoadError(view, context, loading);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog onReceivedSslError");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                // Cancelling stops the load that hit the certificate error.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog onConsoleMessage " + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the console message as handled once it has been logged.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog onJsAlert url: " + url + " message: " + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog onProgressChanged newProgress:" + newProgress);
                if (!DialogUtils.isContextDead(context)) {
                    // For example, if onReceivedError fired at 60% progress, the later 100% update
                    // is ignored and the captcha dialog is never shown.
                    if (newProgress >= 100 && !loadFailed) {
                        dialog.show();
                        DialogUtils.dismissDialog(loading);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                AppLogger2.getInstance().logError(TAG, "showTencentManMachineDialog onReceivedTitle title:" + title);
            }
        });
        // The name "jsBridge" is the object name the page's script must use to reach the methods
        // of JsBridge.
        webView.addJavascriptInterface(new JsBridge(source), "jsBridge");
        // The language key is passed as the lang query parameter of the local page.
        webView.loadUrl(String.format("file:///android_asset/tencentVerify.html?lang=%s", CommonRegistry.instance.getCommonInterface().getLangKey(context)));

        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setView(webviewDialogView);
        // Because the WebView is destroyed on dismiss, the same dialog cannot be shown again, and
        // each show call builds a new dialog and a new WebView.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (webView != null) {
                    DialogUtils.destroyWebView(webView);
                }
            }
        });
        if (loading != null)
            loading.show();


        return dialog;
    }

    /**
     * loadFailed is set before the loading dialog closes, so a progress update arriving afterwards
     * cannot show the captcha dialog.
     */
    private void onLoadError(WebView view, Context context, Dialog loading) {
        loadFailed = true;
        DialogUtils.dismissDialog(loading);
        if (context != null) {
            ((Activity) context).isFinishing();
        }
    }


    /**
     * Methods called from the captcha page through the "jsBridge" object.
     */
    class JsBridge {
        /**
         * This source tag is copied unchanged into each ManMachineSuccess, so subscribers can tell
         * which request the result belongs to.
         */
        String source;

        public JsBridge(String source) {
            this.source = source;
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void closeDialog() {
            AppLogger2.getInstance().logError(TAG, "JSCallTencentManMachineJavaInterface closeDialog");
            DialogUtils.dismissDialog(dialog);
        }

        /**
         * The dialog is dismissed before parsing. If msg is not JSON, or if ticket or randstr is
         * missing or not a string, the exception is caught and printed and no event is posted.
         */
        @JavascriptInterface
        public void getData(String msg) {
            AppLogger2.getInstance().logError(TAG, "JSCallTencentManMachineJavaInterface 回调msg:" + msg);
            DialogUtils.dismissDialog(dialog);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String ticket = (String) jsonObject.get("ticket");
                String randstr = (String) jsonObject.get("randstr");
                EventBus.getDefault().post(new ManMachineSuccess(ticket, randstr, source));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void initViewHeightAndWidth(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                JSONObject sdkView = jsonObject.getJSONObject("sdkView");
                ViewGroup.LayoutParams lp = webView.getLayoutParams();
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
                layoutParams.height = DensityUtils.dp2px(context, sdkView.getInt("height"));
                layoutParams.width = DensityUtils.dp2px(context, sdkView.getInt("width"));
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setLayoutParams(layoutParams);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Dismissing also fires the dismiss listener set in show, which destroys the WebView.
     */
    public void dismiss(){
        DialogUtils.dismissDialog(dialog);
    }

}
