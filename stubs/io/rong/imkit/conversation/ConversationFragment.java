// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): the conversation screen part: its messages shown through the registered row providers, and an input with a send button.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private String targetId;
    private Conversation.ConversationType type;
    private final List<UiMessage> messages = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RongIMClient.OnReceiveMessageListener listener = (message, left) -> {
        main.post(this::reload);
        return false;
    };

    public void initConversation(String targetId, Conversation.ConversationType type, Bundle bundle) {
        this.targetId = targetId;
        this.type = type;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new Rows());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout input = new LinearLayout(inflater.getContext());
        EditText text = new EditText(inflater.getContext());
        Button send = new Button(inflater.getContext());
        send.setText("Send");
        send.setOnClickListener(v -> {
            if (text.getText().toString().trim().isEmpty()) return;
            // The message is only stored in the in-memory RongIMClient and goes nowhere, unlike
            // the real kit, which sends it through the server with a send callback.
            RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text.getText().toString())));
            text.setText("");
        });
        input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        input.addView(send);
        root.addView(input);
        RongIMClient.addOnReceiveMessageListener(listener);
        reload();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(listener);
        super.onDestroyView();
    }

    private void reload() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        messages.clear();
        for (Message m : RongIMClient.getInstance().getHistoryMessages(type, targetId)) {
            if (RongIM.getInstance().getMessageProvider(m.getContent()) != null) messages.add(new UiMessage(m));
        }
        View root = getView();
        if (root != null) ((RecyclerView) ((ViewGroup) root).getChildAt(0)).getAdapter().notifyDataSetChanged();
    }

    /** Each row: the portraits and text badges on both sides, the content in rc_content. */
    private final class Rows extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            BaseMessageItemProvider<?> provider = RongIM.getInstance().getMessageProvider(messages.get(position).getMessage().getContent());
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(portrait(parent, R.id.rc_left_portrait, provider));
            row.addView(badge(parent, R.id.tv_rc_left_portrait));
            FrameLayout content = new FrameLayout(parent.getContext());
            content.setId(R.id.rc_content);
            ViewHolder holder = provider.onCreateMessageContentViewHolder(content, 0);
            content.addView(holder.itemView);
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(badge(parent, R.id.tv_rc_right_portrait));
            row.addView(portrait(parent, R.id.rc_right_portrait, provider));
            row.setTag(holder);
            return new ViewHolder(parent.getContext(), row);
        }

        private View portrait(ViewGroup parent, int id, BaseMessageItemProvider<?> provider) {
            ImageView v = new ImageView(parent.getContext());
            v.setId(id);
            v.setImageResource(android.R.drawable.sym_def_app_icon);
            v.setVisibility(provider.getConfig().showPortrait ? View.VISIBLE : View.GONE);
            return v;
        }

        private View badge(ViewGroup parent, int id) {
            TextView v = new TextView(parent.getContext());
            v.setId(id);
            v.setVisibility(View.GONE);
            return v;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder row, int position) {
            UiMessage m = messages.get(position);
            RongIM.getInstance().getMessageProvider(m.getMessage().getContent())
                    .bindViewHolder((ViewHolder) row.itemView.getTag(), row, m, position, messages, null);
        }
    }
}
