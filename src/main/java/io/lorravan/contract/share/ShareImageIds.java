/*
 * Maps each share-card mode and result to a drawable resource id. The profit getters of modes 2, 3
 * and 4 all return the same profit background, and their loss getters all return the same loss
 * background. Only the colour-type-2 pair points at other drawables, so changing one shared
 * drawable changes every mode that uses it.
 */
package io.lorravan.contract.share;

import io.lorravan.contract.R;

/**
 * Background drawables of the position share cards: profit and loss backgrounds for each card
 * mode, and the swapped pair (red profit, green loss) used with colour type 2.
 */
public class ShareImageIds {

    /** Mode 4 card, profit. */
    public static int getShareHeaderBg() {
        return R.drawable.bg_share_position_profit;
    }

    /** Mode 4 card, loss. */
    public static int getShareFooterBg() {
        return R.drawable.bg_share_position_loss;
    }

    /** Mode 2 card, profit. */
    public static int getShareCardBg() {
        return R.drawable.bg_share_position_profit;
    }

    /** Mode 2 card, loss. */
    public static int getShareLossBg() {
        return R.drawable.bg_share_position_loss;
    }

    /** Mode 2 card, profit with colour type 2 (red rises). */
    public static int getShareProfitRedBg() {
        return R.drawable.bg_share_position_red_profit;
    }

    /** Mode 2 card, loss with colour type 2 (green falls). */
    public static int getShareLogoBg() {
        return R.drawable.bg_share_position_green_loss;
    }

    /** Mode 3 card, profit. */
    public static int getShareAvatarBg() {
        return R.drawable.bg_share_position_profit;
    }

    /** Mode 3 card, loss. */
    public static int getShareQrBg() {
        return R.drawable.bg_share_position_loss;
    }
}
