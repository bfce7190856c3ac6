/*
 * Shows one notice. The static start method puts a NoticeBean into the launching intent under the
 * "notice" key. initViewsAndEvents reads it back and fills the title, body and formatted time
 * views that the generated binding class has bound. Tapping the back view closes the screen.
 */
package io.lorravan.contract.ui.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.kyx.R;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.NoticeBean;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;

public class NoticeDetialActivity extends BaseActivity {


    @BindView(R.id.back_iv)
    View back_iv;


    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;


    @BindView(io.lorravan.contract.R.id.tv_msg_title)
    TextView tv_msg_title;


    @BindView(R.id.tv_time)
    TextView tv_time;


    @BindView(io.lorravan.contract.R.id.tv_content)
    TextView tv_content;

    private NoticeBean notice;

    /**
     * The "notice" key must match the key that initViewsAndEvents reads with getSerializableExtra.
     */
    public static void start(Context context, NoticeBean bean){
        Intent intent = new Intent(context,NoticeDetialActivity.class);
        intent.putExtra("notice",bean);
        context.startActivity(intent);
    }
    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.activity_notice_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // The bean comes only from the launching intent, so the fields below are filled once, when
        // the views are set up.
        notice = (NoticeBean) getIntent().getSerializableExtra("notice");
        tv_title.setText(io.lorravan.contract.R.string.notice_detail_title);
        tv_msg_title.setText(notice.getTitle());
        tv_content.setText(notice.getMessageContent());
        // The notice time is first converted with NumberUtils.toLong, and DateUtils then formats
        // it for display.
        tv_time.setText(DateUtils.formatDateTime(NumberUtils.toLong(notice.getTime())));
    }


    /**
     * The binding routes only back_iv to this handler, through a debouncing listener, so the id
     * check always matches.
     */
    @OnClick(R.id.back_iv)
    public void onClick_(View view) {
        int i = view.getId();
        if (i == R.id.back_iv) {
            finish();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
