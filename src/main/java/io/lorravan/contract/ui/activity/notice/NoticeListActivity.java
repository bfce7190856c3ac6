/*
 * Hosts the notice list fragment and opens notices that arrive in an intent. Both first creation
 * and onNewIntent pass the intent to handleIntent. handleIntent reads a NoticeBean under
 * "push_notice", marks it read through NoticeManager, and opens it. Content type 2 opens
 * NoticeDetialActivity. Any other type treats the message content as a URL and opens
 * MainWebviewActivity with the detail title shown.
 */
package io.lorravan.contract.ui.activity.notice;

import android.content.Context;
import android.content.Intent;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.NoticeBean;
import io.lorravan.contract.manager.NoticeManager;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.contract.common.utlis.LogUtils;

public class NoticeListActivity extends BaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment is added only when none was restored into the container, so recreating the
        // activity keeps the restored instance.
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.container) != null;
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NoticeListFragment())
                    .commit();

            // The call sits inside the branch, so a recreated activity with a restored fragment
            // does not handle its launch intent again and reopen the same notice.
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that reach an already running activity are handled here, not through
        // initViewsAndEvents.
        handleIntent(intent);
    }


    public void handleIntent(Intent intent) {
        LogUtils.logInfo("jdoe:jumpMsg");
        if (intent != null) {
            LogUtils.logInfo("jdoe:jumpMsg1");
            // When the extra is absent this is null, and the method only logs.
            NoticeBean noticeBean = (NoticeBean) intent.getSerializableExtra("push_notice");
            if (noticeBean != null) {
                LogUtils.logInfo(("jdoe:jumpMsg2:") + noticeBean.toString());
                // The notice is marked read before either screen opens.
                NoticeManager.getInstance().markReadAndUpload(noticeBean.getMpId());

                // For example, a bean with content type 2 goes to the detail screen, while type 1
                // loads its message content in the web view.
                if (noticeBean.getContentType() == 2){
                    NoticeDetialActivity.start(this,noticeBean);
                }else {
                    Intent intent1 = new Intent(this, MainWebviewActivity.class);
                    intent1.putExtra("title", getString(R.string.notice_detail_title));
                    intent1.putExtra("url", noticeBean.getMessageContent());
                    intent1.putExtra("showTitle", true);
                    startActivity(intent1);
                }

            }
        }
    }
}
