/*
 * Carries a network failure to BaseTask's listener, wrapping either a cause or a message.
 */
package cn.com.belterix.clover.album;

public class HttpConnectException extends Exception {

    public HttpConnectException(Exception cause) {
        super(cause);
    }

    public HttpConnectException(String message) {
        super(message);
    }
}
