/*
 * Fills a list view with past feedback records, showing type, content, date, a solved or unsolved
 * label, and the reply, which is shown only for records not marked unsolved. Each row has a delete
 * icon, and tapping it reports the row position to a DeleteListener. Rows are recycled through a
 * holder kept in the view's tag.
 */
package io.lorravan.contract.ui.activity.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.lorravan.contract.R;

import java.util.List;

public class FeedHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<FeedRecord> records;
    private DeleteListener deleteListener;

    public FeedHistoryAdapter(Context context,List<FeedRecord> records,
                              DeleteListener deleteListener) {
        this.context = context;
        this.records = records;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers must go by position rather than id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HistoryViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.feed_his_item, null);
            viewHolder = new HistoryViewHolder();
            viewHolder.answerLayout = view.findViewById(R.id.ll_answer);
            viewHolder.answerText = view.findViewById(R.id.tv_answer);
            viewHolder.contentText = view.findViewById(R.id.tv_content);
            viewHolder.statusText = view.findViewById(R.id.tv_status);
            viewHolder.dateText = view.findViewById(R.id.tv_date);
            viewHolder.typeText = view.findViewById(R.id.tv_type);
            viewHolder.deleteImage = view.findViewById(R.id.iv_delete);
            // Attached once, when the row is inflated; the position is read from the icon's tag at
            // tap time, because a recycled row may now show a different record.
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) {
                        int position = (int) view.getTag();
                        deleteListener.onDelete(position);
                    }
                }
            });

            view.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) view.getTag();
        }

        FeedRecord feedRecord = records.get(i);
        // A null entry skips the text binding, but the delete tag below is still set.
        if (feedRecord != null) {
            viewHolder.typeText.setText(feedRecord.getType());
            viewHolder.answerText.setText(feedRecord.getAnswer());
            // Status 1 means unsolved and hides the reply block; any other value, such as 0 or 2,
            // counts as resolved and shows the reply.
            if (feedRecord.getStatus() == 1) {
                viewHolder.statusText.setText(context.getString(R.string.unsolved));
                viewHolder.answerLayout.setVisibility(View.GONE);
            } else {
                viewHolder.statusText.setText(context.getString(R.string.resolved));
                viewHolder.answerLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.dateText.setText(feedRecord.getDate());
            viewHolder.contentText.setText(feedRecord.getContent());
        }

        // Set on every bind so the delete handler reports this row's current position, for example
        // 3 once the view is reused for the fourth record.
        viewHolder.deleteImage.setTag(i);

        return view;
    }

    class HistoryViewHolder {
        private TextView typeText;
        private TextView statusText;
        private TextView dateText;
        private TextView contentText;
        private TextView answerText;
        private LinearLayout answerLayout;
        private ImageView deleteImage;
    }

    public interface DeleteListener {
        void onDelete(int position);
    }
}
