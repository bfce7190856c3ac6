/*
 * Holds the state of a transfer between the user's accounts: the source account (currentAccount),
 * the target type key (selectedType), the lists of candidate source and target types, and the
 * currencies allowed for the pair. The constructor fills the lists from bizType and reads the
 * source account from the AssetBalanceView provider, so the provider should already hold account
 * data. swapDirection exchanges the two sides. getCurrencyCodes picks the codes allowed for the
 * current pair, and loadCurrencies filters the source account's currencies by them for
 * getCurrencies.
 */
package io.lorravan.contract.ui.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.TypeLabel;
import io.lorravan.contract.ui.fragment.asset.AssetBalanceView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@TypeLabel("资产转账功能")
public class AssetTransferHelper {
   /**
    * A shared buffer that getCurrencyCodes clears, refills and returns directly, so a list
    * obtained earlier changes on the next call.
    */
   private List<String> currencyCodes = new ArrayList<>();
    private List<String> fromTypes = new ArrayList<>();
    private List<String> toTypes = new ArrayList<>();
    /**
     * Filled by loadCurrencies and handed out as-is by getCurrencies.
     */
    private List<LorravanUserBalances.AccountsBean.CurrenciesBean> selectedCurrencies=new ArrayList<>();
    private String selectedType;
    private String bizType;
    private LorravanUserBalances.AccountsBean currentAccount;
    private AssetBalanceView provider;
    private Context context;

    public AssetTransferHelper(String bizName, FragmentActivity context, AssetBalanceView provider) {
        this.bizType = bizName;
        this.context = context;
        this.provider = provider;

        initTypes();
    }

    /**
     * Keys are matched case-sensitively, so any other key, including an upper-case one, returns
     * null. A null key throws NullPointerException from the string switch.
     */
    private String resolveTypeName(String type) {
        switch (type) {
            case "otc":
                return context.getString(R.string.asset_account_otc);
            case "cfd":
                return context.getString(R.string.asset_account_contract);
            case "asset":
                return context.getString(R.string.bibi_assets);
            case "bullbear":
                return context.getString(R.string.bull_vs_bear);
            case "blindbox":
                return context.getString(R.string.prize_account);
            case "worldcup":
                return context.getString(R.string.world_cup);
            default:
                return null;
        }
    }

    /**
     * bizType must be asset, otc or cfd; any other value leaves fromTypes empty, and get(0) throws
     * IndexOutOfBoundsException. For "asset", fromTypes is [asset] and toTypes is [cfd, otc], so
     * the source is the coin account and the first target is cfd.
     */
    private void initTypes() {
        switch (bizType) {
            case "asset":
                fromTypes.add("asset");
                toTypes.add("cfd");
                toTypes.add("otc");
                break;
            case "otc":
                fromTypes.add("otc");
                toTypes.add("asset");
                break;
            case "cfd":
                fromTypes.add("cfd");
                toTypes.add("asset");
                break;

        }

        currentAccount = getAccountByType(fromTypes.get(0));
        selectedType = toTypes.get(0);
    }

    public void setCurrentAccount(LorravanUserBalances.AccountsBean account) {
        this.currentAccount = account;
    }

    public void setSelectedType(String type) {
        selectedType = type;
    }

    /**
     * Uses exact, case-sensitive comparison, so "OTC" counts as unknown here even though
     * getAccountByType accepts it.
     */
    public boolean isUnknownType(String type) {
        return !"otc".equals(type) &&
                !"cfd".equals(type) &&
                !"asset".equals(type) &&
                !"bullbear".equals(type) &&
                !"worldcup".equals(type) &&
                !"blindbox".equals(type);
    }

    public String getSelectedType() {
        return this.selectedType;
    }

    /**
     * 作为转账目标账户
     */
    public LorravanUserBalances.AccountsBean getSelectedAccount() {
        return getAccountByType(selectedType);
    }

    public String getSelectedTypeName() {
        return resolveTypeName(selectedType);
    }

    public List<String> getToTypes() {
        return toTypes;
    }

    public boolean hasMultipleFromTypes() {
        return fromTypes.size() > 1;
    }

    public boolean hasMultipleToTypes() {
        return toTypes.size() > 1;
    }

    /**
     * Reduces to this: bizType is asset, neither the target type nor the source account is cfd,
     * and one of them is blindbox. For example, an asset source with a blindbox target gives true,
     * and the same source with an otc target gives false. currentAccount must be non-null.
     */
    public boolean isBlindBoxTransferAllowed() {
        return !bizType.equalsIgnoreCase("cfd") &&
                !bizType.equalsIgnoreCase("otc") &&
                bizType.equalsIgnoreCase("asset") &&
                !"cfd".equalsIgnoreCase(selectedType) &&
                !"cfd".equalsIgnoreCase(currentAccount.getBiz().getName()) &&
                ("blindbox".equalsIgnoreCase(selectedType) ||
                        "blindbox".equalsIgnoreCase(currentAccount.getBiz().getName()));
    }

    public LorravanUserBalances.AccountsBean getAccountByType(String type) {

        // Matching ignores case, and an unknown type returns null. Each type maps to the provider
        // getter that AssetPresenter fills with that account (its names differ from the types).
        switch (type.toLowerCase()) {
            case "otc":
                return provider.getMarginAccount();
            case "worldcup":
                return provider.getLegalAccount();
            case "asset":
                return provider.getCoinAccount();
            case "bullbear":
                return provider.getOtherAccount();
            case "blindbox":
                return provider.getOptionAccount();
            case "cfd":
                return provider.getContractAccount();
        }

        return null;
    }

    public LorravanUserBalances.AccountsBean getCurrentAccount() {
        return currentAccount;
    }

    /**
     * If the target account is missing and debug is set, it asks the provider to switch to the
     * target type and returns with nothing changed. Otherwise the target becomes the source, the
     * old source's biz name becomes the target type, and the two lists trade places. Example:
     * current coin account, cfd selected, from [asset], to [cfd, otc] becomes contract account,
     * "asset" selected, from [cfd, otc], to [asset]. Without debug, a missing target is still
     * swapped in, leaving currentAccount null.
     */
    public void swapDirection(boolean debug) {

        LorravanUserBalances.AccountsBean targetAccount = getSelectedAccount();
        if (targetAccount == null && debug) {
            provider.switchAccount(
                    getSelectedType(),
                    true);
            return;
        }

        LorravanUserBalances.AccountsBean tmp = currentAccount;
        currentAccount = targetAccount;
        // The biz name is reused as a type key, so it must match one of the keys that
        // getAccountByType and resolveTypeName accept.
        selectedType = tmp.getBiz().getName();

        List<String> tmpTypes = fromTypes;
        fromTypes = toTypes;
        toTypes = tmpTypes;

    }

    public String getCurrentAccountTypeName() {
        return typeNameOf(currentAccount);
    }

    /**
     * The local list is the same shared object as the field. With no codes and debug off, a toast
     * is shown and the previous selection is kept. With debug on, an empty code list just clears
     * the selection.
     */
    public void loadCurrencies(boolean debug) {
        List<String> currencyCodes = getCurrencyCodes(debug);
        if (currencyCodes.size() == 0 && !debug) {
            ToastUtil.showShortToast(context, "获取币种信息失败");
            return;
        }
        selectedCurrencies.clear();

        List<LorravanUserBalances.AccountsBean.CurrenciesBean> rs = currentAccount.getCurrencies();
        for (int i = 0; i < rs.size(); i++) {
            // Display codes are upper-cased before the lookup but the codes themselves are not, so
            // a code only matches if it is upper-case. For example, codes [USDT] with currencies
            // usdt and btc keep only the usdt entry.
            String displayCode = rs.get(i).getDisplayCode().toUpperCase();

            if (!currencyCodes.contains(displayCode)) {
                continue;
            }
            selectedCurrencies.add(rs.get(i));

        }
    }

    public List<String> getFromTypes() {
        return fromTypes;
    }

    /**
     * Checks six source/target pairs in order, each backed by its own provider list: bullbear or
     * worldcup or blindbox to asset, and asset to each of those three. If that list is null, debug
     * also triggers provider.refreshData, and both cases return an empty list. Every other pair,
     * such as asset to cfd, yields just USDT. currentAccount must be non-null.
     */
    public List<String> getCurrencyCodes(boolean debug) {
        String frmType = currentAccount.getBiz().getName();
        String toType = selectedType;
        currencyCodes.clear();

        if (frmType.equalsIgnoreCase("bullbear") && toType.equalsIgnoreCase("asset")) {
            List<String> positionList = provider.getFutureList();
            if (positionList == null && debug) {
                provider.refreshData();
            } else if (positionList != null) {
                currencyCodes.addAll(positionList);
            }

            return currencyCodes;
        }
        if (toType.equalsIgnoreCase("bullbear") && frmType.equalsIgnoreCase("asset")) {
            List<String> list = provider.getPositionList();
            if (list == null && debug) {
                provider.refreshData();
            } else if (list != null) {
                currencyCodes.addAll(list);
            }

            return currencyCodes;
        }
        if (frmType.equalsIgnoreCase("worldcup") && toType.equalsIgnoreCase("asset")) {
            List<String> list = provider.getCoinList();
            if (list == null && debug) {
                provider.refreshData();
            } else if (list != null) {
                currencyCodes.addAll(list);
            }

            return currencyCodes;
        }
        if(toType.equalsIgnoreCase("worldcup") && frmType.equalsIgnoreCase("asset")){
            List<String> list = provider.getAssetTypes();
            if (list == null && debug) {
                provider.refreshData();
            } else if (list != null) {
                currencyCodes.addAll(list);
            }

            return currencyCodes;
        }

        if(frmType.equalsIgnoreCase("blindbox") && toType.equalsIgnoreCase("asset")){
            List<String> list = provider.getMarketList();
            if (list == null && debug) {
                provider.refreshData();
            } else if (list != null) {
                currencyCodes.addAll(list);
            }

            return currencyCodes;
        }

        if(toType.equalsIgnoreCase("blindbox") && frmType.equalsIgnoreCase("asset")){
            List<String> list = provider.getOptionList();
            if (list == null && debug) {
                provider.refreshData();
            } else if (list != null) {
                currencyCodes.addAll(list);
            }

            return currencyCodes;
        }
        currencyCodes.add("USDT");

        return currencyCodes;
    }

    /**
     * 将当前账户转换为可读字符
     *
     * @param accountsBean 当前账户
     * @return 账户名称，未知类型时为null
     */
    private String typeNameOf(LorravanUserBalances.AccountsBean accountsBean) {
        return resolveTypeName(accountsBean.getBiz().getName());
    }


    /**
     * Keeps the order and length of the input; a key with no display name adds a null entry.
     */
    public List<String> mapToTypeNames(List<String> keyTypes) {
        List<String> types = new ArrayList<>();
        for (String type : keyTypes) {

            types.add(resolveTypeName(type));
        }
        return types;
    }

    /**
     * Only allowed when bizType is asset. The types are appended without removing duplicates, to
     * whichever list is currently the target list.
     */
    public void addTransferTargets(Collection<String> types) {
        if (!bizType.equalsIgnoreCase("asset")) {
            throw new UnsupportedOperationException("非币币账户不支持三方转账");
        }
        this.toTypes.addAll(types);

    }

    public List<LorravanUserBalances.AccountsBean.CurrenciesBean> getCurrencies() {
        return selectedCurrencies;
    }
}
