/*
 * Holds the process-wide state of the perpetual trading screens as singletons. The traded coin is
 * built once from saved preferences and the coin config. Loaders assign the balances, and each
 * assignment is broadcast to the grid board. The margin mode decides how free margin is derived
 * from those balances. AccountHolder is a second facade over the same outer fields, adding
 * per-coin depth steps, chart and order settings, and the leverage kept in preferences. Because
 * freeMargin reads positionMode at call time, set the mode before assigning balances loaded in it.
 */
package io.lorravan.contract.ui.activity.contract_trade

import io.lorravan.contract.base.BaseApp
import io.lorravan.contract.common.bean.all.InstrumentsBean
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.common.event.RefreshGridAvailableEvent
import io.lorravan.contract.util.AppPreferences
import io.lorravan.contract.util.calc.CalculateUtil
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus

/**
 * State of the perpetual-contract trading screens: the current coin (persisted as "current_coin" /
 * "current_coin_precision" by PermanentContractFragment), the user's usable balances, the margin
 * mode, the leverage ("permanent_lever") and the K-line price type and depth step.
 * AccountHolder reads the same state for the account-related screens.
 */
object PermanentHelper {

    /** Coin shown when nothing was chosen before, named as the instruments name it. */
    private const val DEFAULT_COIN = "BTC"

    /** Leverage steps used when a coin config carries none. */
    private val DEFAULT_LEVERS = listOf(10, 20, 50, 100)

    /** The coin being traded; PermanentContractFragment overwrites its fields on a coin switch. */
    @JvmStatic
    val currentCoin: InstrumentsBean by lazy {
        // Built on first access only, so a later change to the saved coin does not rebuild this
        // object. When the coin config is known it supplies the name, base and id, and a saved
        // precision still wins over its price precision.
        val context = BaseApp.getInstance()
        // getString can still hand back null, hence the second fallback to the default coin.
        val name = AppPreferences.getString(context, "current_coin", DEFAULT_COIN) ?: DEFAULT_COIN
        val config = CommonDataHelper.getCoinConfigByName(name)
        // For example, a saved "ETH" with no config yields the saved "current_coin_precision" (or
        // -1 when none), name and base "ETH", and id 0.
        InstrumentsBean(
            AppPreferences.getInt(context, "current_coin_precision", config?.pricePrecision ?: -1),
            config?.name ?: name, config?.base ?: name, config?.id ?: 0
        )
    }

    /**
     * Latest usable balances (with positions) of the user in [positionMode], null until loaded.
     * The grid board's available balance is their [freeMargin]: it is posted to the board as each
     * arrives.
     */
    @JvmStatic
    var usableBalances: LorravanUserUsableBalances? = null
        set(value) {
            // The field is stored before the event goes out, so subscribers that read
            // usableBalances see the new value. A null assignment posts nothing, and the board
            // keeps its last figure. The free margin passes through clampToZero and is then
            // truncated, not rounded, to two decimals: 12.349 is sent as "12.34".
            field = value
            if (value != null) {
                EventBus.getDefault().post(RefreshGridAvailableEvent(
                    CalculateUtil.instance.clampToZero(freeMargin(value)).toBigDecimal()
                        .setScale(2, RoundingMode.DOWN).toPlainString()))
            }
        }

    /** Margin mode (positionModel), see [PermanentModeEnum]. */
    @JvmStatic
    var positionMode: Int = PermanentModeEnum.WHOLE_WAREHOUSE.requestValue

    /**
     * Margin free for new orders and grids of balances loaded in [positionMode]: in cross worked
     * out from the balance (available counts the positions' margin in), in isolated available itself.
     */
    @JvmStatic
    fun freeMargin(balances: LorravanUserUsableBalances): Double =
        if (positionMode == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) CalculateUtil.instance.calculateFreeMargin(balances) else balances.available

    /**
     * Same value as usableBalances, null until the first load.
     */
    @JvmStatic
    fun getUserBalances(): LorravanUserUsableBalances? = usableBalances

    @JvmStatic
    fun getAccountInfo(): LorravanUserUsableBalances? = usableBalances

    @JvmStatic
    fun getCurrentAccount(): LorravanUserUsableBalances? = usableBalances

    @JvmStatic
    fun getPositionModel(): Int = positionMode

    @JvmStatic
    fun currentContractId(): Int = positionMode

    /** The main perpetual contract: the coin whose name is the default pair. */
    @JvmStatic
    fun getMainPermanentContractType(): InstrumentsBean = InstrumentsBean(-1, DEFAULT_COIN, DEFAULT_COIN, 0)

    /** Default leverage of the current coin, else the first default step. */
    @JvmStatic
    fun defaultLever(): Int {
        // A missing config and a non-positive defaultLeverage both fall back. A defaultLeverage of
        // 25 gives 25, and 0 gives 10.
        val lever = CommonDataHelper.getCoinConfigByName(currentCoin.name)?.defaultLeverage ?: 0
        return if (lever > 0) lever else DEFAULT_LEVERS[0]
    }

    @JvmStatic
    fun defaultLeverList(): List<Int>? {
        // A null or empty leverage list from the config gives the four default steps, so the
        // result is never null despite the nullable type.
        val levers = CommonDataHelper.getCoinConfigByName(currentCoin.name)?.leverage
        return if (levers.isNullOrEmpty()) DEFAULT_LEVERS else levers
    }

    /**
     * Holds no coin or balance of its own. Its coin and balance getters read the outer object on
     * every access, so a coin switch made on PermanentHelper.currentCoin shows here at once.
     */
    object AccountHolder {

        /** Margin steps for the grid order (share of the available balance). */
        @JvmStatic
        val scaleList: List<Double> = listOf(0.25, 0.5, 0.75, 1.0)

        /** Depth step chosen per coin base; missing entries use the coin's first order book level. */
        private val depthStepMap = HashMap<String?, Double?>()

        /**
         * This and the next three settings are plain in-memory fields that last only as long as
         * the process, unlike the leverage, which is kept in preferences.
         */
        @JvmStatic
        var klinePriceType: PermanentKlinePriceEnum = PermanentKlinePriceEnum.NEWEST

        @JvmStatic
        var orderType: PermanentOrderTypeEnum = PermanentOrderTypeEnum.LIMIT

        @JvmStatic
        var tradeType: Int = 0

        @JvmStatic
        var crossedCloseRate: Double = 0.0

        /** Instrument whose margin screen is open; empty when none. */
        @JvmStatic
        var currentInstrument: String? = ""

        @JvmStatic
        val currentCoin: InstrumentsBean
            get() = PermanentHelper.currentCoin

        /**
         * Raw available amount, null before balances load. In cross mode this differs from
         * freeMargin, which is the figure the grid board receives.
         */
        @JvmStatic
        val availableBalance: Double?
            get() = usableBalances?.available

        @JvmStatic
        val currentDepthStep: Double
            get() = getDepthStep()

        @JvmStatic
        fun getCurrent(): InstrumentsBean = currentCoin

        @JvmStatic
        fun getCurrentPair(): InstrumentsBean = currentCoin

        @JvmStatic
        fun getInstrument(): InstrumentsBean = currentCoin

        @JvmStatic
        fun currentContractConfig(): InstrumentsBean = currentCoin

        @JvmStatic
        fun currentSymbol(): String = currentCoin.name

        @JvmStatic
        fun getBalances(): LorravanUserUsableBalances? = usableBalances

        @JvmStatic
        fun currentBalances(): LorravanUserUsableBalances? = usableBalances

        @JvmStatic
        fun getCurrentAccount(): LorravanUserUsableBalances? = usableBalances

        @JvmStatic
        fun getPriceType(): PermanentKlinePriceEnum = klinePriceType

        @JvmStatic
        fun getMarginMode(): Int = positionMode

        @JvmStatic
        fun setMarginMode(mode: Int) {
            // Changes the mode freeMargin uses from now on. Balances already assigned are not
            // reposted, so the board's figure changes only on the next balance assignment.
            positionMode = mode
        }

        @JvmStatic
        fun getAccountType(): Int = positionMode

        @JvmStatic
        fun getContractType(): Int = positionMode

        /** Leverage saved as "permanent_lever" (MainPresenter seeds it from the profile). */
        @JvmStatic
        fun getLever(): String {
            // A saved value of 0 (nothing saved) or less falls back to defaultLever for the
            // current coin. The result is returned as text: a saved 20 gives "20".
            val lever = AppPreferences.getInt(BaseApp.getInstance(), "permanent_lever", 0)
            return (if (lever > 0) lever else defaultLever()).toString()
        }

        @JvmStatic
        fun setLever(lever: Int) {
            // Written with putInt2 under the same key that getLever reads back.
            AppPreferences.putInt2(BaseApp.getInstance(), "permanent_lever", lever)
        }

        @JvmStatic
        fun getRiskRate(): Double = crossedCloseRate

        /**
         * This rate and the fee below are 0.0 when the current coin has no config.
         */
        @JvmStatic
        fun getContractRate(): Double = currentConfig()?.commissionRate ?: 0.0

        @JvmStatic
        fun getContractFee(): Double = currentConfig()?.takerFee ?: 0.0

        @JvmStatic
        fun defaultMargins(): List<Int> = defaultLeverList() ?: DEFAULT_LEVERS

        /**
         * Returns the live map, not a copy, so entries put through it change getDepthStep at once.
         */
        @JvmStatic
        fun getDepthStepMap(): MutableMap<String?, Double?> = depthStepMap

        @JvmStatic
        fun getDepthStep(): Double {
            val config = currentConfig()
            // Lookup order: first the chosen step for the config's base (or the coin's own base
            // when there is no config), then the config's first order book level, then 0.0. With
            // no chosen step and levels [0.1, 1.0], the step is 0.1.
            return depthStepMap[config?.base ?: currentCoin.base] ?: config?.orderBookLevel?.firstOrNull() ?: 0.0
        }

        /**
         * Looked up anew on each call, so a coin switch or config reload takes effect without any
         * cached copy.
         */
        private fun currentConfig(): LorravanCoinsConfig? = CommonDataHelper.getCoinConfigByName(currentCoin.name)
    }
}
