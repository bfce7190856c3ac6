/*
 * Renders text messages in the OTC chat with a one-character badge instead of a portrait image,
 * right with the R.string.i label when sent and left with the other user's initial otherwise,
 * after the base provider binds the rest.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.view.View;

import io.lorravan.contract.R;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class OtcTextMessageProvider extends TextMessageItemProvider {

    public OtcTextMessageProvider() {
        // Sets showPortrait off on the inherited config when the provider is built.
        mConfig.showPortrait = false;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder vh, ViewHolder vh2, TextMessage textMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        super.bindMessageContentViewHolder(vh, vh2, textMessage, uiMessage, position, list, iViewProviderListener);
        boolean isSend = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        vh2.setVisible(R.id.tv_rc_left_portrait, !isSend);
        vh2.setVisible(R.id.tv_rc_right_portrait, isSend);
        vh2.setHoldVisible(R.id.rc_left_portrait, false);
        vh2.setHoldVisible(R.id.rc_right_portrait, false);
        // Reads the static OtcIMActivity.oppositeUserName, which needs at least one character;
        // "Trader" yields "T".
        vh2.setText(R.id.tv_rc_left_portrait, OtcIMActivity.oppositeUserName.substring(0, 1));
        vh2.setText(R.id.tv_rc_right_portrait, vh2.getContext().getString(R.string.i));

        // Long presses on the content are left unconsumed, since the listener returns false.
        vh2.setOnLongClickListener(R.id.rc_content, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

}
