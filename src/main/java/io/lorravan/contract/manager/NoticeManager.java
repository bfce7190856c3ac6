/*
 * Tracks which notices the user has read and posts system notifications for pushed notices. The
 * notice list is set from outside into a static field. The read ids live in a static list that the
 * singleton constructor restores from MMKV, and each change is written back under "push_msg_read"
 * as a Java-serialized, Base64 string. Read changes post NoticeReadChangeEvent on EventBus and,
 * while UserSession reports a login, send ids to the server through postReadIds. getInstance must
 * run before the instance methods, because readIds is filled only there.
 */
package io.lorravan.contract.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.bean.all.NoticeBean;
import io.lorravan.contract.common.event.NoticeReadChangeEvent;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.notice.NoticeListActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class NoticeManager {

    private static NoticeManager instance;
    private static ArrayList<NoticeBean> notices;
    private static ArrayList<Long> readIds;

    private static  String channelId = "push_notification";

    private  NoticeManager(){
        readIds = loadReadIds();
        if(readIds ==null){
            readIds  = new ArrayList<>();
        }

    }

    /**
     * The list is shared by reference: setNotices stores the caller's object and getNotices
     * returns that same object.
     */
    public static void setNotices(ArrayList<NoticeBean> notices) {
        NoticeManager.notices = notices;
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (UrlConfigManager.class) {
                if (instance == null) {
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }
    public static  ArrayList<NoticeBean> getNotices(){
        return notices;
    }

    /**
     * Returns an empty list when nothing is stored or when the stored bytes fail to deserialize,
     * so callers get a usable list in both cases.
     */
    private ArrayList<Long> loadReadIds(){
        String value = MMKVManager.INSTANCE.decodeString("push_msg_read","");
        if(TextUtils.isEmpty(value)) return new ArrayList<>();
        byte[] buff = Base64.decode(value, Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(buff);
        ObjectInputStream in;
        ArrayList<Long> list =null;
        try {
            in = new ObjectInputStream(bis);
            list = (ArrayList<Long>)in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
           return  new ArrayList<>();
        }
      return list;
    }

    /**
     * Failures are only printed, so the in-memory list can be ahead of what is stored.
     */
    private void saveReadIds(){
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(readIds);
            byte[] bytes = bo.toByteArray();
            bytes = Base64.encode(bytes,Base64.DEFAULT);
            String str = new String(bytes);
            MMKVManager.INSTANCE.encodeString("push_msg_read", str);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the read set with exactly the ids of the current notices, which drops any read id
     * whose notice is no longer listed. The event is posted before the save and the upload.
     */
    public  void markAllRead(){
        if(null ==notices) return;
        readIds.clear();
        int size = notices.size();
        for(int i=0 ; i<size ; i++){
            NoticeBean noticeBean = notices.get(i);
            long mpId = noticeBean.getMpId();
            readIds.add(mpId);
        }
        EventBus.getDefault().post(new NoticeReadChangeEvent());
        saveReadIds();
        uploadReadIds();
    }

    public boolean isRead(long mpId){
        return readIds.contains(mpId);
    }

    /**
     * Local only: unlike markReadAndUpload, this posts no event and sends nothing to the server.
     */
    public void markRead(long mpId){
        if(!readIds.contains(mpId)){
            readIds.add(mpId);
            saveReadIds();
        }
    }

    public void uploadReadIds(){
        if(UserSession.isLoggedIn())
            postReadIds(readIds);
    }
    /**
     * Compares counts, not membership. With 5 notices and 7 stored ids the difference is -2, so 0
     * is returned even if some of the 5 are unread.
     */
    public int getUnreadCount(){
        if(null ==notices) return 0;
        int unreadCout =  notices.size() - readIds.size();

        return unreadCout>=0?unreadCout:0;

    }



    /**
     * Static and independent of the read state; on Android 8.0 and later the channel must be
     * registered and set on the builder before the notification can show.
     */
    public static void showNotification (Context context, NoticeBean notice){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, "servicename", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }


        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra("push_notice",notice);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);



        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by the newest notice.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.app_icon_1);
        builder.setPriority(1);
        builder.setAutoCancel(true);
        builder.setContentTitle(notice.getTitle());
        builder.setContentText(notice.getSubtitle());
        builder.setContentIntent(pi);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // The fixed tag and id 1 make each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(channelId, 1, builder.build());
    }

    /**
     * Uploads only the one new id rather than the whole list; an id that is already read causes no
     * event, save or request.
     */
    public  void markReadAndUpload(long mpId) {
        if(!readIds.contains(mpId)){
            readIds.add(mpId);
            EventBus.getDefault().post(new NoticeReadChangeEvent());
            saveReadIds();
            if(UserSession.isLoggedIn()){
                ArrayList<Long> list = new ArrayList<>();
                list.add(mpId);
                postReadIds(list);
            }

        }

    }

    /**
     * Drops every stored id smaller than mpId: with ids 3, 8 and 12 and mpId 8, only 8 and 12
     * remain. The result is saved but not uploaded.
     */
    public void removeReadBefore(long mpId) {

        Iterator<Long> iter = readIds.iterator();
        while (iter.hasNext()) {
            long item = iter.next();
            if(item < mpId){
                iter.remove();
            }
        }
        saveReadIds();
    }


    /**
     * The size check reads the static field, while the list sent as "mpIds" is the parameter. The
     * response body is ignored and errors are only printed.
     */
    private void postReadIds(ArrayList<Long> readIds){
        if(UserSession.isLoggedIn()){
            if(NoticeManager.readIds.size()>0){
                HashMap<String,Object> params = new HashMap<>();
                params.put("type","common");
                params.put("mpIds",readIds);
                RetrofitClient.create(ContractApi2.class)
                        .markMessagesRead(params)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<String>(null) {
                            @Override
                            public void error(@NonNull Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void doNext(@NonNull String disposable) {

                            }
                        });
            }


        }


    }
}
