/*
 * Banner carousel for the home page. It reports Integer.MAX_VALUE pages whenever banners exist, so
 * it can be swiped almost without end, and it maps each page position onto a banner index by
 * modulo. Each page inflates a fresh view, sizes the image from the screen width at a 640:300
 * ratio and loads the image URL. Tapping a banner with a redirect URL opens the web view activity,
 * passing that URL and the summary as the title.
 */
package io.lorravan.contract.ui.fragment.maintab01.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanBanner;
import io.lorravan.contract.common.utlis.DensityUtils2;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.contract.util.ImageLoader;

import java.util.List;

/**
 * 首页的banner
 */
public class LorravanViewPagerAdpter extends PagerAdapter {

    /**
     * Must not be null, since getCount reads its size directly.
     */
    List<LorravanBanner> banners;
    Context context;

    public LorravanViewPagerAdpter(List<LorravanBanner> banners, Context context) {
        this.banners = banners;
        this.context = context;

    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, which also keeps instantiateItem from taking a modulo by
        // zero.
        if (banners.size() == 0) {
            return 0;
        } else {
            return Integer.MAX_VALUE;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the inflated view itself, as returned from instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position onto a real banner, e.g. 3 banners and position 7 give index
        // 1.
        final int realPosition = position % banners.size();
        View view = View.inflate(context, R.layout.home_banner_item, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
        LinearLayout llimgview = view.findViewById(R.id.ll_imgview);



        // The context must be an Activity, because it is cast here to read the screen width.
        int screenW = DensityUtils2.getScreenWidth((Activity)context);
        int imgWidth = screenW - DensityUtils2.dp2px(context, 15) * 2;
        // Keeps a 640:300 ratio, e.g. a 1080px screen with 15dp = 45px gives width 990 and height
        // 990*300/640 = 464 by integer division.
        int height = imgWidth * 300 / 640;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // These margins are set as plain pixel values.
        layoutParams.leftMargin = 15;
        layoutParams.rightMargin = 15;
        imgView.setLayoutParams(layoutParams);
        ImageLoader.with(context).load(banners.get(realPosition).getMobileImageUrl())
                .placeholder(R.mipmap.banner1en)
                .into(imgView);
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The redirect is read at click time; a null or empty URL makes the tap do
                // nothing.
                String redirectUrl = banners.get(realPosition).getRedirectUrl();
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Intent intent = new Intent(context, MainWebviewActivity.class);
                    intent.putExtra("url", redirectUrl);
                    intent.putExtra("title",banners.get(realPosition).getSummary());
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full width of the pager.
        return 1.0f;
    }


}
