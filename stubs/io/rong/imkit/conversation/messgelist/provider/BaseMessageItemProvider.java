// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): base of the message row providers; the content view is a plain text view, filled by the subclasses that have text to show.
package io.rong.imkit.conversation.messgelist.provider;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

public abstract class BaseMessageItemProvider<T extends MessageContent> {

    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    private final Class<T> contentType;

    protected BaseMessageItemProvider(Class<T> contentType) {
        this.contentType = contentType;
    }

    public boolean isItemViewType(MessageContent content) {
        return contentType.isInstance(content);
    }

    public MessageItemProviderConfig getConfig() {
        return mConfig;
    }

    /**
     * Every provider gets a bare TextView here, whereas in the real kit this method is abstract
     * and each provider builds its own content view.
     */
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), new TextView(parent.getContext()));
    }

    /** Binds one message: its content holder inside the row holder. */
    public final void bindViewHolder(ViewHolder holder, ViewHolder parentHolder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        bindMessageContentViewHolder(holder, parentHolder, contentType.cast(uiMessage.getMessage().getContent()), uiMessage, position, list, listener);
    }

    /**
     * The empty body leaves File, HQVoice and Image rows blank, unlike the real kit's providers,
     * which each bind their own content.
     */
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
    }
}
