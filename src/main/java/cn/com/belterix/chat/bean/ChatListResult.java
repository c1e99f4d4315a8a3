package cn.com.belterix.chat.bean;

import java.util.List;

/**
 * A page of the server's chat records.
 */
public class ChatListResult {

    public List<ChatBean> list;

    public static class ChatBean {
        public String msg;
        public long scrq;
        public String msg_id;
        public String name;
        public long fid;
        public String tid;
    }
}
