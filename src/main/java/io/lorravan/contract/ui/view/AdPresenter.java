/*
 * Fetches an open-screen ad for platform "3" and, when its status is "1", overlays an interstitial
 * view on the activity's decor view. The flow is loadAd, then requestAd, then the HTTP callback,
 * then showAd. The checkbox and the dismiss handlers share skipChecked. When it is set at
 * dismissal, the raw response is saved under the "ad" preference, and that same response text is
 * later suppressed. Network, parse and setup failures show nothing.
 */
package io.lorravan.contract.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.AdBean;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.utlis.PreferenceHelper;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class AdPresenter {
    private Activity activity;
    /**
     * Set only by the checkbox and read when the overlay is dismissed; it starts false for each
     * presenter instance.
     */
    private boolean skipChecked = false;

    public AdPresenter(Activity activity) {
        this.activity = activity;
    }

    private void requestAd() {
        // requestByUrl takes a SortedMap; only the platform key is sent.
        SortedMap<String, String> parameters = new TreeMap<>();
        parameters.put("platform", "3");
        HttpClient.getInstance().requestByUrl("v1/aux/cms/banner-notices/home/getOpenScreenAdvertisementlist", parameters, new HttpCallback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

            }

            @Override
            public void onSuccess(String response) throws Exception {
                try {
                    BaseHttpResult<AdBean> data =
                            new Gson().fromJson(response,
                                    new TypeToken<BaseHttpResult<AdBean>>() {}.getType());
                    // A null body or a result that is not successful shows nothing; malformed JSON
                    // lands in the catch below.
                    if (data == null) {
                        return;
                    }
                    if (data.isRequsetSuccess()) {
                        showAd(data.data, response);
                    }
                } catch (JsonSyntaxException e) {

                }
            }
        });

    }

    public void loadAd() {
        requestAd();
    }

    public void showAd(AdBean ad, String rawData) {


        try {
            if (this.activity == null || ad == null) {
                return;
            }
            if (this.activity.isFinishing()) {
                return;
            }
            // The whole raw response is compared, so any change in its text makes a previously
            // suppressed ad show again.
            if (rawData.equals(PreferenceHelper.getString("ad"))) {
                return;
            }

            // Only status "1" builds the overlay; any other status returns silently.
            if (ad.getStatus().equals("1")) {
                View v = LayoutInflater.from(this.activity).inflate(R.layout.view_ad_interstitial, null);
                View btnAd = v.findViewById(R.id.view_click);
                View btnCheck = v.findViewById(R.id.view_check);
                ImageView ivCheck = v.findViewById(R.id.iv_check);

                ImageView btnClose = v.findViewById(com.example.kyx.R.id.iv_close);
                ImageView ivAd = v.findViewById(R.id.iv_ad);
                FrameLayout frameLayout = (FrameLayout)this.activity.getWindow().getDecorView();
                // Example: a decor width of 1080 gives w = 756 and h = (int)(756 * 1.45) = 1096. A
                // decor view that is not laid out yet has width 0, which gives a zero-size image.
                int w = (int) (frameLayout.getWidth()*0.7);
                int h = (int) (w*1.45);
                FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(w, h);

                ivAd.setLayoutParams(llp);
                // The overlay fills the decor view, so taps outside the buttons reach v's own
                // listener and dismiss it.
                frameLayout.addView(v, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                Glide
                        .with(this.activity)
                        .load(ad.getOriginalImageUrl())
                        .into(ivAd);
                btnAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With an empty link, the tap leaves the overlay in place. Otherwise the
                        // overlay is removed and the host, which must be an MvpBaseActivity for
                        // this cast, opens the link.
                        if (TextUtils.isEmpty(ad.getLink())) {
                            return;
                        }
                        frameLayout.removeView(v);
                        MvpBaseActivity mvpBaseActivity = (MvpBaseActivity) activity;
                        mvpBaseActivity.gotoWeb(ad.getTitle(), ad.getLink(), true);
                    }
                });
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A backdrop tap dismisses the overlay, remembering this response only if
                        // "don't show again" is checked.
                        if (skipChecked) {
                            PreferenceHelper.putString("ad", rawData);
                        }
                        frameLayout.removeView(v);
                    }
                });
                btnCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips skipChecked and swaps the check icon to match.
                        if (skipChecked) {
                            skipChecked = false;
                            ivCheck.setImageResource(R.mipmap.ic_ad_uncheked);
                        } else {
                            skipChecked = true;
                            ivCheck.setImageResource(R.mipmap.ic_ad_cheked);
                        }
                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same dismissal rule as a backdrop tap.
                        if (skipChecked) {
                            PreferenceHelper.putString("ad", rawData);
                        }
                        frameLayout.removeView(v);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building the overlay, such as a null status, is printed, and the
            // ad is skipped.
            e.printStackTrace();
        }
    }

}
