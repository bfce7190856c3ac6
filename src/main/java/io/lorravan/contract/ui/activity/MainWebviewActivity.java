/*
 * Shows one web page, chosen by intent extras, in a WebView with an optional title bar.
 * initViewsAndEvents styles the title bar, turns on JavaScript and DOM storage, installs both
 * clients, makes a single WebBridge and then calls loadPage. loadPage attaches or drops the bridge
 * for the URL's host, builds the request headers and loads the page; reLoadWeb repeats this on the
 * UI thread. The WebViewClient checks the bridge again on each navigation it is asked about. Back
 * first walks the page history, and onDestroy releases the WebView.
 */
package io.lorravan.contract.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.net.http.header.LorravanHeader;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.utils.WebBridge;

import okhttp3.Headers;

/**
 * Web page screen. Extras: "url"; "title" and "showTitle" (show the title bar); "showWhite" (white
 * title bar); "token" (sent with the page request as the "token" header); "isNight" (dark
 * background); "requestHeader" (any value: the app's request headers go with the page request).
 * Pages of the app's own site (the host of realUrl or webViewUrl) reach the app through WebBridge,
 * under the name "LorravanJsBridge"; other pages get neither the bridge nor the app's headers.
 */
public class MainWebviewActivity extends BaseActivity {

    /**
     * The same name is used to add and to remove the interface, so a removal always matches what
     * was added.
     */
    private static final String BRIDGE = "LorravanJsBridge";

    private WebView webView;
    /**
     * Kept in a field so that reLoadWeb can run loadPage again with the same address.
     */
    private String url;
    /**
     * Made once and added again each time a navigation returns to the app's host.
     */
    private WebBridge bridge;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initViewsAndEvents() {
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // Every flag defaults to false, so with no extras the title bar is hidden and the default
        // colours are kept.
        boolean showTitle = getIntent().getBooleanExtra("showTitle", false);
        boolean showWhite = getIntent().getBooleanExtra("showWhite", false);
        boolean isNight = getIntent().getBooleanExtra("isNight", false);

        View titleLayout = findViewById(R.id.rl_title);
        TextView tvTitle = findViewById(R.id.tv_title);
        titleLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // The text is set even while the bar is hidden; when the "title" extra is missing,
        // onReceivedTitle fills it in later.
        tvTitle.setText(title);
        if (showWhite) {
            titleLayout.setBackgroundColor(Color.WHITE);
            tvTitle.setTextColor(Color.BLACK);
        }
        // Goes through onBackPressed so the arrow also steps back through the page history before
        // the screen closes.
        findViewById(R.id.back_iv).setOnClickListener(v -> onBackPressed());

        webView = findViewById(R.id.web_view);
        if (isNight) {
            webView.setBackgroundColor(Color.BLACK);
        }
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to call the bridge at all.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String page) {
                // A page that navigates off the app's own site loads without the bridge.
                setBridge(page);
                // Returning false lets the WebView load the link itself, and such a load carries
                // none of the headers that loadPage adds.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when no "title" extra was given; the extra is
                // read once and captured here.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        // Created before the first load so that setBridge always has an instance to add.
        bridge = new WebBridge(this, null);
        loadPage();
    }

    private static boolean isOwnSite(String page) {
        // Uri.getHost gives null for an opaque address with no host part, and such a page counts
        // as foreign.
        String host = Uri.parse(page).getHost();
        // The hosts are compared with exact, case-sensitive equals, so a subdomain of either host
        // does not count as the app's site.
        return host != null && (host.equals(Uri.parse(Constants.realUrl).getHost())
                || host.equals(Uri.parse(Constants.webViewUrl).getHost()));
    }

    @SuppressLint("JavascriptInterface")
    private void setBridge(String page) {
        // The decision is made for the page being navigated to, so the bridge follows the
        // navigation and not the page being left.
        if (isOwnSite(page)) {
            webView.addJavascriptInterface(bridge, BRIDGE);
        } else {
            webView.removeJavascriptInterface(BRIDGE);
        }
    }

    private void loadPage() {
        if (TextUtils.isEmpty(url)) {
            // With no address, nothing loads and the bridge is never added.
            return;
        }
        // This runs before loadUrl because an interface added to a WebView only appears to
        // JavaScript once the next page loads.
        setBridge(url);
        Map<String, String> headers = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        // Only the presence of "requestHeader" matters, whatever its type or value; the own-site
        // check keeps the app's headers off other hosts.
        if (extras != null && extras.get("requestHeader") != null && isOwnSite(url)) {
            Headers appHeaders = LorravanHeader.create();
            for (String name : appHeaders.names()) {
                // Headers.get returns the last value of a name, so a name that appears several
                // times sends only one value.
                headers.put(name, appHeaders.get(name));
            }
        }
        String token = getIntent().getStringExtra("token");
        if (!TextUtils.isEmpty(token)) {
            // The token is sent whatever the host, and because it is put last it replaces any app
            // header that is also named "token".
            headers.put("token", token);
        }
        // When neither branch adds anything, the map is empty and the page loads with plain
        // headers.
        webView.loadUrl(url, headers);
    }

    @Override
    public void reLoadWeb() {
        // WebView calls must run on the UI thread, and callers may arrive from other threads; the
        // headers are built again on every reload.
        runOnUiThread(this::loadPage);
    }

    @Override
    public void onBackPressed() {
        // webView is null once onDestroy has run, so a late back press goes straight to the
        // default handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared after destroy so that onBackPressed does not touch a WebView that has
            // already been destroyed.
            webView = null;
        }
        super.onDestroy();
    }
}
