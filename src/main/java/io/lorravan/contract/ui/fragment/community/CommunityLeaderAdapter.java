/*
 * RecyclerView adapter for leader rows. convert fills each row with fonts, percentage stats,
 * counts, a name initial, labels and the follow button state, and registers child click ids that
 * the hosting fragment handles. A keyword set through setKeyword filters rows visually by
 * collapsing non-matching rows to zero height; the data list itself is not changed.
 */
package io.lorravan.contract.ui.fragment.community;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.CommunityLeaderBean;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.ui.activity.community.CommunityLabelHelper;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.FontHelper;

import java.util.List;

public class CommunityLeaderAdapter extends BaseQuickAdapter<CommunityLeaderBean.LeaderBean, BaseViewHolder> {

    /**
     * The keyword starts empty, which means every row is shown.
     */
    private String keyword = "";

    public CommunityLeaderAdapter(@Nullable List<CommunityLeaderBean.LeaderBean> data) {
        super(R.layout.item_community_home_list, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // The whole list is redrawn so that convert reapplies the filter to every bound row.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityLeaderBean.LeaderBean item) {

        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(R.id.tv_allProfitRate));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(R.id.tv_3weekProfitRate));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(R.id.tv_maxProfitRate));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(R.id.tv_orderCount));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(R.id.tv_day));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(R.id.tv_followCount));
        FontHelper.INSTANCE.setMediumFont(mContext, (TextView) helper.getView(R.id.tv_name));

        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(R.id.iv_head));

        // Rates are fractions scaled to percent with two decimals; for example, 0.1234 * 100 =
        // 12.34, which is shown as "12.34%".
        helper.setText(R.id.tv_allProfitRate, NumberUtils.format(item.getProfitRate() * 100, 2) + "%");
        // Zero counts as a rise and gets the rise color.
        if (item.getProfitRate() >= 0) {
            helper.setTextColor(R.id.tv_allProfitRate, mContext.getResources().getColor(ColorStyleUtils.getRiseColor()));
        } else {
            helper.setTextColor(R.id.tv_allProfitRate, mContext.getResources().getColor(ColorStyleUtils.getFallColor()));
        }
        helper.setText(R.id.tv_3weekProfitRate, NumberUtils.format(item.getWeek3WinRate() * 100, 2) + "%");
        helper.setText(R.id.tv_maxProfitRate, NumberUtils.format(item.getWeek3MaxLoseRate() * 100, 2) + "%");
        // Appending "" turns the count into a string before setText.
        helper.setText(R.id.tv_orderCount, item.getPositionCount() + "");
        helper.setText(R.id.tv_day, CommunityLabelHelper.getTradeDurationText(mContext, item.getTradeDays()));
        helper.setText(R.id.tv_followCount, item.getFollowerCount() + "");
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.iv_head, CommunityLabelHelper.getFirstChar(item.getUserName()));
        LinearLayout view = helper.getView(R.id.label_content);
        // Rows are recycled, so label views from an earlier item are removed before the new labels
        // are filled in.
        view.removeAllViews();
        CommunityLabelHelper.fillLabels(mContext, item.getLabelList(), view);

        // These ids are reported to the OnItemChildClickListener that the hosting fragment sets.
        helper.addOnClickListener(R.id.layout);
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.iv_share);
        TextView textView = helper.getView(R.id.tv_follow);
        // A leader who is already followed gets a disabled button with different text, so the
        // follow tap cannot be repeated from this row.
        if (item.isFollow()) {
            textView.setEnabled(false);
            textView.setText(mContext.getResources().getString(R.string.share_community_text5));
        } else {
            textView.setEnabled(true);
            textView.setText(mContext.getResources().getString(R.string.share_community_text4));
        }


        // Items whose name does not start with the search keyword are collapsed to zero height
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.getView(R.id.layout).getLayoutParams();
        // Both branches set the height, so a recycled row collapsed for an earlier keyword grows
        // back. The match is a case-sensitive prefix test: keyword "Al" keeps "Alex" and collapses
        // "alex".
        if (!item.getUserName().startsWith(keyword) && !TextUtils.isEmpty(keyword)) {
            params.height = 0;
            helper.getView(R.id.layout).setLayoutParams(params);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            helper.getView(R.id.layout).setLayoutParams(params);
        }
    }
}
