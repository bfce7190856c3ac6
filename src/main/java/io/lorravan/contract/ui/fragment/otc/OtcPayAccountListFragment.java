/*
 * Lists the user's OTC payment accounts and lets each row be deleted, edited, or toggled between
 * checked and unchecked. All loading goes through OtcPayAccountPresenter.loadData, which runs on
 * every resume and on each RefreshPayAccountListEvent. Before a toggle is sent to the presenter,
 * canAddType reads dataList so that no more than five accounts of one payment type end up checked.
 */
package io.lorravan.contract.ui.fragment.otc;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseListFragment;
import io.lorravan.contract.common.bean.otc.BrandCardsEneity;
import io.lorravan.contract.common.event.RefreshPayAccountListEvent;
import io.lorravan.contract.manager.MMKVManager;
import io.lorravan.contract.presenter.OtcPayAccountPresenter;
import io.lorravan.contract.ui.activity.cw_otc.PayTypeHelper;
import io.lorravan.contract.ui.view.ExchangeBaseView;
import io.lorravan.contract.util.dialog.DialogHelper;
import io.lorravan.login.bean.LorravanUserProfile;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtcPayAccountListFragment extends
        BaseListFragment<BrandCardsEneity.DataBeanX.DataBean, OtcPayAccountPresenter> implements
        ExchangeBaseView<BrandCardsEneity.DataBeanX.DataBean> {

    @Override
    protected void loadFirstPage() {
        presenter.loadData();
    }

    /**
     * The page number is not used: any page request reloads the whole list through the same
     * presenter call as the first page.
     */
    @Override
    protected void loadPage(int page) {
        presenter.loadData();
    }

    /**
     * Counts rows of the given payment type whose status is 2 (shown as checked) and returns false
     * as soon as the fifth one is found. For example, four checked accounts of a type give true
     * and five give false. Other types and status 1 rows are ignored, and an empty list returns
     * true.
     */
    public boolean canAddType(int type) {
        if (dataList.size() == 0) {
            return true;
        }
        int count = 0;
        for (BrandCardsEneity.DataBeanX.DataBean bean : dataList) {
            if (bean.getType() == type && bean.getStatus() == 2) {
                count += 1;
                if (count == 5) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        hasMore = false;
        super.initViewsAndEvents(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made on other screens show up when
        // the user returns.
        loadFirstPage();
    }

    /**
     * Runs on the main thread, and it only fires while the fragment is registered, which
     * isRegisterEventBus opts into.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshPayAccountListEvent event) {
        loadFirstPage();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void refresh2() {
    }

    @Override
    public void success() {

    }

    @Override
    protected OtcPayAccountPresenter createPresenter() {


        return new OtcPayAccountPresenter(getContext(),this);
    }


    @Override
    protected void convertItem(BaseViewHolder holder, final BrandCardsEneity.DataBeanX.DataBean item) {

       // The name comes from the stored user profile when one is saved. It falls back to the
       // account's own real name only when decodeUserInfo returns null.
       LorravanUserProfile user = MMKVManager.INSTANCE.decodeUserInfo();
        String realName = user!=null ? user.getRealNameSrc() : item.getRealName();

        holder.setText(R.id.tv_otc_itemName, realName);
        holder.setText(R.id.tv_otc_itemAccount, item.getAccount());
        int type = item.getType();
        holder.setImageResource(R.id.iv_otc_itemPay,PayTypeHelper.INSTANCE.getIconRes(type));
        holder.setText(R.id.tv_otc_itemBank, item.getBankName());

        // Status 1 shows the unchecked icon and 2 the checked icon; any other value clears the
        // image with resource 0.
        int status = item.getStatus();
        if (status == 1) {
            holder.setImageResource(R.id.iv_otc_itemCheck, R.mipmap.ic_otc_uncheked);
        } else if (status == 2) {
            holder.setImageResource(R.id.iv_otc_itemCheck, R.mipmap.ic_otc_checked);
        } else {
            holder.setImageResource(R.id.iv_otc_itemCheck, 0);
        }

        holder.setOnClickListener(R.id.iv_otc_itemDelete, v -> {
            presenter.deleteCard("" + item.getId(),item.getStatus());
        });
        holder.setOnClickListener(R.id.iv_otc_itemEdit,v->{
               PayTypeHelper.INSTANCE.navigate(requireContext(),item);
        });
        holder.setOnClickListener(R.id.iv_otc_itemCheck, v -> {
            // A checked account (status 2) can always be toggled off. An unchecked one is toggled
            // on only while fewer than five of its type are checked; otherwise a notice dialog is
            // shown. The status tested here was read when the row was bound, while the presenter
            // gets the status read at click time.
            if (canAddType(item.getType()) || status == 2) {
                presenter.updateStatus(item.getId(), item.getStatus());
            } else {
                new DialogHelper().showKnowDialogWithAction((Context) hostActivity(), getString(R.string.otc_notic), getString(R.string.otc_account_check_tip), getString(R.string.iknow1), (View.OnClickListener) null);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_otc_pay_list;
    }

}
