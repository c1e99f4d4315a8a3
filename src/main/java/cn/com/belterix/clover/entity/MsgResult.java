package cn.com.belterix.clover.entity;

/**
 * The server's answer to a posted message, such as an app order.
 */
public class MsgResult extends Result {
}
