/*
 * Network diagnostics screen. initData fills static rows with the user agent, OS version,
 * language, screen size, model and app version, and carrier, then starts four presenter requests.
 * The TransferView callbacks write the IP and location rows and append one colored result line per
 * showTransferResult call to llAppApi. initViewsAndEvents labels the switch button with the
 * 1-based number of the active route in Constants.urlsApp. Picking another route in the popup
 * rewrites Constants.realUrl and Constants.webViewUrl, passes the choice to OssManager and reruns
 * the requests.
 */
package io.lorravan.contract.ui.activity.other;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.githang.statusbar.StatusBarCompat;
import com.tencent.bugly.crashreport.CrashReport;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.error.ServerErrorLogException;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.utlis.DensityUtils2;
import io.lorravan.contract.presenter.NetCanaryPresenter;
import io.lorravan.contract.net.http.OssManager;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.view.TransferView;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.IspUtils;
import io.lorravan.contract.util.PackageUtils;
import io.lorravan.contract.util.PhoneUtils;
import io.lorravan.contract.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Network diagnostics screen: shows device information and lets the user switch the API route.
 */
public class NetCanaryActivity extends MvpBaseActivity<NetCanaryPresenter> implements TransferView {

    /**
     * The log tag used when the language code is logged.
     */
    private static final String TAG = "NetCanaryActivity";

    @BindView(R.id.tv_userAgent)
    TextView tvUserAgent;
    @BindView(R.id.tv_platform)
    TextView tvPlatform;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_explore)
    TextView tvExplore;
    @BindView(R.id.tv_deviceInfo)
    TextView tvDeviceInfo;
    @BindView(R.id.tv_ip)
    TextView tvIP;// 网络地址
    @BindView(R.id.tv_location)
    TextView tvLocation; // 网络地址.地理位置信息
    @BindView(R.id.tv_isp)
    TextView tvIsp;   // 运营商信息
    /**
     * Holds one TextView per showTransferResult call. It is emptied at the start of each
     * refreshRouteData so lines from an older route do not mix with new ones.
     */
    @BindView(R.id.ll_appWs)
    LinearLayout llAppApi;

    @BindView(R.id.iv_back)
    ImageButton back;
    @BindView(R.id.btnSwitchRoute)
    Button btnSwitch;

    /**
     * Created only to read the default user agent. It is never added to the layout.
     */
    private WebView webView;
    /**
     * The route picker is built on the first tap and reused afterwards.
     */
    private CustomDialog dialog;
    /**
     * The localized route label prefix. It is empty until initViewsAndEvents runs and is always
     * joined with a 1-based number, e.g. prefix plus "3" for list index 2.
     */
    private String linkPrefix = "";


    @Override
    protected NetCanaryPresenter createPresenter() {
        return new NetCanaryPresenter(NetCanaryActivity.this, NetCanaryActivity.this);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_net_canary;
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    protected void initViewsAndEvents() {
        List<String> uRoutes = new ArrayList<>();
        // Each route is formatted with httpFormat because realUrl is stored in that form
        // (switchRoute assigns the formatted URL), so indexOf can match it.
        for (String route : Constants.urlsApp) {
            uRoutes.add(OssManager.httpFormat(route));
        }
        // The +1 turns a 0-based index into the displayed number and turns not found (-1) into 0.
        // Example: realUrl at index 1 gives position 2 and the label prefix+2, while no match
        // gives 0 and "unknown".
        int position = uRoutes.indexOf(Constants.realUrl) + 1;
        String currentLink = position == 0 ? "unknown" : getString(R.string.link) + position;
        // linkPrefix is read later by the adapter rows and by switchRoute, so both show the same
        // numbering as this button.
        linkPrefix = getString(R.string.link);
        btnSwitch.setText(String.format(getString(R.string.current_link), currentLink));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        baseStatusBar = false;
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.ff151725));
        super.onCreate(savedInstanceState);
    }

    /**
     * Static rows are filled first, then the network requests are started, then the test exception
     * is reported, and finally the two buttons are wired.
     */
    private void init() {
        showUserAgent();
        showPlatform();
        showLanguage();
        showDeviceInfo();
        showExploreInfo();
        showIsp();
        refreshRouteData();
        // Runs on every init, so each opening of this screen sends one report.
        reportTestException();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty route list shows a toast instead of an empty popup, and it also keeps
        // switchRoute from indexing an empty list.
        eventClick(btnSwitch).subscribe(o -> {
            if (Constants.urlsApp.isEmpty()) {
                ToastUtil.showShortToast(getBaseContext(), getString(R.string.no_optional_link));
                return;
            }
            showRoutePopup();
        });
    }


    /**
     * 测试错误日志上传
     */
    private void reportTestException() {
        // Posts a caught ServerErrorLogException to the crash reporter without throwing it, so the
        // screen keeps running.
        CrashReport.postCatchedException(new ServerErrorLogException());
    }

    private void showExploreInfo() {
        // Raw pixel width and height are passed into explore_info in that order.
        int widthPixel = DensityUtils2.getScreenWidth(this);
        int heightPixel = DensityUtils2.getScreenHeight(this);
        String explore = String.format(getString(R.string.explore_info), widthPixel, heightPixel);
        tvExplore.setText(explore);
    }

    private void showDeviceInfo() {
        String brand = PhoneUtils.getDeviceBrand() + " " + PhoneUtils.getDeviceModel();
        String version = PackageUtils.getVersionName();
        // Produces two lines: the model label with brand and model, then the app version label
        // with the version name.
        String text = String.format("%s：%s\n%s：%s", getString(R.string.mobile_model), brand, getString(R.string.app_version), version); //手机型号 App版本
        tvDeviceInfo.setText(text);
    }

    private void showIsp() {
        tvIsp.setText(IspUtils.getOperatorName());// 取得运营商信息
    }

    private void showPlatform() {
        String platform = String.format("Android:%s", PhoneUtils.getSystemVersion());
        tvPlatform.setText(platform);
    }

    private void showLanguage() {
        String lang = ColorStyleUtils.getLanguageCode(this);
        tvLanguage.setText(lang);
        // The language code is also written through the error-level logger under TAG.
        AppLogger2.getInstance().logError(TAG, "lang:" + lang);
    }

    private void showUserAgent() {
        // A WebView is created here only to read the system's default user agent string; this
        // needs a Context and the UI thread.
        webView = new WebView(this);
        String userAgent = webView.getSettings().getUserAgentString();
        tvUserAgent.setText(userAgent);
    }

    @Override
    public void showMessage(String msg) {
        // The TransferView message text is shown in the IP row.
        tvIP.setText(msg);
    }

    @Override
    public void showAddress(String address) {
        // The address text is shown in the location row.
        tvLocation.setText(address);
    }

    /**
     * Lists Constants.urlsApp as numbered route labels. The row whose formatted URL equals
     * Constants.realUrl is marked with the selected state and a visible logo.
     */
    class RouteAdapter extends BaseAdapter {

        /**
         * This field holds the same list object as Constants.urlsApp, so the count and items
         * follow that list.
         */
        private final List<String> routes = Constants.urlsApp;

        @Override
        public int getCount() {
            return routes.size();
        }

        @Override
        public Object getItem(int position) {
            return routes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RouteViewHolder holder;
            // A row is inflated only when no recycled view is given. The holder in the tag spares
            // the findViewById calls on reuse.
            if (convertView == null) {
                convertView = View.inflate(NetCanaryActivity.this.getBaseContext(), R.layout.item_pop_routes, null);
                holder = new RouteViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
                convertView.setTag(holder);
            } else {
                holder = (RouteViewHolder) convertView.getTag();
            }

            // The row label is the prefix plus a 1-based number, matching the button text that
            // switchRoute writes.
            holder.nameView.setText(linkPrefix + (position + 1));
            // Both sides are compared in httpFormat form. Selection and logo visibility are set in
            // both branches because a recycled row may carry the previous row's state.
            if (Constants.realUrl.equals(OssManager.httpFormat(routes.get(position)))) {
                holder.nameView.setSelected(true);
                holder.logoView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setSelected(false);
                holder.logoView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public class RouteViewHolder {
        TextView nameView;
        ImageView logoView;
    }

    private void showRoutePopup() {
        // The dialog is built once, and later taps show the same dialog again.
        if (dialog == null) {
            // The decor view is passed only for layout parameters; with attachToRoot false the
            // content is not added to it.
            View contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.pop_select_list, (ViewGroup) getWindow().getDecorView(), false);
            // The list id comes from a different R class than the inflated layout.
            ListView listView = contentView.findViewById(io.bilian.contract.bitafx.R.id.mListView);
            listView.setAdapter(new RouteAdapter());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked list position indexes Constants.urlsApp directly.
                    switchRoute(position);
                }
            });
            dialog = new CustomDialog.DialogBuilder(NetCanaryActivity.this)
                    .setContentView(contentView)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimation(R.style.AnimBottomIn)
                    .setDimAmount(0.3f)
                    .setFocusable(false)
                    .setOutsideTouchable(true)
                    .build();
        }

        dialog.show();
    }

    private void switchRoute(int position) {
        // The dialog is dismissed first, so tapping the route that is already active still closes
        // the picker.
        dialog.dismiss();

        String originUrl = Constants.urlsApp.get(position);
        String url = OssManager.httpFormat(originUrl);
        AppLogger2.getInstance().logError("jdoe", url);

        // Choosing the active route changes nothing else.
        if (url.equals(Constants.realUrl)) {
            return;
        }

        String routeName = linkPrefix + (position + 1);
        btnSwitch.setText(String.format(getString(R.string.current_link), routeName));
        // Both shared URLs take the formatted form, the same form that initViewsAndEvents and the
        // adapter compare against.
        Constants.realUrl = url;
        Constants.webViewUrl = url;
        // OssManager receives the unformatted entry, while Constants holds the formatted one.
        OssManager.resetUrlApp(NetCanaryActivity.this, originUrl);
        // Reruns the requests against the new route.
        refreshRouteData();
    }

    /**
     * Removes the old result lines, attaches this view to the presenter again, then issues four
     * presenter requests.
     */
    private void refreshRouteData() {
        llAppApi.removeAllViews();
        mPresenter.attachView(this);
        mPresenter.getIpInfo();
        mPresenter.getInstruments();
        mPresenter.getUserBalances();
        mPresenter.getPlanTradePosition();
    }

    /**
     * Appends one grey 9sp line per call. The span starts at ws.length(), so it relies on the
     * formatted text beginning with ws. Example: with ws "abc" and content "abc ok 120", the text
     * " ok 120" is colored color_46d46b on success, or color_ecae06 when the fail format is used.
     */
    @Override
    public void showTransferResult(String ws, boolean success, long responseTime) {
        try {
            TextView item = new TextView(NetCanaryActivity.this);
            item.setTextColor(getResources().getColor(R.color.FF999999));
            item.setTextSize(9);
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (success) {
                String content = String.format(getString(R.string.detect_net_success), ws, responseTime);
                // Everything from the end of ws to the end of the string is colored, including
                // responseTime on the success path.
                int startIndex = ws.length();
                int endIndex = content.length();
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_46d46b)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                item.setText(spannableString);
            } else {
                String content = String.format(getString(R.string.detect_net_fail), ws);
                int startIndex = ws.length();
                int endIndex = content.length();
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ecae06)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                item.setText(spannableString);
            }
            llAppApi.addView(item);
        } catch (Exception e) {
            // Any exception, such as a span range outside the text, is printed and the line is not
            // added.
            e.printStackTrace();
        }
    }
}
