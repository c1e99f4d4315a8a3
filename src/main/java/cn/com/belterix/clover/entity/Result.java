package cn.com.belterix.clover.entity;

/**
 * The server's answer to a change: whether it was made, and why not.
 */
public class Result {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
