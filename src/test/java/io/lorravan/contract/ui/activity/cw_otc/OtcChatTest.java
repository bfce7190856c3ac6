/*
 * Opens the detail screen of a buy order placed straight in the exchange state, moves to its chat
 * and sends a message through the conversation view. The conversation's children appear only
 * later, so the test waits for them, then reaches the send button and the message list by type
 * with find() and checks the sent row.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.lorravan.contract.R;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** OTC order chat: from the order, the chat connects with the exchange's IM token and shows a message sent. */
public class OtcChatTest extends LoginFlows {

    @Test
    public void aMessageSentShowsInTheOrdersConversation() throws Exception {
        ExchangeState.Account account = state.register("cleo@example.com", PWD, "");
        account.kycStatus = "pass";
        logIn("cleo@example.com");
        String orderId = state.buyOtc(account.userId, "CNY", 2, new BigDecimal("50"), 7.2, 1).id;

        OtcBuyOrderDetailActivity order = open(OtcBuyOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtcBuyOrderDetailActivity.class).putExtra("orderId", orderId));
        order.findViewById(R.id.view_tochat).performClick();
        OtcIMActivity chat = next(OtcIMActivity.class);
        ViewGroup[] conversation = new ViewGroup[1];
        // The conversation fills in after the chat connects; the array carries the container out
        // of the lambda.
        waitFor(() -> (conversation[0] = chat.findViewById(R.id.fl_conversation)).getChildCount() > 0, "the order's conversation");

        type(conversation[0], "Paid by bank transfer");
        find(conversation[0], Button.class).performClick();
        RecyclerView rows = find(conversation[0], RecyclerView.class);
        waitFor(() -> rows.getChildCount() == 1, "the message in the conversation");
        View row = rows.getChildAt(0);
        // The sent message is the only row, and its text is the first child of rc_content.
        assertEquals("Paid by bank transfer", ((TextView) ((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0)).getText().toString());
        // Own messages show the right portrait, labelled with the app's R.string.i text.
        assertEquals(chat.getString(R.string.i), ((TextView) row.findViewById(R.id.tv_rc_right_portrait)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_rc_right_portrait).getVisibility());
    }

    /**
     * Depth-first search in pre-order: returns v itself if it has the type, otherwise the first
     * match among its descendants in child order, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
