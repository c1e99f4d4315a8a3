package cn.com.belterix.clover.service.xmpp.filter;

/**
 * Reads the group suffix "[$#id[#$#]name#$]true" that group messages carry after their body.
 */
public class MessageFilter {

    public static boolean isGroupMessage(String body) {
        return body != null && body.endsWith("#$]" + true);
    }

    public static String getGroupId(String body) {
        return body.substring(body.lastIndexOf("[$#") + 3, body.lastIndexOf("[#$#]"));
    }

    public static String getGroupName(String body) {
        return body.substring(body.lastIndexOf("[#$#]") + 5, body.lastIndexOf("#$]"));
    }
}
