package cn.com.belterix.lechat.core.model;

import android.database.Cursor;

import cn.com.belterix.chat.ChatUtils;
import cn.com.belterix.chat.bean.SysType;
import cn.com.belterix.chat.db.XmppDbTool;
import cn.com.belterix.clover.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The signed-in user's unread system messages in the chat store, counted by sys type.
 */
public class XmppMsgController {

    public static final AtomicInteger tweetCounter = new AtomicInteger();
    public static final AtomicInteger noticeCounter = new AtomicInteger();
    public static final AtomicInteger zuoyCounter = new AtomicInteger();
    public static final AtomicInteger jxTweetCounter = new AtomicInteger();
    public static final AtomicInteger jxPraiseCounter = new AtomicInteger();
    public static final AtomicInteger jxCommentCounter = new AtomicInteger();
    public static final AtomicInteger jxHomeworkCounter = new AtomicInteger();
    public static final AtomicInteger jxHomeworkAppraiseCounter = new AtomicInteger();

    private static final Map<String, AtomicInteger> COUNTERS = new HashMap<>();

    static {
        COUNTERS.put(SysType.NEW_FEED.getSysTypeValue(), tweetCounter);
        COUNTERS.put(SysType.NEW_NOTICE.getSysTypeValue(), noticeCounter);
        COUNTERS.put(SysType.NEW_HOMEWORK.getSysTypeValue(), zuoyCounter);
        COUNTERS.put(SysType.HOMEWORK_REMIND.getSysTypeValue(), zuoyCounter);
        COUNTERS.put(SysType.JX_TEACHER_FEED.getSysTypeValue(), jxTweetCounter);
        COUNTERS.put(SysType.JX_PRAISE.getSysTypeValue(), jxPraiseCounter);
        COUNTERS.put(SysType.JX_COMMENT.getSysTypeValue(), jxCommentCounter);
        COUNTERS.put(SysType.JX_HOMEWORK.getSysTypeValue(), jxHomeworkCounter);
        COUNTERS.put(SysType.JX_HOMEWORK_APPRAISE.getSysTypeValue(), jxHomeworkAppraiseCounter);
    }

    public static class Factory {

        public static XmppMsgController create(int type) {
            return new XmppMsgController();
        }
    }

    /**
     * Recounts every counter from the chat store. The homework counter holds only the kind that
     * the user's role clears: reminders for a teacher, new homework for the others.
     */
    public void refresh() {
        for (AtomicInteger counter : COUNTERS.values()) {
            counter.set(0);
        }
        String otherHomework = (AppContext.getInstance().getHost().isTeacher()
                ? SysType.NEW_HOMEWORK : SysType.HOMEWORK_REMIND).getSysTypeValue();
        Cursor unread = XmppDbTool.getInstance(null).countUnread(new ChatUtils().getAccountName());
        while (unread.moveToNext()) {
            AtomicInteger counter = COUNTERS.get(unread.getString(0));
            if (counter != null && !otherHomework.equals(unread.getString(0))) {
                counter.addAndGet(unread.getInt(1));
            }
        }
        unread.close();
    }

    /**
     * Marks the user's messages of that type read and zeroes its counter.
     */
    public void reset(SysType type) {
        XmppDbTool.getInstance(null).markRead(new ChatUtils().getAccountName(), type.getSysTypeValue());
        COUNTERS.get(type.getSysTypeValue()).set(0);
    }
}
