/*
 * Provides one process-wide event channel on top of java.util.Observable. Senders get the shared
 * instance and post either an int code wrapped in an android.os.Message or a bare object. Each
 * registered Observer's update is then called synchronously on the sender's thread. The int
 * constants are the codes carried in Message.what, each built from one or a few set bits.
 */
package cn.com.belterix.clover.common;

import android.os.Message;

import java.util.Observable;

public class MsgObservable extends Observable {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MsgObservable instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static MsgObservable getInstance() {
        if (instance == null) {
            synchronized (MsgObservable.class) {
                if (instance == null) {
                    instance = new MsgObservable();
                }
            }
        }
        return instance;
    }

    /** 有新微课发表 */
    public static final int HAS_NEW_TWEET = 1 << 16;
    // 文件上传成功
    public static final int CLASS_FILE_UPLOAD_SUCCESS = 1 << 17;
    /** 账号credential验证失败需重新加密登陆 */
    public static final int ACCOUNT_VALIDATION_FAILURE = 1 << 18; // 262144
    /** 刷新投票（赞扬）列表 */
    public static final int TYPE_VOTE_REFRESH = 1 << 12;// 4096
    /** 刷新投票@列表 （暂时用户表示再发新微课的成功反馈:刷新@列表） */
    public static final int TYPE_VOTE_REFRESH_AT_ME = 1 << 13;// 8192
    /** 删除投票@我的列表 */
    public static final int TYPE_VOTE_DELETE_AT_ME = 1 << 13 | 1 << 12;// 12288
    /** 发送回执 */
    public static final int TYPE_RECEIPT_SENDED = 1 << 14;// 16384
    /** 刷新班级群联系人缓存 based on 微课 */
    public static final int TYPE_REFRESH_CONTACT_CACHE = 1 << 15;// 32768

    /** 微课刷新 */
    public static final int TYPE_WEIKE_PLAY = 1 << 10;// 1024
    /** 刷新班级 */
    public static final int TYPE_RELOAD_CLASSES = 1 << 9;// 512
    /** 创建班级群组成功 */
    public static final int TYPE_GROUP_INFO = 1 << 11;// 2048

    /** 退出 */
    public static final int TYPE_EXIT = 8 | 128; // 136

    /** 活动作品上传成功 */
    public static final int TYPE_ACTIVITY_OPUS_UPLOAD_SUCCESS = (1 << 6);// 64
    /** 活动作品删除成功 */
    public static final int TYPE_ACTIVITY_OPUS_DELETE_SUCCESS = (1 << 7);// 128
    /** 活动作品编辑成功 */
    public static final int TYPE_ACTIVITY_EDIT_SUCCESS = (1 << 8);// 256

    /** 删除好友成功 */
    public static final int TYPE_DELETE_FRIEND_SUCCESS = (1 << 5);// 32
    /** 公告改变为已读 */
    public static final int TYPE_READ_ANNOUNCEMENT = (1 << 5 | 1 << 1);
    /** 云端单个下载出错 */
    public static final int TYPE_CLOUD_DOWNLOAD_ERROR = (1 << 10 | 1 << 6 | 1 << 2); // 1092
    /** 云端单个下载取消 */
    public static final int TYPE_CLOUD_DOWNLOAD_CANCEL = (1 << 9 | 1 << 5 | 1 << 1);// 546
    /** 加载web应用 */
    public static final int TYPE_LAUNCHER_WEB_APP = (1 << 6 | 1 << 2);
    /** 加载原生应用 */
    public static final int TYPE_LAUNCHER_NATIVE_APP = (1 << 9 | 1 << 5);// 544
    /** 投票作业提交成功 */
    public static final int TYPE_HOMEWORK_SUBMIT_SUCCESS = (1 << 4);// 16
    /** 删除个人微课 */
    public static final int TYPE_FEED_DEL_MSG = (1 << 3);// 0x00000008 广播feedObject
    /** 点赞个人微课 */
    public static final int TYPE_PRAISE_MSG = (1 << 2);// 0x00000004 广播feedObject
    /** 评论个人微课 */
    public static final int TYPE_COMMENT_MSG = (1 << 1);// 0x00000002 广播feedObject
    /** 广告消息 */
    public static final int TYPE_AD_MSG = (1 << 0);// 0x00000001 广播feedObject

    /** 网络代理webview加载 */
    public static final int TYPE_WATCH_THIS_WEIKE = (1 << 18 | 1 << 14 | 1 << 10);

    /**
     * Three spaced high bits: 1<<29 + 1<<25 + 1<<21 = 572522496, still a positive int.
     */
    public static final int TYPE_ONLINEDISK_MOVE_SUCCESS = (1 << 29 | 1 << 25 | 1 << 21);
    /** 私信相关 */
    public static final int TYPE_MAIL_NOT_STAR = (1 << 28 | 1 << 24 | 1 << 20);
    /**
     * 1<<27 + 1<<23 + 1<<19 = 143130624, distinct from the two codes above.
     */
    public static final int TYPE_MAIL_STAR = (1 << 27 | 1 << 23 | 1 << 19);

    /** 设置播放声音状态 */
    public static final int SET_VOICE_PLAY_STATE = (1 << 4 | 1);

    /**
     * Message.obtain takes a Message from Android's recycled pool; it is handed to observers and
     * not recycled here.
     */
    public final void sendEmptyMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        notifyMsgObservers(msg);
    }

    public final void sendMessage(int what, Object what_obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = what_obj;
        notifyMsgObservers(msg);
    }

    public final void sendObjectResult(Object object) {

        /** 个人微课 */
        setChanged();
        // Observers receive the object itself rather than a Message, so update must check the type
        // of its argument.
        notifyObservers(object);
    }

    public void notifyMsgObservers(Message msg) {
        // Observable.notifyObservers does nothing unless the changed flag is set first, and it
        // clears the flag after notifying.
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Removes every observer but keeps the singleton, so later sends reach only observers added
     * after this call.
     */
    public void destory() {
        deleteObservers();
    }

}
